/*
 * Hands out integer primary keys by asking the KeyUtil singleton for the next value of a named
 * sequence. Each public method is bound to one fixed sequence name, so every entity kind (form
 * definitions, instances, rules, users, groups and their relations) draws keys independently of
 * the others. Any failure, checked or unchecked, is wrapped in PersistenceException with the
 * original as its cause, so callers handle a single exception type.
 */
package com.peldelia.fc.common;

import com.kp.persistance.PersistenceException;
import com.peldelia.fc.bfms.jdbc.repository.KeyUtil;

public class PrimaryKey {
	/**
	 * 获得FormBusiPrimaryKeyCore主键
	 * @return
	 * @throws PersistenceException
	 */
	public static int getFormBusiPrimaryKeyCore() throws PersistenceException {
		// Catching Exception means runtime failures from KeyUtil are wrapped too, not only checked
		// ones.
		try {
			// The value KeyUtil returns for "FORMSERVER" is passed back unchanged.
			return KeyUtil.getInstance().getNextKey("FORMSERVER");
		} catch (Exception e) {
			throw new PersistenceException(e);
		}
	}

	/**
	 * 获得表单信息主键
	 * @return
	 * @throws PersistenceException
	 */
	public static int getFormTempPrimaryKey()
	throws PersistenceException
	{
		try {
			// Form definitions use FORMDEFID, separate from the FORMINSTID sequence used for
			// instances.
			return KeyUtil.getInstance().getNextKey("FORMDEFID");
		} catch (Exception e) {
			throw new PersistenceException(e);
		}
	}
	
	/**
	 * 获得表单实例主键
	 * @return
	 * @throws PersistenceException
	 */
	public static int getFormInstPrimaryKey()
	throws PersistenceException
	{
		try {
			return KeyUtil.getInstance().getNextKey("FORMINSTID");
		} catch (Exception e) {
			throw new PersistenceException(e);
		}
	}
	/**
	 * 获得表单实例主键(预览)
	 * @return
	 * @throws PersistenceException
	 */
	public static int getPreviewFormInstPrimaryKey()
	throws PersistenceException
	{
		try {
			// Preview instances draw from PREVIEWFORMINSTID, so preview keys never consume values
			// from the FORMINSTID sequence used by getFormInstPrimaryKey.
			return KeyUtil.getInstance().getNextKey("PREVIEWFORMINSTID");
		} catch (Exception e) {
			throw new PersistenceException(e);
		}
	}
	/**
	 * 获得BusiObject定义主键
	 * @return
	 * @throws PersistenceException
	 */
	public static int geBOTempPrimaryKey()
	throws PersistenceException
	{
		try {
			return KeyUtil.getInstance().getNextKey("BODEFID");
		} catch (Exception e) {
			throw new PersistenceException(e);
		}
	}
	/**
	 * 获得变量定义主键
	 * @return
	 * @throws PersistenceException
	 */
	public static int geVarPrimaryKey()
	throws PersistenceException
	{
		try {
			return KeyUtil.getInstance().getNextKey("VARID");
		} catch (Exception e) {
			throw new PersistenceException(e);
		}
	}
	/**
	 * 获得规则定义主键
	 * @return
	 * @throws PersistenceException
	 */
	public static int getRuleTempPrimaryKey()
	throws PersistenceException
	{
		try {
			// Rule definitions have their own RULEID sequence, apart from ERDEFID used for event
			// rules below.
			return KeyUtil.getInstance().getNextKey("RULEID");
		} catch (Exception e) {
			throw new PersistenceException(e);
		}
	}
	
	/**
	 * 获得命名空间主键
	 * @return
	 * @throws PersistenceException
	 */
	public static int getNameSpacePrimaryKey()
	throws PersistenceException
	{
		try {
			return KeyUtil.getInstance().getNextKey("NAMESPACEID");
		} catch (Exception e) {
			throw new PersistenceException(e);
		}
	}

	
	/**
	 * 获得eventRule的primaryKey
	 * @return
	 * @throws PersistenceException
	 */
	public static int getERPrimaryKey()
	throws PersistenceException
	{
		try {
			return KeyUtil.getInstance().getNextKey("ERDEFID");
		} catch (Exception e) {
			throw new PersistenceException(e);
		}
	}
	
	/**
	 * 获得打包pack的primaryKey.
	 * @return
	 * @throws PersistenceException
	 */
	public static int getPackPrimaryKey()
	throws PersistenceException
	{
		try {
			return KeyUtil.getInstance().getNextKey("PACKID");
		} catch (Exception e) {
			throw new PersistenceException(e);
		}
	}
	
	/**
	 * 获得测试数据库主键
	 * @return
	 * @throws PersistenceException
	 */
	public static int getTestDbPrimaryKey()
	throws PersistenceException
	{
		try {
			return KeyUtil.getInstance().getNextKey("TESTDBID");
		} catch (Exception e) {
			throw new PersistenceException(e);
		}
	}
	/**
	 * 获得用户组主键
	 * @return
	 * @throws PersistenceException
	 */
	public static int getUserGroupPrimaryKey()
	throws PersistenceException
	{
		try {
			// Groups, users and the user-group relation each have their own sequence (USERGROUPID,
			// USERID, USERREFID).
			return KeyUtil.getInstance().getNextKey("USERGROUPID");
		} catch (Exception e) {
			throw new PersistenceException(e);
		}
	}
	/**
	 * 获得用户主键
	 * @return
	 * @throws PersistenceException
	 */
	public static int getUserPrimaryKey()
	throws PersistenceException
	{
		try {
			return KeyUtil.getInstance().getNextKey("USERID");
		} catch (Exception e) {
			throw new PersistenceException(e);
		}
	}
	/**
	 * 获得用户与组的关系主键
	 * @return
	 * @throws PersistenceException
	 */
	public static int getUserGroupRefKey()
	throws PersistenceException
	{
		try {
			return KeyUtil.getInstance().getNextKey("USERREFID");
		} catch (Exception e) {
			throw new PersistenceException(e);
		}
	}
	/**
	 * 获得命名空间与组的关系主键
	 * @return
	 * @throws PersistenceException
	 */
	public static int getNamespaceAndGroupRefKey()
	throws PersistenceException
	{
		try {
			// The namespace-group relation uses NSPACEGROUPREFID, separate from NAMESPACEID.
			return KeyUtil.getInstance().getNextKey("NSPACEGROUPREFID");
		} catch (Exception e) {
			throw new PersistenceException(e);
		}
	}
}
