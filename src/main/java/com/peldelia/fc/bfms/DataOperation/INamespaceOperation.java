package com.peldelia.fc.bfms.DataOperation;

import java.util.ArrayList;
import java.util.Map;

/**
 * The paged list and count share queryID and resultString; delete and read need resultString as
 * well as ns_id.
 */
public interface INamespaceOperation {

	public String getNameSpaceTreeList(String parentid, String resultString, String sqlWhere);

	public ArrayList getNameSpaceListWithPage(String queryID,String strStart,
			String strLimit, String resultString);

	public int getNameSpaceListCount(String queryID, String resultString);

	public int deleteNamespaceByID(String ns_id, String resultString);

	public int InsertNamespace(String strname, String displayOrder, String parentID, String resultString);

	public Map getNameSpaceByID(String ns_id, String resultString);

	public int UpdateNamespaceByID(String ns_id, String spacename, String displayorder);

	public String getParentId(String selectedID);

	/*
	 检查名称是否重复
	*/
	public int checkForUniqueness(String columnName,String value,String actionType,String index);
}
