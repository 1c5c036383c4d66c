/*
 * Contract for data sources: insert, read, update and delete by id, a paged list with its count, a
 * full list, a uniqueness check, and testDataSource, which takes a Map of properties and returns a
 * boolean.
 */
package com.peldelia.fc.bfms.DataOperation;

import java.util.List;
import java.util.Map;

public interface IDataSourceOperation {
	
	public int insertDataSource(Map dataSource);
	
	public Map getDataSourceInfoById(String datasourceId);
	
	public int updateDataSource(Map dataSource);

	public int delDataSourceById(String datasourceid);

	/**
	 * Filters arrive in a Map here, while the count takes dsName and dsType separately.
	 */
	public List getDataSourceListWithPage(Map condition, String strStart,
			String strLimit);

	public int getDataSourceListCount(String dsName, String dsType);
	
	public int checkForUniqueness(String columnName, String value, String actionType,String index);

	public List getDataSourceList();
	
	public boolean testDataSource(Map dbProperty) ;
}
