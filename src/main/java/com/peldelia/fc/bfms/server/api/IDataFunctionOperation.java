/*
 * Declares paged listing, counting, insert, update, delete and check calls for data functions,
 * taking records as raw Maps and returning int codes or a raw ArrayList page.
 */
package com.peldelia.fc.bfms.server.api;

import java.util.ArrayList;
import java.util.Map;

public abstract interface IDataFunctionOperation {
	public abstract ArrayList getDataListWithPage(String pageIndex, String pageSize,
			String orderBy, String allsearch, String txtsearch);

	public abstract int getDataListCount(String condition, String type, String txtsearch);

	public abstract int deleteDataFunctionByID(String id);

	public abstract int getInsertCheck(String name, String type);

	/**
	 * InsertData and UpdateDataByID both take the whole record Map, and neither receives a
	 * separate id parameter.
	 */
	public abstract int InsertData(Map dataInfo);

	public abstract Map getDataPreUpdate(String id);

	public abstract int UpdateDataByID(Map dataInfo);

	public abstract int checkForUniqueness(String name, String type, String id,
			String txtsearch);
}
