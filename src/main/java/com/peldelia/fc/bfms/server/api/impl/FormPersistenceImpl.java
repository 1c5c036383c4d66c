package com.peldelia.fc.bfms.server.api.impl;

import com.peldelia.fc.bfms.server.api.IFormPersistence;

/**
 * Holds no state; each method builds a new FormEngineImpl.
 */
public class FormPersistenceImpl implements IFormPersistence {
public FormPersistenceImpl(){
}

/**
 * 根据表单实例UUID删除实例
 * @param formInstanceID 表单实例UUID
 * @return boolean
 */
public boolean deleteFormInstance(java.lang.String formInstanceID){
	FormEngineImpl formEngineImpl = new FormEngineImpl();
	return formEngineImpl.deleteFormInstance(formInstanceID);
}

/**
 * 插入表单数据，并生成表单实例
 * @param formDefName 表单定义名称
 * @param boData 表单实例所对应的数据
 * @param params 参数
 * @return String
 */
public java.lang.String insertFormInstance(java.lang.String formDefName,com.peldelia.bfs.bean.api.IBoData boData,java.util.Map params){
	// The insert goes through FormEngineImpl, so it is recorded under that class's
	// insertFormInstance monitor entry.
	FormEngineImpl formEngineImpl = new FormEngineImpl();
	return formEngineImpl.insertFormInstance(formDefName, boData, params);
}
	

}
