/*
 * Declares tree, paged-list, count, check and CRUD calls for packs and namespaces. Both tree
 * methods return a String and take the same four String arguments. insertPack, getPackInfoByID,
 * updatePackByID and checkForUniqueness also take a packFlag.
 */
package com.peldelia.fc.bfms.server.api;

import java.util.List;
import java.util.Map;

public abstract interface IBusiPackOperation {
	public abstract String getNameSpaceTreeList(String id, String nodeInfo,
			String isLoadData, String selectValues);

	public abstract String getPacksTreeList(String id, String nodeInfo,
			String isLoadData, String selectValues);

	public abstract int getDeleteCheck(String id);

	public abstract int getInsertCheck(String name);

	public abstract int getUpdateCheck(String id, String name);

	public abstract List getPackListWithPage(String pageIndex, String pageSize,
			String orderBy, String extraCondition);

	public abstract int getPackListCount(String condition, String flag);

	public abstract int deletePackByID(String id);

	public abstract int insertPack(Map packInfo, String packFlag);

	public abstract Map getPackInfoByID(String id, String packFlag);

	public abstract int updatePackByID(String id, String packName, String packFlag);

	public abstract int checkForUniqueness(String value, String flag, String name,
			String packFlag);

	/**
	 * Unlike getPackListWithPage, getBusiPackList takes no arguments and queryPackList takes only
	 * a condition; both return a raw List.
	 */
	public abstract List getBusiPackList();

	public abstract List queryPackList(String condition);
}
