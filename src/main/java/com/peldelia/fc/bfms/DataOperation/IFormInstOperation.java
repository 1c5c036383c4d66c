package com.peldelia.fc.bfms.DataOperation;

import java.util.ArrayList;
import java.util.Map;

/**
 * strBO carries the form id for the delete, publish and version methods; getInstListCount filters
 * by form name (polyName), as the paged list does with queryID.
 */
public interface IFormInstOperation {
	/**
	 * 构造模板的树形列表
	 * @param parentId
	 * @param resultString
	 * @param sqlWhere
	 * @return
	 */
	public String getTemplateTreeList(String parentId,
			String resultString, String sqlWhere);
	
	/**
	 * 删除校验
	 * @param selectedID
	 * @return
	 */
	public int getDeleteCheck(String selectedID);
	
	/**
	 * 插入校验
	 * @param name
	 * @param type
	 * @return
	 */
	public int getInsertCheck(String name, String type);
	
	/**列出页面列表没有报表模板的表单
	 * @param queryID
	 * @param strStart
	 * @param strLimit
	 * @return
	 */
	public ArrayList getInstListWithPage(String queryID, String strStart,
			String strLimit);

	/**表单实例的数目
	 * @param polyName
	 * @return
	 */
	public int getInstListCount(String polyName);
	
	/**按照状态区分，生成不同的数据Map,查新建
	 * @param queryID
	 * @param type
	 * @param resultString
	 * @return
	 */
	public Map getTemplatePreNew(String queryID, String type,
			String resultString);
	
	/**准备更新的查询
	 * @param strBO
	 * @param resultString
	 * @return
	 */
	public Map getTemplatePreUpdate(String strBO, String resultString);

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
