/*
 * Contract for namespace administration: tree listing, paged listing and counting, insert, lookup,
 * update and delete by id, parent lookup and a uniqueness check on a column value.
 */
package com.peldelia.fc.bfms.server.api;

import java.util.ArrayList;
import java.util.Map;

/**
 * 名字空间管理的对外接口; the paging values arrive as strings.
 */
public abstract interface INamespaceOperation {
	public abstract String getNameSpaceTreeList(String parentID, String userId, String sqlWhere);

	/**
	 * begin and length arrive as strings and are left to the implementation to parse.
	 */
	public abstract ArrayList getNameSpaceListWithPage(String queryID, String begin,
			String length, String resultString);

	public abstract int getNameSpaceListCount(String queryID, String resultString);

	public abstract int deleteNamespaceByID(String queryID, String resultString);

	public abstract int InsertNamespace(String spaceName, String displayOrder, String parentID,
			String resultString);

	public abstract Map getNameSpaceByID(String queryID, String resultString);

	public abstract int UpdateNamespaceByID(String queryID, String spacename, String displayorder);

	/**
	 * Uses the same paging as getNameSpaceListWithPage but takes no queryID.
	 */
	public abstract ArrayList getNameSpaceListWithPageForCommonNameSpaceOperation(String begin,
			String length, String resultString);

	public abstract int getNameSpaceListCountForCommonNameSpaceOperation(String resultString);

	public abstract String getParentId(String namespaceId);

	/**
	 * All arguments are strings, and the implementation decides how actionType and index are
	 * interpreted.
	 */
	public abstract int checkForUniqueness(String columnName, String value, String actionType,
			String index);
}
