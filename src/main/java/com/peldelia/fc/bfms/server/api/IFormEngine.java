/*
 * Declares form instance and rendering operations; because it extends IFormPersistence, every
 * implementation also provides deleteFormInstance and insertFormInstance. BO data arrives either
 * as an IBoData or as a boDataXML String, and the rendering methods return their output as a
 * String. showForm, getFormParameters, createFormHTMLs and saveFormInst each have a Test variant
 * with matching parameters.
 */
package com.peldelia.fc.bfms.server.api;

import com.peldelia.bfs.bean.api.IBoData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract interface IFormEngine extends IFormPersistence {
	public abstract String createOrShowFormInst(String formDefID, Map params,
			String type);

	public abstract List getFrameTemplates();

	public abstract String showFrameTemplate(String frameID, List subForms,
			IBoData boData, Map params);

	public abstract List getFormTemplates(String formDefIDs);

	public abstract String showFormByInstanceID(String instanceId);

	public abstract List getFormInstances(String formDefID);

	public abstract String showForm(String formDefID, IBoData boData, Map params);

	public abstract List getFormParameters(String formDefID);

	public abstract List getFrameTemplateSubForms(String formDefID);

	public abstract IBoData getFormInstanceBoData(String instID);

	public abstract String showFormTest(String formDefID, IBoData boData,
			Map params);

	public abstract List getFormParametersTest(String formDefID);

	public abstract String createPageHtml(String formDefID);

	/**
	 * formVar must be a HashMap, not just any Map, while params accepts any Map; the same split
	 * holds for createFormHTMLsTest, printFormHTMLs and createFormHTMLsAC.
	 */
	public abstract String createFormHTMLs(String formDefID,
			HashMap formVar, Map params, String boDataXML);

	public abstract String createFormHTMLsTest(String formDefID,
			HashMap formVar, Map params, String boDataXML);

	public abstract boolean saveFormInst(String formInstID,
			String formDefID, String formInstName, String boDataXML,
			Map params);

	public abstract boolean saveFormInstTest(String formInstID,
			String formDefID, String formInstName, String boDataXML,
			Map params);

	public abstract String printFormHTMLs(String formDefID,
			HashMap formVar, Map params, String boDataXML);

	/**
	 * startIndex is an int, unlike the String paging values used elsewhere in this package.
	 */
	public abstract List queryFormElementsByType(String formDefId, String type,
			int startIndex);

	public abstract String createFormHTMLsAC(String formDefID,
			HashMap formVar, Map params, String boDataXML,
			HashMap componentAC);

	/**
	 * Unlike the other createFormHTMLs variants, it takes the BO data as an IBoData instead of an
	 * XML String, and it adds a componentAC map, an xpathAC map and an extParam string.
	 */
	public abstract String createFormHTMLsByComponentACAndXpathAC(
			String formDefID, IBoData boData,
			HashMap formVar, HashMap componentAC, HashMap xpathAC,
			String extParam);

	/**
	 * Takes several form definition ids as one array and returns nothing.
	 */
	public abstract void refreshFormCache(String[] formDefIDs);
}
