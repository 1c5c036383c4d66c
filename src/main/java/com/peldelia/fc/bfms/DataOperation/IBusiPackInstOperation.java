package com.peldelia.fc.bfms.DataOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Tree lists come back as one String and paged lists as an ArrayList of Maps. getDeleteCheck and
 * checkForUniqueness return nonzero when the action is not allowed. getPackListCount takes the
 * same ns_id and resultString filters as getPackListWithPage.
 */
public interface IBusiPackInstOperation {
	/**取名字空间及相关业务包的树列表
	 * @return
	 */
	public String getNameSpaceTreeList(String parentID, String userId, String resultString, String sqlWhere);
	
	/**取选中名字空间对应的业务包树列表
	 * @param userId
	 * @return
	 */
	public String getPacksTreeList(String parentID,String userId, String resultString, String sqlWhere);

	/**取得删除校验，返回非零则不可删除
	 * @param polyID
	 * @return
	 */
	public int getDeleteCheck(String polyID);

	/**新建前的合法性校验，不合法要返回错误信息
	 * @param polyName
	 * @return
	 */
	public int getInsertCheck(String polyName);

	/**修改前的合法性校验，不合法要返回错误信息
	 * @param polyID
	 * @param polyName
	 * @return
	 */
	public int getUpdateCheck(String polyID, String polyName);

	/**根据Key取得业务包的信息列表,结果是一个Map对象的list
	 * @param ns_id
	 * @param strStart
	 * @return
	 */
	public ArrayList getPackListWithPage(String ns_id, String strStart,
			String strLimit, String resultString);

	/**取得业务包列表记录数
	 * @param ns_id
	 * @param resultString
	 * @return
	 */
	public int getPackListCount(String ns_id, String resultString);

	/**根据传入的ID删除业务包
	 * @param polyID
	 * @return
	 */
	public int deletePackByID(String polyID);

	/**插入新的业务包
	 * @param pack
	 * @param resultString
	 * @return
	 */
	public int insertPack(Map pack, String resultString);

	/**根据ID取得业务包详细信息
	 * @param polyID
	 * @param resultString
	 * @return
	 */
	public Map getPackInfoByID(String polyID, String resultString);

	/**更新业务包
	 * @param polyID
	 * @param packchname
	 * @param description
	 * @return
	 */
	public int updatePackByID(String polyID, String packchname, String description);

	/**检查修改时的合法性，返回值若为非零，就是不合法
	 * @param columnName
	 * @param value
	 * @param actionType
	 * @param index
	 * @return
	 */
	public int checkForUniqueness(String columnName, String value, String actionType,
			String index);
	
	/**
	 * 找出所有的业务包
	 * 
	 * @return
	 */
	public List getBusiPackList();

	/**
	 * 根据包的路径或名称找出包
	 * @param nameSpaceID
	 * @return
	 */
	public List queryPackList(String nameSpaceID);
}
