package com.peldelia.fc.bfms.DataOperation;

import java.util.ArrayList;
import java.util.Map;

/**
 * getFunsListCount takes the same create_user, strPoName, type and ns_id filters as the paged
 * list.
 */
public interface IFunsOperation {

	public ArrayList getFunsListWithPage(String create_user,String strStart,
			String strLimit,String strPoName,String type, String ns_id);

	public int getFunsListCount(String create_user,String strPoName, String type, String ns_id);

	public int deleteFunsByID(String tplid);

	public int getInsertCheck(String polyName);

	public int InsertFuns(Map funs);

	public Map getFunsByID(String tplid);
	
	public Map getFunsPreUpdate(String tplid);

	public int UpdateFunsByID(Map funs);

	public int checkForUniqueness(String oldname, String ns_id, String polyName,
			String polyDisplay);
}
