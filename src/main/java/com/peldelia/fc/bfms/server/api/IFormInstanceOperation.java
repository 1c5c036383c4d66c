/*
 * Declares tree, paged-list, count, publish and unpublish, version and delete calls for form
 * instances and templates. Results are Strings, raw ArrayLists, Maps or int codes.
 */
package com.peldelia.fc.bfms.server.api;

import java.util.ArrayList;
import java.util.Map;

public abstract interface IFormInstanceOperation {
	public abstract String getTemplateTreeList(String id, String name, String type);

	public abstract int getDeleteCheck(String id);

	public abstract int getInsertCheck(String name, String type);

	/**
	 * The page call takes no filter condition, and getInstListCount takes only orderBy.
	 */
	public abstract ArrayList getInstListWithPage(String pageIndex, String pageSize,
			String orderBy);

	public abstract int getInstListCount(String orderBy);

	public abstract Map getTemplatePreNew(String id, String title, String description);

	public abstract Map getTemplatePreUpdate(String id, String orderBy);

	public abstract int deleteTemplateByID(String id);

	public abstract int publishTemplateByID(String id);

	public abstract int unpublishTemplateByID(String id);

	public abstract int InsertVersion(Map versionInfo);

	public abstract Map getVersioinInfoByID(String id);
}
