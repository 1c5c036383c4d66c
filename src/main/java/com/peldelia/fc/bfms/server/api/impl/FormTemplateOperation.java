/*
 * Implements IFormTemplateOperation by passing each call, with its arguments unchanged, to the
 * form template data object that the DAOFactory singleton returns. Apart from delRuntimeLib, each
 * method calls DAOFactory.getInstance() again on every call. The class has no fields, so instances
 * keep no state between calls. Each paged list method has a Count counterpart that takes the same
 * queryID, type and resultString filters, and the paged methods add begin and length as strings.
 * Results are returned as the data layer produces them, including int status codes and raw Map or
 * ArrayList values.
 */
package com.peldelia.fc.bfms.server.api.impl;

import com.peldelia.fc.bfms.DataOperation.DAOFactory;
import com.peldelia.fc.bfms.server.api.IFormTemplateOperation;

import java.util.ArrayList;
import java.util.Map;

public class FormTemplateOperation implements IFormTemplateOperation {

	public String getPublishTemplateTreeList(String busiPackID) {
		return DAOFactory.getInstance().getFormTemplateOperation().getPublishTemplateTreeList(busiPackID);
	}

	public String getTemplateVersionList(String parentid, String formchname, String resultString, String sqlWhere) {
		return DAOFactory.getInstance().getFormTemplateOperation().getTemplateVersionList(parentid, formchname,
				resultString, sqlWhere);
	}

	public int getDeleteCheck(String queryID) {
		return DAOFactory.getInstance().getFormTemplateOperation().getDeleteCheck(queryID);
	}

	public int getInsertCheck(String name, String type) {
		return DAOFactory.getInstance().getFormTemplateOperation().getInsertCheck(name, type);
	}

	/**
	 * begin and length are not parsed or range-checked here; both strings reach the data object
	 * exactly as given, and getTemplateListCount takes the same filters without them.
	 */
	public ArrayList getTemplateListWithPage(String queryID, String begin, String length, String type,
			String resultString) {
		return DAOFactory.getInstance().getFormTemplateOperation().getTemplateListWithPage(queryID, begin, length,
				type, resultString);
	}

	/**
	 * Testdb counterpart of getTemplateListWithPage, with the same argument order;
	 * getTemplateTestdbListCount takes the matching filters without begin and length.
	 */
	public ArrayList getTemplateTestdbListWithPage(String queryID, String begin, String length, String type,
			String resultString) {
		return DAOFactory.getInstance().getFormTemplateOperation().getTemplateTestdbListWithPage(queryID, begin,
				length, type, resultString);
	}

	public int getTemplateListCount(String queryID, String type, String resultString) {
		return DAOFactory.getInstance().getFormTemplateOperation().getTemplateListCount(queryID, type, resultString);
	}

	public int getTemplateTestdbListCount(String queryID, String type, String resultString) {
		return DAOFactory.getInstance().getFormTemplateOperation().getTemplateTestdbListCount(queryID, type,
				resultString);
	}

	public Map getTemplatePreNew(String queryID, String type, String resultString) {
		return DAOFactory.getInstance().getFormTemplateOperation().getTemplatePreNew(queryID, type, resultString);
	}

	public Map getTemplatePreUpdate(String queryID, String resultString) {
		return DAOFactory.getInstance().getFormTemplateOperation().getTemplatePreUpdate(queryID, resultString);
	}

	public int deleteTemplateByID(String queryID) {
		return DAOFactory.getInstance().getFormTemplateOperation().deleteTemplateByID(queryID);
	}

	public int publishTemplateByID(String queryID) {
		return DAOFactory.getInstance().getFormTemplateOperation().publishTemplateByID(queryID);
	}

	public int unpublishTemplateByID(String queryID) {
		return DAOFactory.getInstance().getFormTemplateOperation().unpublishTemplateByID(queryID);
	}

	public int publishNewVersionByID(String queryID) {
		return DAOFactory.getInstance().getFormTemplateOperation().publishNewVersionByID(queryID);
	}

	/**
	 * The caller's Map is handed straight to the data object; no key is checked, added or removed
	 * here, and the same holds for InsertTMData and saveAs.
	 */
	public int InsertVersion(Map map, String resultString) {
		return DAOFactory.getInstance().getFormTemplateOperation().InsertVersion(map, resultString);
	}

