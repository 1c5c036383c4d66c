/*
 * Implements IFormUiDataAccess by forwarding each call to a static method of a manager or utility
 * class, covering data service calls, functions, rule checks, format XML, forms, windows,
 * variables, data functions, BO and ER definitions, database entities and JS patterns. Every
 * method returns a String exactly as its callee produces it. The class has no fields, and only the
 * two combo-select methods create an object, a new ComboSelectUtil per call. Arguments are not
 * validated or transformed anywhere in the class.
 */
package com.peldelia.fc.bfms.server.api.impl;

import com.peldelia.fc.bfms.call.DataServiceCall;
import com.peldelia.fc.bfms.dbentity.BOManager;
import com.peldelia.fc.bfms.dbentity.DBManger;
import com.peldelia.fc.bfms.dbentity.DataFunsManager;
import com.peldelia.fc.bfms.dbentity.ERManager;
import com.peldelia.fc.bfms.dbentity.FormManager;
import com.peldelia.fc.bfms.dbentity.FormatXMLManager;
import com.peldelia.fc.bfms.dbentity.FunsManager;
import com.peldelia.fc.bfms.dbentity.JSPatternManager;
import com.peldelia.fc.bfms.dbentity.RuleCheckManager;
import com.peldelia.fc.bfms.dbentity.VarsManager;
import com.peldelia.fc.bfms.dbentity.WindowsManager;
import com.peldelia.fc.bfms.server.api.IFormUiDataAccess;
import com.peldelia.fc.bfms.util.ComboSelectUtil;

public class JspDbServices implements IFormUiDataAccess {

	/**
	 * Nothing needs setting up because the class holds no state, so any instance can serve every
	 * call.
	 */
	public JspDbServices() {
	}

	public String callGetDataTypeList(String busiPackID) {
		return DataServiceCall.callGetDataTypeList(busiPackID);
	}

	public String callGetDicDataByType(String item) {
		return DataServiceCall.callGetDicDataByType(item);
	}

	public String getFunList(String javaOrJs, String locale) {
		return FunsManager.getFunList(javaOrJs, locale);
	}

	/**
	 * All six arguments go to RuleCheckManager.checkRule in the same order, and its String result
	 * is returned unmodified.
	 */
	public String checkRule(String formDefID, String nameSpaceID, String ruleContent, String boDefID, String ruleType,
			String formDefName) {
		return RuleCheckManager.checkRule(formDefID, nameSpaceID, ruleContent, boDefID, ruleType, formDefName);
	}

	public String getSysBfmsFormatXML() {
		return FormatXMLManager.getSysBfmsFormatXML();
	}

	public String getSysPatternFormatXML() {
		return FormatXMLManager.getSysPatternFormatXML();
	}

	public String getSysCreateKeyXML() {
		return FormatXMLManager.getSysCreateKeyXML();
	}

	public String openFormDef(String formDefID, String nameSpaceID) {
		return FormManager.openFormDef(formDefID, nameSpaceID);
	}

	/**
	 * The definition XML and data source name are forwarded untouched; the returned String is
	 * whatever FormManager.saveFormDef yields.
	 */
	public String saveFormDef(String formDefID, String refBoDefID, String defXml, String dataSourceName) {
		return FormManager.saveFormDef(formDefID, refBoDefID, defXml, dataSourceName);
	}

	public String getFormRuleXML(String formDefID) {
		return FormManager.getFormRuleXML(formDefID);
	}

	public String getWindowList() {
		return WindowsManager.getWindowList();
	}

	public String getWindowParams(String windowName) {
		return WindowsManager.getWindowParams(windowName);
	}

	public String getVarList(String nameSpaceID, String formDefName, String locale) {
		return VarsManager.getVarList(nameSpaceID, formDefName, locale);
	}

	public String getDataFunList(String type) {
		return DataFunsManager.getDataFunList(type);
	}

	public String getDataFunParams(String dataFunName, String type) {
		return DataFunsManager.getDataFunParams(dataFunName, type);
	}

	public String getBOList(String namespaceID) {
		return BOManager.getBOList(namespaceID);
	}

	public String getERList(String namespaceID) {
		return ERManager.getERList(namespaceID);
	}

	public String getERXML(String erDefID) {
		return ERManager.getERXML(erDefID);
	}

	public String getBOXML(String boDefID) {
		return BOManager.getBOXML(boDefID);
	}

	/**
	 * deleBO, getRefFormDefName and delBOAndDelRefForm each take only a boDefID and differ only in
	 * which BOManager method they reach.
	 */
	public String deleBO(String boDefID) {
		return BOManager.deleBO(boDefID);
	}

	public String getRefFormDefName(String boDefID) {
		return BOManager.getRefFormDefName(boDefID);
	}

	public String delBOAndDelRefForm(String boDefID) {
		return BOManager.delBOAndDelRefForm(boDefID);
	}

	/**
	 * boXML and dbBoXml are passed to BOManager.saveBO as separate arguments; saveER below takes
	 * the same pair after erDefID and erState.
	 */
	public String saveBO(String boDefID, String boXML, String dbBoXml, String dataSourceName, String erDefID) {
		return BOManager.saveBO(boDefID, boXML, dbBoXml, dataSourceName, erDefID);
	}

	public String saveER(String erDefID, String erState, String boXML, String dbBoXml) {
		return ERManager.saveER(erDefID, erState, boXML, dbBoXml);
	}

	/**
	 * getEntityList and getFieldXML both pass dataSourceName through to DBManger, and getFieldXML
	 * places tableName before it.
	 */
	public String getEntityList(String dataSourceName) {
		return DBManger.getEntityList(dataSourceName);
	}

	public String getFieldXML(String tableName, String dataSourceName) {
		return DBManger.getFieldXML(tableName, dataSourceName);
	}

	public String getComboSelectValuesFromSQL(String dataFunUrl, String param) {
		// A new ComboSelectUtil is created on each call because, unlike the managers above, its
		// methods are called on an instance; nothing is kept between calls.
		ComboSelectUtil cUtil = new ComboSelectUtil();
		return cUtil.getComboSelectValuesFromSQL(dataFunUrl, param);
	}

	public String getComboSelectValuesByParentId(String typeName_child, String id_parent) {
		ComboSelectUtil cUtil = new ComboSelectUtil();
		return cUtil.getComboSelectValuesByParentId(typeName_child, id_parent);
	}

	public String getFormDesignerConfigXML() {
		return FormatXMLManager.getFormDesignerConfigXML();
	}

	/**
	 * packid and curformname go to FormManager together, whereas the publish-form lookups below
	 * take only a formdefname.
	 */
	public String getPublishFormByPackidAndCurFormName(String packid, String curformname) {
		return FormManager.getPublishFormByPackidAndCurFormName(packid, curformname);
	}

	public String getPublishFormParams(String formdefname) {
		return FormManager.getPublishFormParams(formdefname);
	}

	public String getPublishFormVars(String formdefname) {
		return FormManager.getPublishFormVars(formdefname);
	}

	public String getAllForms(String busiPackID) {
		return FormManager.getAllForms(busiPackID);
	}

	public String getJSPatterns(String busiPackID) {
		return JSPatternManager.getJSPatterns(busiPackID);
	}

	public String getJSPatternInforAndParam(String patternID) {
		return JSPatternManager.getJSPatternInforAndParam(patternID);
	}
}
