package com.peldelia.fc.bfms.DataOperation;

import java.util.ArrayList;
import java.util.Map;

/**
 * strBO carries the form id for the delete, publish and version methods; getInstListCount filters
 * by polyName, while the paged list does not.
 */
public interface IFormInstOperation {
	/**
	 * 构造模板的树形列表
	 * @param create_user
	 * @param strName
	 * @param strField
	 * @return
	 */
	public String getTemplateTreeList(String create_user,
			String strName, String strField);
	
	/**
	 * 删除校验
	 * @param selectedID
	 * @return
	 */
	public int getDeleteCheck(String selectedID);
	
	/**
	 * 插入校验
	 * @param strField
	 * @param strName
	 * @return
	 */
	public int getInsertCheck(String strField, String strName);
	
	/**列出页面列表没有报表模板的表单
	 * @param create_user
	 * @param strStart
	 * @param strLimit
	 * @return
	 */
	public ArrayList getInstListWithPage(String create_user, String strStart,
			String strLimit);

	/**表单实例的数目
	 * @param polyName
	 * @return
	 */
	public int getInstListCount(String polyName);
	
	/**按照状态区分，生成不同的数据Map,查新建
	 * @param strField
	 * @param strName
	 * @param xsdString
	 * @return
	 */
	public Map getTemplatePreNew(String strField, String strName,
			String xsdString);
	
	/**准备更新的查询
	 * @param strBO
	 * @param create_user
	 * @return
	 */
	public Map getTemplatePreUpdate(String strBO, String create_user);

	public int deleteTemplateByID(String strBO);

	public int publishTemplateByID(String strBO);

	public int unpublishTemplateByID(String strBO);

	public int InsertVersion(Map versionUP);

	/**准备版本更新的查询
	 * @param strBO
	 * @return
	 */
	public Map getVersioinInfoByID(String strBO);
	
}
