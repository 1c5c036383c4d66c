/*
 * Declares form service operations that mirror IFormEngine but carry BO data as XML Strings
 * instead of IBoData, along with import and export of forms, BOs, ERs and FT entries, form
 * definition id lookups from a cache, and file upload. BoDataTranUtil in this package converts
 * between IBoData and XML strings with translateBoDataToXml and translateXmlToBoData. Only
 * checkFormBatch and uploadFile declare throws Exception, so callers of those two must catch or
 * rethrow it.
 */
package com.peldelia.fc.bfms.server.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract interface IFormService {
	public abstract int copyNewVersion(String formDefID, String formName, String flag,
			String template_name, String version);

	/**
	 * inputFormBatch and checkFormBatch share the zipfile, userName, repeatsave, templatenames,
	 * forms and flag arguments; inputFormBatch adds cfg_path and returns an int, while
	 * checkFormBatch returns a String.
	 */
	public abstract int inputFormBatch(String zipfile, String userName, String repeatsave,
			String templatenames, String forms, String flag, String cfg_path);

	public abstract int inputForm(String xmlfile, String userName, String daima, String title,
			String description, String tempName, String filePath);

	public abstract String checkFormBatch(String zipfile, String userName,
			String repeatsave, String templatenames, String forms, String flag)
			throws Exception;

	public abstract String checkForm(String ver);

	public abstract int outputForm(ArrayList checkedForm, String filePath);

	public abstract String getFormDefIDFromCache(String formName);

	public abstract List getSubForms(String formDefID);

	public abstract List getFormParams(String formDefID);

	public abstract String getFormBoDataXML(String formDefID);

	/**
	 * Takes a userID, which IFormPersistence.insertFormInstance does not, and takes the BO data as
	 * boDataXml.
	 */
	public abstract String insertFormInstance(String formDefID, String boDataXml,
			String userID, Map params);

	public abstract String showForm(String formDefID, String xml, Map params);

	public abstract String showFrameTemplate(String frameID, List subForms,
			String boDataXML, Map params);

	public abstract String showFormByInstanceID(String frameID);

	public abstract List getVarFileds(String formDefID);

	public abstract void uploadFile(Map fileInfo, byte[] fileData)
			throws Exception;

	public abstract String getFormDefIDFromCacheByDefineName(String defineName);

	public abstract String showFormTest(String formDefID, String boDataXML,
			Map params);

	public abstract List getFormParametersTest(String formDefID);

	public abstract String createPageHtml(String formDefID);

	public abstract String createFormHTMLs(String formDefID, HashMap formVar,
			Map params, String boDataXML);

	public abstract String createFormHTMLsTest(String formDefID, HashMap formVar,
			Map params, String boDataXML);

	public abstract boolean saveFormInst(String formInstID, String formDefID,
			String formInstName, String boDataXML, Map params);

	public abstract boolean saveFormInstTest(String formInstID, String formDefID,
			String formInstName, String boDataXML, Map params);

	public abstract String getFormBoDataXMLTest(String formDefID);

	/**
	 * outputER, outputBO and outputFT take int ids, whereas checkER, inputER, checkFT and inputFT
	 * take String ids.
	 */
	public abstract String outputER(int ERID);

	public abstract String outputBO(int BOID);

	public abstract String outputFT(int ftID);

	public abstract int checkBO(String xmlstring, String daima);

	public abstract void inputBO(String boID, String userName);

	public abstract int checkER(String erID, String userName);

	public abstract void inputER(String erID, String userName);

	public abstract int checkFT(String ftID, String userName);

	public abstract void inputFT(String ftID, String userName);

	/**
	 * Both batch exports return a String array; rdOutputBatch picks items by id lists, while
	 * outputBatch uses the allER, allBO, allFROM and allFT flags and packFuncs.
	 */
	public abstract String[] rdOutputBatch(List erIDs, List boIDs, List funcIDs,
			List ftIDs, boolean overWrite, boolean packed);

	public abstract String[] outputBatch(boolean allER, boolean allBO, boolean allFROM,
			boolean allFT, List packFuncs, boolean packed);

	public abstract String inputBatch(String fileName, boolean overWrite,
			boolean packed);

	public abstract String printFormHTMLs(String formDefID, HashMap formVar,
			Map params, String boDataXML);
}
