package com.peldelia.fc.bfms.DataOperation;

import java.util.ArrayList;
import java.util.Map;

public interface IDataOperation {
	
	public ArrayList getDataListWithPage(String create_user,String strStart, String strLimit,
			String strName, String strField);
	
	/**
	 * Unlike the other count methods, this one takes paging arguments rather than the name filter.
	 */
	public int getDataListCount(String create_user,String strStart, String strLimit);
	
	public int deleteDataByID(String selectedID);
	
	public int getInsertCheck(String strField, String strName);
	
	public int InsertData(Map addData);
	
	public Map getDataPreUpdate(String strId);
	
	public int UpdateDataByID(Map upData);
	
	public int checkForUniqueness(String oldname, String ns_id, String strField,
			String strName);
}
