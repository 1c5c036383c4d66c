/*
 * Contract for user groups: a tree list as a String, paged group and member lists, group insert,
 * update, delete and lookup, moving users into and out of a group through a Map, name checks, and
 * granting, revoking and showing rights for a namespace.
 */
package com.peldelia.fc.bfms.DataOperation;

import java.util.List;
import java.util.Map;

/**
 * Names can be checked with checkGroupName or checkForUniqueness; grantPo and revomePo take
 * one namespaceId and one groupId.
 */
public interface IUserGroupOperation {
	/**按名称树形显示。文件夹为LEAF:false。*/
	public String getGroupTreeList(String parentId,String resultString);
	
	public List getUserGroupListWithPage(String groupid, String strStart, String strLimit);
	
	/**
	 * Counts by queryID alone, while the paged list takes groupid plus strStart and strLimit.
	 */
	public int getUserGroupListCount(String queryID);

	public int insertGroup(Map group);
	
	public int delGroup(String group_id);
	
	public int updateGroup(Map group);
	
	public int moveToUserGroup(Map user);
	
	public int removeUser(Map user);
	
	public Map getUserGroup(String id);
	
	public int checkGroupName(String name);
	
	public List getUserListWithPage(String groupid, String name, String strStart, String strLimit);
	
	public int grantPo(String namespaceId,String groupId);
	
	public int revomePo(String namespaceId, String groupId);
	
	/**
	 * Keyed by namespaceId only, with no groupId.
	 */
	public Map showCurrentPopedom(String namespaceId);
	
	/*
	 检查名称是否重复
	*/
	public int checkForUniqueness(String columnName,String value,String actionType,String index);

}
