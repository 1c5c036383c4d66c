/*
 * Declares template lifecycle calls: trees, paged lists, counts, insert and update, publish and
 * unpublish, moves into and out of a test db and a runtime library, save-as and uniqueness checks.
 * Templates are addressed by a String id. Trees and paths come back as Strings, pages as raw
 * ArrayLists, single records as Maps, and the other results as int codes.
 */
package com.peldelia.fc.bfms.server.api;

import java.util.ArrayList;
import java.util.Map;

public abstract interface IFormTemplateOperation {
	public abstract String getPublishTemplateTreeList(String selectvalue);

	public abstract String getTemplateVersionList(String id, String status, String version,
			String nodeInfo);

	public abstract int getDeleteCheck(String id);

	public abstract int getInsertCheck(String name, String type);

	/**
	 * getTemplateListWithPage filters with allsearch and txtsearch, while the test db variant
	 * takes a status and txtSearch instead; both keep pageIndex and pageSize as Strings.
	 */
	public abstract ArrayList getTemplateListWithPage(String pageIndex,
			String pageSize, String orderBy, String allsearch, String txtsearch);

	public abstract ArrayList getTemplateTestdbListWithPage(String pageIndex,
			String pageSize, String orderBy, String status, String txtSearch);

	public abstract int getTemplateListCount(String id, String status,
			String version);

	public abstract int getTemplateTestdbListCount(String status, String version,
			String name);

	public abstract Map getTemplatePreNew(String id, String title, String description);

	public abstract Map getTemplatePreUpdate(String id, String orderBy);

	public abstract int deleteTemplateByID(String id);

	public abstract int publishTemplateByID(String id);

	public abstract int unpublishTemplateByID(String id);

	public abstract int publishNewVersionByID(String id);

	public abstract int InsertVersion(Map versionInfo, String templeteName);

	public abstract int InsertTMData(Map templateInfo);

	public abstract Map getVersioinInfoByID(String id, String opttype);

	/**
	 * UpdateTempateByID and UpdateTempateExtByID both take an orderBy and orderById pair with a
	 * value; the Ext form adds extendCkName.
	 */
	public abstract int UpdateTempateByID(String orderBy, String orderById,
			String value);

	public abstract String getTempTempletPath(String id);

	public abstract int moveToTestdb(String id);

	public abstract int delTestdb(String id);

	public abstract int moveToRuntimeLib(String id);

	public abstract int delRuntimeLib(String id);

	public abstract Map getTempTestdbInfo(String id);

	public abstract Map getTMData(String id);

	public abstract int saveAs(Map templateInfo, String flag);

	public abstract int checkForUniqueness(String name, String type, String id,
			String txtsearch);

	public abstract int UpdateTempateExtByID(String orderBy, String orderById,
			String value, String extendCkName);

	/**
	 * The Ext listing and count take their condition as a Map, while the plain versions pass only
	 * Strings.
	 */
	public abstract ArrayList getTemplateListExtWithPage(Map condition, String pageIndex,
			String pageSize, String orderBy, String allsearch);

	public abstract int getTemplateListExtCount(Map condition, String id, String status);
}
