/*
 * Declares designer-side data access: it loads system format XML, form definitions, rules,
 * variables, BO and ER XML, combo values and JS patterns, and saves or deletes BO, ER and form
 * definitions. Every method takes only String arguments, such as ids, search text, SQL or XML
 * bodies, and returns a String, so callers parse each result themselves.
 */
package com.peldelia.fc.bfms.server.api;

public abstract interface IFormUiDataAccess {
	public abstract String callGetDataTypeList(String form_id);

	public abstract String callGetDicDataByType(String dataType);

	public abstract String getFunList(String form_id, String functionName);

	public abstract String checkRule(String ruleName, String ruleType,
			String funName, String javaClass, String methodName, String flag);

	public abstract String getSysBfmsFormatXML();

	public abstract String getSysPatternFormatXML();

	public abstract String getSysCreateKeyXML();

	public abstract String openFormDef(String form_id, String version);

	/**
	 * saveFormDef sends the form html and the functions as Strings together with the version, and
	 * openFormDef reads by form_id and version.
	 */
	public abstract String saveFormDef(String form_id, String formhtml,
			String version, String functions);

	public abstract String getFormRuleXML(String form_id);

	public abstract String getWindowList();

	public abstract String getWindowParams(String windowName);

	public abstract String getVarList(String form_id, String txtSearch,
			String orderBy);

	public abstract String getDataFunList(String nodeInfo);

	public abstract String getDataFunParams(String id, String sql);

	public abstract String getBOList(String txtSearch);

	public abstract String getERList(String txtSearch);

	public abstract String getERXML(String id);

	public abstract String getBOXML(String id);

	public abstract String deleBO(String id);

	public abstract String getRefFormDefName(String id);

	public abstract String delBOAndDelRefForm(String id);

	/**
	 * saveBO adds a values argument that saveER lacks; both take newOrSaveas and userName.
	 */
	public abstract String saveBO(String id, String boxml, String newOrSaveas,
			String userName, String values);

	public abstract String saveER(String id, String boxml, String newOrSaveas,
			String userName);

	public abstract String getEntityList(String values);

	public abstract String getFieldXML(String id, String type);

	/**
	 * Takes SQL text together with form_id; getDataFunParams also accepts an sql String.
	 */
	public abstract String getComboSelectValuesFromSQL(String sql,
			String form_id);

	public abstract String getComboSelectValuesByParentId(String parentId, String form_id);

	public abstract String getFormDesignerConfigXML();

	public abstract String getPublishFormByPackidAndCurFormName(String packID,
			String formName);

	public abstract String getPublishFormParams(String formDefID);

	public abstract String getPublishFormVars(String formDefID);

	public abstract String getAllForms(String parentOrgID);

	public abstract String getJSPatterns(String modelId);

	public abstract String getJSPatternInforAndParam(String jspatternID);
}
