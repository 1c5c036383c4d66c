/*
 * Contract for storing business-object data described by IBo metadata: query one object or a page
 * by condition lists, insert and update an IBoData, and delete one or many by conditions.
 */
package com.kp.persistance;

import com.kp.metadata.bo.IBo;

import java.util.List;

public interface DataRepository {
	
	IBoData queryBO(IBo obj,List cons)throws PersistenceException;
	List batchQueryBO(IBo metaData,List entityDatas,List conditions,int pageSize, int page);
	
	int  insertBO( IBoData boData) throws PersistenceException;
	
	int updateBO( IBoData boData) throws PersistenceException;
	
	int deleteBO(IBo checkBO,List conditions) throws PersistenceException;
	
	int batchDeleteBO(IBo metaData,List condition)throws PersistenceException;
	
}
