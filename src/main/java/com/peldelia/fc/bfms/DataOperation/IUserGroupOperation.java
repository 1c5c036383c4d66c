package com.peldelia.fc.bfms.DataOperation;

import java.util.List;
import java.util.Map;

/**
 * Names can be checked with checkGroupName or checkForUniqueness; grantPo and revomePo take
 * privIds as one String.
 */
public interface IUserGroupOperation {
	/**按名称树形显示。文件夹为LEAF:false。*/
	public String getGroupTreeList(String strLike,String strLike2);
	
	public List getUserGroupListWithPage(String strLike, String strStart, String strLimit);
	
	public int getUserGroupListCount(String strLike);

	public int insertGroup(Map group);
	
	public int delGroup(String group_id);
	
	public int updateGroup(Map group);
	
	public int moveToUserGroup(Map user);
	
	public int removeUser(Map user);
	
	public Map getUserGroup(String id);
	
	public int checkGroupName(String name);
	
	public List getUserListWithPage(String strLike, String strDynTree, String strStart, String strLimit);
	
	public int grantPo(String userId,String privIds);
	
	public int revomePo(String userId, String privIds);
	
	public Map showCurrentPopedom(String userId);
	
	/*
	 检查名称是否重复
	*/
	public int checkForUniqueness(String nsid,String table,String polyField,String polyName);

}
