/*
 * Contract for data entries: a paged list filtered by name, flag and URL, with its count, plus
 * delete, an insert check, insert, read-before-update, update and a uniqueness check.
 */
package com.peldelia.fc.bfms.DataOperation;

import java.util.ArrayList;
import java.util.Map;

public interface IDataOperation {
	
	public ArrayList getDataListWithPage(String query_datafunname,String query_flag, String query_datafunurl,
			String strStart, String strLimit);
	
	/**
	 * The count takes the same three filters as the paged list.
	 */
	public int getDataListCount(String query_datafunname,String query_flag, String query_datafunurl);
	
	public int deleteDataByID(String selectedID);
	
	public int getInsertCheck(String name, String type);
	
	public int InsertData(Map addData);
	
	public Map getDataPreUpdate(String strId);
	
	public int UpdateDataByID(Map upData);
	
	/**
	 * Same four-argument signature as the other checkForUniqueness methods in this package.
	 */
	public int checkForUniqueness(String columnName, String value, String actionType,
			String index);
}
