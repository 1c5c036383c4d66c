/*
 * Declares tree, paged-list, count, CRUD, publish, unpublish and uniqueness calls for ER entries.
 * getERTreeList returns a String, list pages are raw ArrayLists, getERInfoByID returns a Map, and
 * the other operations return int.
 */
package com.peldelia.fc.bfms.server.api;

import java.util.ArrayList;
import java.util.Map;

public abstract interface IEROperation {
	public abstract String getERTreeList(String id, String name, String type,
			String category);

	public abstract int getDeleteCheck(String id);

	public abstract int getInsertCheck(String name);

	public abstract ArrayList getERListWithPage(String pageIndex, String pageSize,
			String orderBy, String condition);

	public abstract ArrayList getRefFormListWithPage(String pageIndex,
			String pageSize, String orderBy, String condition);

	public abstract int getERListCount(String condition, String bousedforms);

	public abstract int getRefBOCount(String condition, String type);

	public abstract int deleteERByID(String id);

	/**
	 * insertER and getERInfoByID take a type next to the record or the id, while updateERByID
	 * takes only the Map.
	 */
	public abstract int insertER(Map erInfo, String type);

	public abstract Map getERInfoByID(String id, String type);

	public abstract int updateERByID(Map erInfo);

	public abstract int publish(String id);

	public abstract int unPublish(String id);

	public abstract int checkForUniqueness(String name, String type, String id,
			String txtsearch);
}