	public int InsertTMData(Map map) {
		return DAOFactory.getInstance().getFormTemplateOperation().InsertTMData(map);
	}

	public Map getVersioinInfoByID(String queryID, String resultString) {
		return DAOFactory.getInstance().getFormTemplateOperation().getVersioinInfoByID(queryID, resultString);
	}

	public int UpdateTempateByID(String queryID, String description, String versiondesc) {
		return DAOFactory.getInstance().getFormTemplateOperation().UpdateTempateByID(queryID, description, versiondesc);
	}

	/**
	 * Unlike the other methods, this asks DAOFactory itself for the path rather than going through
	 * its form template data object.
	 */
	public String getTempTempletPath(String name) {
		return DAOFactory.getInstance().getTempTempletPath(name);
	}

	/**
	 * 不执行删除，直接返回0
	 */
	public int delRuntimeLib(String formdefid) {
		// No data-layer call is made, so the result is 0 for any formdefid, null included; this is
		// the only method here that does not reach DAOFactory.
		return 0;
	}

	/**
	 * 删除测试库的模板信息
	 */
	public int delTestdb(String formdefid) {
		return DAOFactory.getInstance().getFormTemplateOperation().delTestdb(formdefid);
	}

	/**
	 * 把表单模板信息移至运行时层
	 */
	public int moveToRuntimeLib(String formdefid) {
		return DAOFactory.getInstance().getFormTemplateOperation().moveToRuntimeLib(formdefid);
	}

	/**
	 * 把表单模板信息移至测试库
	 */
	public int moveToTestdb(String formdefid) {
		return DAOFactory.getInstance().getFormTemplateOperation().moveToTestdb(formdefid);
	}

	/**
	 * 获得表单模板的测试库中的信息
	 */
	public Map getTempTestdbInfo(String formdefid) {
		return DAOFactory.getInstance().getFormTemplateOperation().getTempTestdbInfo(formdefid);
	}

	public Map getTMData(String queryID) {
		return DAOFactory.getInstance().getFormTemplateOperation().getTMData(queryID);
	}

	public int saveAs(Map map, String resultString) {
		return DAOFactory.getInstance().getFormTemplateOperation().saveAs(map, resultString);
	}

	/**
	 * Checks whether the value of the given column is unique.
	 * 
	 * @param columnName
	 * @param value
	 * @param actionType
	 * @param index
	 * @return int
	 */
	public int checkForUniqueness(String columnName, String value, String actionType, String index) {
		// columnName, actionType and index are passed through without validation, and the meaning
		// of the int result is decided by the data object.
		return DAOFactory.getInstance().getFormTemplateOperation().checkForUniqueness(columnName, value, actionType,
				index);
	}

	/**
	 * 修改表单模板信息
	 * @param queryID
	 * @param description
	 * @param versiondesc
	 * @param formchname
	 * @return INT
	 */
	public int UpdateTempateExtByID(String queryID, String description, String versiondesc, String formchname){
		return DAOFactory.getInstance().getFormTemplateOperation().UpdateTempateExtByID(queryID, description, versiondesc, formchname);
	}
	
	/**
	 * 条件查询表单模板列表
	 * @param queryMap 查询条件
	 * @param begin
	 * @param length
	 * @param type
	 * @param resultString
	 * @return ArrayList
	 */
	public ArrayList getTemplateListExtWithPage(Map queryMap, String begin, String length,
			String type, String resultString){
		// queryMap is forwarded as is, with no keys read or checked here; getTemplateListExtCount
		// takes the same map, type and resultString without begin and length.
		return DAOFactory.getInstance().getFormTemplateOperation().getTemplateListExtWithPage(queryMap, begin, length, type, resultString);
	}
	
	/**
	 * 条件查询表单模板个数
	 * @param queryMap
	 * @param type
	 * @param resultString
	 * @return INT
	 */
	public int getTemplateListExtCount(Map queryMap, String type, String resultString){
		return DAOFactory.getInstance().getFormTemplateOperation().getTemplateListExtCount(queryMap, type, resultString);
	}
}
