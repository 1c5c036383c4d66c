/*
 * Declares create, read, update, delete and listing of data sources, with records passed as raw
 * Maps, plus testDataSource, which returns a boolean.
 */
package com.peldelia.fc.bfms.server.api;

import java.util.List;
import java.util.Map;

public abstract interface IDataSourceOperation {
	public abstract int insertDataSource(Map dataSourceInfo);

	public abstract Map getDataSourceInfoById(String id);

	public abstract int updateDataSource(Map dataSourceInfo);

	public abstract int delDataSourceById(String id);

	/**
	 * Takes the query as a Map plus orderBy and pageSize, but no page index, unlike the String
	 * pageIndex of the other paged methods in this package.
	 */
	public abstract List getDataSourceListWithPage(Map query, String orderBy,
			String pageSize);

	public abstract int getDataSourceListCount(String condition,
			String type);

	public abstract int checkForUniqueness(String condition, String type,
			String id, String userId);

	public abstract List getDataSourceList();

	public abstract boolean testDataSource(Map params);

}
