package com.peldelia.fc.bfms.DataOperation;

import java.util.ArrayList;
import java.util.Map;

/**
 * Per the method notes, every publish creates a new version and publishNewVersionByID adds one to
 * the version number. moveToTestdb, delTestdb, moveToRuntimeLib and delRuntimeLib move a template
 * between the test and runtime libraries, all keyed by tplid.
 */
public interface IFormTemplateOperation {
	/**
	 * 构造当前的表单的树形列表
	 * 
	 * @param parentId
	 * @return
	 */
	public String getPublishTemplateTreeList(String parentId);

	/**
	 * @param parentId
	 * @param formchname
	 * @param resultString
	 * @param sqlWhere
	 * @return
	 */
	public String getTemplateVersionList(String parentId, String formchname,
			String resultString, String sqlWhere);

	/**
	 * 删除校验
	 * 
	 * @param polyID
	 * @return
	 */
	public int getDeleteCheck(String polyID);

	/**
	 * 插入校验
	 * 
	 * @param name
	 * @param type
	 * @return
	 */
	public int getInsertCheck(String name, String type);

	/**
	 * 列出页面列表需要版本记录的表单
	 * 
	 * @param queryID
	 * @param strStart
	 * @param strLimit
	 * @param type
	 * @param resultString
	 * @return
	 */
	public ArrayList getTemplateListWithPage(String queryID,
			String strStart, String strLimit, String type, String resultString);
	/**测试库*/
	public ArrayList getTemplateTestdbListWithPage(String queryID,
			String strStart, String strLimit, String type, String resultString);

	/**
	 * 根据表单的ID取得表单详细数据
	 * 
	 * @param strBO
	 * @return
	 */
	public Map getTMData(String strBO);

	/**
	 * 实例的数目
	 * 
	 * @param queryID
	 * @param type
	 * @param resultString
	 * @return
	 */
	public int getTemplateListCount(String queryID, String type,
			String resultString);
	/**测试库中的实例*/
	public int getTemplateTestdbListCount(String queryID, String type,
			String resultString);

	/**
	 * 按照状态区分，生成不同的数据Map,查新建
	 * 
	 * @param queryID
	 * @param type
	 * @param resultString
	 * @return
	 */
	public Map getTemplatePreNew(String queryID, String type,
			String resultString);

	/**
	 * 准备更新的查询
	 * 
	 * @param strBO
	 * @param resultString
	 * @return
	 */
	public Map getTemplatePreUpdate(String strBO, String resultString);

	public int deleteTemplateByID(String strBO);

	/**任何发布都使新的版本
	 * 发布作废
	 * @param selectedId
	 * @return
	 */
	public int publishTemplateByID(String selectedId);

	/**@return 非0表示没有表单实例*/
	public int unpublishTemplateByID(String strBO);
	
	/** 发布新版本，版本号自动增1
	 * 发布版本为最高版本必须编辑状态
	 * */
	public int publishNewVersionByID(String strBO);

	public int InsertVersion(Map versionUP, String resultString);

	public int InsertTMData(Map tmData);

	/**准备版本更新的查询
	 * @param strBO
	 * @param resultString
	 * @return
	 */
	public Map getVersioinInfoByID(String strBO, String resultString);

	/**
	 * Same arguments as UpdateTempateExtByID except that it has no explicit formchname.
	 */
	public int UpdateTempateByID(String queryID, String description, String versiondesc);
	
	public int moveToTestdb(String tplid);
	
	public int delTestdb(String tplid);
	
	public int moveToRuntimeLib(String tplid);
	
	public int delRuntimeLib(String tplid);
	/*测试库中的一个表单
	 */
	public Map getTempTestdbInfo(String tpid);

	/**
	 * Takes the whole current template Map plus the user who saves the copy.
	 */
	public int saveAs(Map currPoly, String resultString);

	public int checkForUniqueness(String columnName, String value, String actionType,
			String index);

	/**
	 * 根据编号修改模板信息
	 * 
	 * @param queryID
	 * @param description
	 * @param versiondesc
	 * @param formchname
	 * @return
	 */
	public int UpdateTempateExtByID(String queryID, String description,
			String versiondesc, String formchname);

	/**
	 * 根据模板的类型名称取得指定类型的表单
	 * 
	 * @param where
	 * @param strStart
	 * @param strLimit
	 * @param type
	 * @param resultString
	 * @return
	 */
	public ArrayList getTemplateListExtWithPage(Map where, String strStart,
			String strLimit, String type, String resultString);

	/**
	 * 根据模板的类型名称取得指定类型的表单的记录数
	 * 
	 * @param where
	 * @param type
	 * @param resultString
	 * @return
	 */
	public int getTemplateListExtCount(Map where, String type,
			String resultString);
}
