package com.peldelia.fc.bfms.DataOperation;

import java.util.ArrayList;
import java.util.Map;

/**
 * Paged lists take strStart and strLimit as strings; the count methods take the same filters
 * without them.
 */
public interface IBOTmpOperation {
	public int getInsertCheck(String polyName);

	public ArrayList getBOListWithPage(String create_user,String strStart, String strLimit, String polyName);

	public ArrayList getRefFormListWithPage(String create_user, String strStart, String strLimit, String ns_id);

	public int getBOListCount(String create_user, String polyName);

	public int getRefTemplateCount(String create_user, String ns_id);

	public int deleteBOByID(String selectedID);

	public int insertBO(Map bo, String userId);

	public int getDeleteCheck(String polyID);

	public Map getBOInfoByID(String selectedID, String userId);

	public int updateBOByID(String strXSD, String ns_id);

	public int saveAs(Map bo);

	public int checkForUniqueness(String oldname, String ns_id, String polyName,
			String polyDisplay);
}
