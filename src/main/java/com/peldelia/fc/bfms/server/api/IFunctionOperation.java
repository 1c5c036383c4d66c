/*
 * Declares paged listing, counting, insert, update, delete and check calls for functions, keyed by
 * packID, with records passed in and returned as raw Maps.
 */
package com.peldelia.fc.bfms.server.api;

import java.util.ArrayList;
import java.util.Map;

public abstract interface IFunctionOperation {
	/**
	 * The list and count calls share packID, flag and txtSearch; the count also takes orderBy.
	 */
	public abstract ArrayList getFunsListWithPage(String pageIndex, String pageSize,
			String orderBy, String packID, String flag, String txtSearch);

	public abstract int getFunsListCount(String packID, String flag,
			String txtSearch, String orderBy);

	public abstract int deleteFunsByID(String id);

	public abstract int getInsertCheck(String packID);

	public abstract int InsertFuns(Map funsInfo);

	public abstract Map getFunsByID(String id);

	public abstract Map getFunsPreUpdate(String id);

	public abstract int UpdateFunsByID(Map funsInfo);

	public abstract int checkForUniqueness(String cknam, String value, String id,
			String packID);
}
