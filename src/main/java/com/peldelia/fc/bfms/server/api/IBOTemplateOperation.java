/*
 * Declares list, count, insert, update, delete and uniqueness checks for BO records. Paging
 * values, ordering and filter conditions are all passed as Strings, so any parsing is left to
 * implementers. Results come back as int codes, raw ArrayList pages or a raw Map for one record.
 */
package com.peldelia.fc.bfms.server.api;

import java.util.ArrayList;
import java.util.Map;

public abstract interface IBOTemplateOperation {
	public abstract int getDeleteCheck(String id);

	public abstract int getInsertCheck(String name);

	public abstract ArrayList getBOListWithPage(String pageIndex, String pageSize,
			String orderBy, String condition);

	public abstract ArrayList getRefFormListWithPage(String pageIndex,
			String pageSize, String orderBy, String condition);

	public abstract int getBOListCount(String condition, String bousedforms);

	public abstract int getRefTemplateCount(String condition, String type);

	public abstract int deleteBOByID(String id);

	/**
	 * A flag is passed alongside the Map here, and alongside the id in getBOInfoByID and
	 * updateBOByID, while saveAs takes the Map alone.
	 */
	public abstract int insertBO(Map boInfo, String flag);

	public abstract Map getBOInfoByID(String id, String flag);

	public abstract int updateBOByID(String id, String flag);

	public abstract int saveAs(Map boInfo);

	public abstract int checkForUniqueness(String name, String type, String id,
			String flag);
}
