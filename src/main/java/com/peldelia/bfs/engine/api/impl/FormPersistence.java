/*
 * Deletes and inserts form instance rows through FormInstDAO while keeping the BoData cache in
 * step. Delete clears the instance's cache entry, and a successful insert pushes the new BoData
 * under the returned ID.
 */
package com.peldelia.bfs.engine.api.impl;

import com.kp.persistance.PersistenceException;
import com.peldelia.bfs.bean.api.IBoData;
import com.peldelia.bfs.db.FormInstDAO;
import com.peldelia.bfs.engine.api.IFormPersistence;
import com.peldelia.bfs.engine.bodatacache.BoDataCacheManager;
import com.peldelia.fc.bfms.logger.LoggerUtil;

import java.util.Map;

/**
 * @see com.peldelia.bfs.engine.api.IFormPersistence
 */
public class FormPersistence implements IFormPersistence {
	
	private FormInstDAO instDAO;
	private BoDataCacheManager manager;
	
	public FormPersistence() {
		instDAO = new FormInstDAO();
		manager = BoDataCacheManager.getInstance();
	}

	/*
	 * 删除一条表单数据库实例
	 * 
	 * Return : 返回 true表示删除成功，false表示失败。
	 */	
	public boolean deleteFormInstance(String formInstanceID){
		//清除缓存
		manager.clear(formInstanceID);
		// The cache is cleared before the ID is parsed. A non-numeric ID therefore still clears
		// the cache, then throws an uncaught NumberFormatException.
		int instID=Integer.parseInt(formInstanceID);
		try{
			int ret= instDAO.deleteFormInstance(instID);
			if(ret!=0){//返回0表示成功
				return false;
			}else{
				
				return true;
			}
		}catch (PersistenceException e) {
			LoggerUtil.printException(e, null);
			return false;
		}
	}
	
	/*
	 * 手动插入一个表单实例到数据库中
	 * 
	 * Return: String 返回已插入的数据库的formInstanceID。
	 */
	public String insertFormInstance(String formDefName, IBoData boData, Map params){
		try{
			int ret=instDAO.insertFormInstance(formDefName, boData, params);
			// Zero or a negative DAO result returns null; a positive value is the new ID, for
			// example 42 becomes "42".
			if(ret<=0){
				return null;
			}else{
				String formInstID=String.valueOf(ret);
				// Only a successful insert is cached, keyed by the string ID.
				manager.pushBoData(formInstID, formDefName, boData, params);
				return formInstID;
			}
		}catch (PersistenceException e) {
			LoggerUtil.printException(e, null);
			return null;
		}
	}
		
}
