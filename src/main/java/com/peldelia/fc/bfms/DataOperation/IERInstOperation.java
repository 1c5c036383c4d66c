/*
 * Contract for ER instances: a tree list, checks before insert and delete, a paged list with its
 * count, a paged list of referencing items counted by getRefBOCount, insert, read, update, delete,
 * publish, unpublish and a uniqueness check.
 */
package com.peldelia.fc.bfms.DataOperation;

import java.util.ArrayList;
import java.util.Map;

/**
 * List and referencing-form queries page with strStart and strLimit; publish and unPublish
 * take the same selectedID as the delete.
 */
public interface IERInstOperation {
	
	/**
	 * The tree comes back as one String, like the other tree lists in this package.
	 */
	public String getERTreeList(String parentId, String userId,
			String resultString, String sqlWhere);

	public int getDeleteCheck(String selectedID);

	public int getInsertCheck(String polyName);

	public ArrayList getERListWithPage(String queryID, String strStart,
			String strLimit, String resultString);

	public ArrayList getRefFormListWithPage(String queryID, String strStart,
			String strLimit, String resultString);

	public int getERListCount(String queryID, String resultString);

	public int getRefBOCount(String queryID, String resultString);

	public int deleteERByID(String selectedID);

	public int insertER(Map er, String resultString);

	public Map getERInfoByID(String selectedID, String resultString);

	/**
	 * Unlike insertER, update takes only the Map, with no resultString.
	 */
	public int updateERByID(Map er);

	public int publish(String selectedID);

	public int unPublish(String selectedID);

	public int checkForUniqueness(String columnName, String value, String actionType,
			String index);
}
