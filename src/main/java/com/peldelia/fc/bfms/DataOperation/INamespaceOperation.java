package com.peldelia.fc.bfms.DataOperation;

import java.util.ArrayList;
import java.util.Map;

/**
 * The paged list and count share create_user and polyName; delete, read and update need userid as
 * well as ns_id.
 */
public interface INamespaceOperation {

	public String getNameSpaceTreeList(String create_user, String strStart, String strLimit);

	public ArrayList getNameSpaceListWithPage(String create_user,String strStart,
			String strLimit, String polyName);

	public int getNameSpaceListCount(String create_user, String polyName);

	public int deleteNamespaceByID(String ns_id, String userid);

	public int InsertNamespace(String strname, String strdisplayname, String remark, String userid);

	public Map getNameSpaceByID(String ns_id, String userid);

	public int UpdateNamespaceByID(String ns_id, String userid, String strPoStr);

	public String getParentId(String selectedID);

	/*
	 检查名称是否重复
	*/
	public int checkForUniqueness(String nsid,String table,String polyField,String polyName);
}
