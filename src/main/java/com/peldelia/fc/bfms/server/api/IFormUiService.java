/*
 * Declares lookups that return form details, categories, lists and sections as Strings;
 * getFormSectionXml has an overload that adds a userID.
 */
package com.peldelia.fc.bfms.server.api;

public abstract interface IFormUiService {
	public abstract String getFormDetail(String formDefID);

	public abstract String getFormCategoryXml(String userID);

	public abstract String getFormListXml(String[] formCategoryID);

	public abstract String getFormSectionXml(String[] formCategoryID);

	public abstract String getFormSectionXml(String[] formCategoryID, String userID);
}
