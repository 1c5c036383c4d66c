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
	 * @param create_user
	 * @return
	 */
	public String getPublishTemplateTreeList(String create_user);

	/**
	 * @param create_user
	 * @param pol_name
	 * @param strStart
	 * @param strLimit
	 * @return
	 */
	public String getTemplateVersionList(String create_user, String pol_name,
			String strStart, String strLimit);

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
	 * @param strField
	 * @param strName
	 * @return
	 */
	public int getInsertCheck(String strField, String strName);

	/**
	 * 列出页面列表需要版本记录的表单
	 * 
	 * @param create_user
	 * @param strStart
	 * @param strLimit
	 * @param strName
	 * @param strField
	 * @return
	 */
	public ArrayList getTemplateListWithPage(String create_user,
			String strStart, String strLimit, String strName, String strField);
	/**测试库*/
	public ArrayList getTemplateTestdbListWithPage(String create_user,
			String strStart, String strLimit, String strName, String strField);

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
	 * @param create_user
	 * @param polyName
	 * @param polyDisplay
	 * @return
	 */
	public int getTemplateListCount(String create_user, String polyName,
			String polyDisplay);
	/**测试库中的实例*/
	public int getTemplateTestdbListCount(String create_user, String polyName,
			String polyDisplay);

	/**
	 * 按照状态区分，生成不同的数据Map,查新建
	 * 
	 * @param strField
	 * @param strName
	 * @param xsdString
	 * @return
	 */
	public Map getTemplatePreNew(String strField, String strName,
			String xsdString);

	/**
	 * 准备更新的查询
	 * 
	 * @param strBO
	 * @param create_user
	 * @return
	 */
	public Map getTemplatePreUpdate(String strBO, String create_user);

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

	public int InsertVersion(Map versionUP, String userid);

	public int InsertTMData(Map tmData);

	/**准备版本更新的查询
	 * @param strBO
	 * @param strStart
	 * @return
	 */
	public Map getVersioinInfoByID(String strBO, String strStart);

	/**
	 * Same arguments as UpdateTempateExtByID except that it has no explicit tplid.
	 */
	public int UpdateTempateByID(String versionData, String ns_id, String userid);
	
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
	public int saveAs(Map currPoly, String userid);

	public int checkForUniqueness(String oldname, String ns_id, String polyName,
			String polyDisplay);

	/**
	 * 根据编号修改模板信息
	 * 
	 * @param versionData
	 * @param ns_id
	 * @param userid
	 * @param tplid
	 * @return
	 */
	public int UpdateTempateExtByID(String versionData, String ns_id,
			String userid, String tplid);

	/**
	 * 根据模板的类型名称取得指定类型的表单
	 * 
	 * @param where
	 * @param create_user
	 * @param strStart
	 * @param strLimit
	 * @param strName
	 * @return
	 */
	public ArrayList getTemplateListExtWithPage(Map where, String create_user,
			String strStart, String strLimit, String strName);

	/**
	 * 根据模板的类型名称取得指定类型的表单的记录数
	 * 
	 * @param where
	 * @param create_user
	 * @param polyName
	 * @return
	 */
	public int getTemplateListExtCount(Map where, String create_user,
			String polyName);
}
