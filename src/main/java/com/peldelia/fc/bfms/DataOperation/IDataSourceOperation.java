package com.peldelia.fc.bfms.DataOperation;

import java.util.List;
import java.util.Map;

public interface IDataSourceOperation {
	
	public int insertDataSource(Map dataSource);
	
	public Map getDataSourceInfoById(String datasourceId);
	
	public int updateDataSource(Map dataSource);

	public int delDataSourceById(String datasourceid);

	/**
	 * Filters arrive in a Map here, while the count takes ds_id_qry and ns_id_qry separately.
	 */
	public List getDataSourceListWithPage(Map condition, String strStart,
			String strLimit);

	public int getDataSourceListCount(String ds_id_qry, String ns_id_qry);
	
	public int checkForUniqueness(String oldname, String ns_id, String field,String name);

	public List getDataSourceList();
	
	public boolean testDataSource(Map dbProperty) ;
}
