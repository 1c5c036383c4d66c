package com.peldelia.fc.bfms.DataOperation;

import java.util.ArrayList;
import java.util.Map;

/**
 * List, tree and referencing-form queries page with strStart and strLimit; publish and unPublish
 * take the same selectedID as the delete.
 */
public interface IERInstOperation {
	
	public String getERTreeList(String create_user, String pol_name,
			String strStart, String strLimit);

	public int getDeleteCheck(String selectedID);

	public int getInsertCheck(String polyName);

	public ArrayList getERListWithPage(String create_user, String strStart,
			String strLimit, String polyName);

	public ArrayList getRefFormListWithPage(String create_user, String pol_name,
			String strStart, String strLimit);

	public int getERListCount(String create_user, String polyName);

	public int getRefBOCount(String create_user, String pol_name);

	public int deleteERByID(String selectedID);

	public int insertER(Map er, String userId);

	public Map getERInfoByID(String selectedID, String userId);

	public int updateERByID(Map er);

	public int publish(String selectedID);

	public int unPublish(String selectedID);

	public int checkForUniqueness(String table, String polyField, String oldname,
			String polyName);
}
