/*
 * Contract for business-object operations: paged lists with counts, a paged list of referencing
 * forms with its count, insert, read, update, delete, save-as, and checks before insert, before
 * delete and for uniqueness of a column value.
 */
package com.peldelia.fc.bfms.DataOperation;

import java.util.ArrayList;
import java.util.Map;

public interface IBOTmpOperation {
	public int getInsertCheck(String polyName);

	/**
	 * strStart and strLimit select the page; getBOListCount takes the same queryID and
	 * resultString.
	 */
	public ArrayList getBOListWithPage(String queryID,String strStart, String strLimit, String resultString);

	public ArrayList getRefFormListWithPage(String queryID, String strStart, String strLimit, String resultString);

	public int getBOListCount(String queryID, String resultString);

	public int getRefTemplateCount(String queryID, String resultString);

	public int deleteBOByID(String selectedID);

	public int insertBO(Map bo, String resultString);

	public int getDeleteCheck(String polyID);

	public Map getBOInfoByID(String selectedID, String resultString);

	public int updateBOByID(String bodefid, String description);

	public int saveAs(Map bo);

	public int checkForUniqueness(String columnName, String value, String actionType,
			String index);
}
