package com.peldelia.fc.bfms.server.api.impl;

import com.peldelia.fc.bfms.bean.ERFieldInfo;
import com.peldelia.fc.bfms.bean.ERInfo;
import com.peldelia.fc.bfms.erprovider.ERProviderUtil;
import com.peldelia.fc.bfms.server.api.IERProvider;

/**
 * Stateless facade: every method passes its arguments unchanged to the static ERProviderUtil
 * method of the same name and returns that result. Behaviour on null, unknown or duplicate entity
 * names is therefore decided in ERProviderUtil, not here.
 */
public class ERProvider implements IERProvider{
	
	/**
	 * 创建实体
	 * 
	 * @param nameSpaceID
	 *            项目空间ID
	 * @param erInfo
	 *            实体信息
	 * @return boolean
	 */
	public boolean createER(String nameSpaceID, ERInfo erInfo) {
		
		return ERProviderUtil.createER(nameSpaceID, erInfo);
	}

	/**
	 * 根据实体名在数据库中创建表
	 * 
	 * @param erName
	 *            实体名
	 * @return boolean
	 */
	public boolean createTableByERName(String erName) {

		return ERProviderUtil.createTableByERName(erName);
	}

	/**
	 *  根据实体名称删除实体对象
	 * 
	 * @param erName
	 *            实体名
	 * @return boolean
	 */
	public boolean deleteERByName(String erName) {
		
		return ERProviderUtil.deleteERByName(erName);
	}

	/**
	 * 查询实体信息 
	 * 
	 * @param erName
	 *            实体名
	 * @return ERInfo
	 */
	public ERInfo getERInfo(String erName) {
		
		return ERProviderUtil.getERInfo(erName);
	}

	/**
	 * 修改实体
	 * 
	 * @param erName
	 *            原实体名
	 * @param erInfo
	 *            修改的实体信息
	 * @return boolean
	 */
	public boolean modifyER(String erName, ERInfo erInfo) {
		
		return ERProviderUtil.modifyER(erName, erInfo);
	}

	/**
	 * 修改属性信息
	 * 
	 * @param erName
	 *            实体名
	 * @param fieldInfo
	 *            属性
	 * @return boolean
	 */
	public boolean modifyFieldInfo(String erName, ERFieldInfo fieldInfo) {
		
		return ERProviderUtil.modifyFieldInfo(erName, fieldInfo);
	}

}
