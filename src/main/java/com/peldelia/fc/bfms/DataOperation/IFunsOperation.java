/*
 * Contract for functions: a paged list with its count, delete, an insert check, insert, two reads
 * by id (getFunsByID and getFunsPreUpdate), update from a Map, and a uniqueness check.
 */
package com.peldelia.fc.bfms.DataOperation;

import java.util.ArrayList;
import java.util.Map;

/**
 * getFunsListCount takes the same funchname, javaorjs, funtype and sysfun filters as the paged
 * list.
 */
public interface IFunsOperation {

	public ArrayList getFunsListWithPage(String funchname,String javaorjs,
			String funtype,String sysfun,String strStart, String strLimit);

	public int getFunsListCount(String funchname,String javaorjs, String funtype, String sysfun);

	/**
	 * Takes queryID, the same key getFunsByID and getFunsPreUpdate use.
	 */
	public int deleteFunsByID(String queryID);

	public int getInsertCheck(String polyName);

	public int InsertFuns(Map funs);

	public Map getFunsByID(String queryID);
	
	public Map getFunsPreUpdate(String queryID);

	public int UpdateFunsByID(Map funs);

	public int checkForUniqueness(String columnName, String value, String actionType,
			String index);
}
