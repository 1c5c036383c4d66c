package com.peldelia.fc.bfms.primaryKey;

import com.kp.persistance.PersistenceException;

/**
 * Static facade; each method forwards to the method of the same name in
 * com.peldelia.fc.common.PrimaryKey and passes PersistenceException through.
 */
public class PrimaryKey {
	/**
     * 获取表单业务主键值
     * @throws PersistenceException
     */
	public static int getFormBusiPrimaryKeyCore() throws PersistenceException {
		return com.peldelia.fc.common.PrimaryKey.getFormBusiPrimaryKeyCore();
	}
	
	/**
     * 获取表单模板主键值
     * @throws PersistenceException
     */
	public static int getFormTempPrimaryKey() throws PersistenceException {
		return com.peldelia.fc.common.PrimaryKey.getFormTempPrimaryKey();
	}
	
	/**
     * 获取表单实例主键值
     * @return int
     * @throws PersistenceException
     */
	public static int getFormInstPrimaryKey() throws PersistenceException {
		return com.peldelia.fc.common.PrimaryKey.getFormInstPrimaryKey();
	}
	
	/**
     * 获取预览表单实例主键值
     * @return int
     * @throws PersistenceException
     */
	public static int getPreviewFormInstPrimaryKey() throws PersistenceException {
		return com.peldelia.fc.common.PrimaryKey.getPreviewFormInstPrimaryKey();
	}
	
	/**
     * 获取BO模板主键值
     * @return int
     * @throws PersistenceException
     */
	public static int geBOTempPrimaryKey() throws PersistenceException {
		// The "geBO" spelling matches the target method, so renaming this one alone would break
		// the call to the target.
		return com.peldelia.fc.common.PrimaryKey.geBOTempPrimaryKey();
	}
	
	/**
     * 获取规则模板主键值
     * @return int
     * @throws PersistenceException
     */
	public static int getRuleTempPrimaryKey() throws PersistenceException {
		return com.peldelia.fc.common.PrimaryKey.getRuleTempPrimaryKey();
	}
}
