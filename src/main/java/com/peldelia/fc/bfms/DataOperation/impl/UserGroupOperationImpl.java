/*
 * Reads and changes user groups over JDBC, covering paged group lists, the group tree, membership
 * links in BFS_BFMS_USER_GROUP_REF, namespace grants in BFS_BFMS_NAMESPACE_GROUP_REF and
 * group-name checks. The paged group list is handed to a database-specific class. Every other
 * method opens its own connection through DBOperation, runs prepared statements and closes what it
 * opened in a finally block through DatabaseManager. No state is kept between calls. Write methods
 * return 1 on success and 0 after printing a caught PersistenceException or SQLException, while
 * the name checks return 2 for "taken or failed" and 0 for "free".
 */
package com.peldelia.fc.bfms.DataOperation.impl;

import com.kp.db.DBOperation;
import com.kp.persistance.PersistenceException;
import com.peldelia.fc.bfms.DataOperation.IUserGroupOperation;
import com.peldelia.fc.bfms.interfaceClass.console.PrimaryKey;
import com.peldelia.fc.common.DatabaseManager;
import com.peldelia.fc.common.DatabaseUtil;
import com.peldelia.fc.common.XMLManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserGroupOperationImpl implements IUserGroupOperation{

	/**
	 * 分页获得用户组信息
	 * 
	 * @return List 返回一个包含组信息的list
	 */
	public List getUserGroupListWithPage(String groupid, String begin, String length) {
		// Any type other than the three names, including null, falls to the Oracle implementation,
		// since "oracle".equals(null) is false.
		String dbType = DatabaseUtil.getDBType();
		List res = null;
		if ("oracle".equals(dbType)) {
			res = new com.peldelia.fc.bfms.DataOperation.oracle.UserGroupOperation().getUserGroupListWithPage(groupid, begin, length);
		} else if ("sqlserver".equals(dbType)) {
			res = new com.peldelia.fc.bfms.DataOperation.sqlserver.UserGroupOperation().getUserGroupListWithPage(groupid, begin, length);
		} else if ("db2".equals(dbType)) {
			res = new com.peldelia.fc.bfms.DataOperation.db2.UserGroupOperation().getUserGroupListWithPage(groupid, begin, length);
		} else {
			res = new com.peldelia.fc.bfms.DataOperation.oracle.UserGroupOperation().getUserGroupListWithPage(groupid, begin, length);
		}
		return res;
	}
	/**
	 * 删除组
	 * 
	 * @return int 返回一个是否删除成功
	 */
	public int delGroup(String groupId) {
		Connection conn=null;
		PreparedStatement pstatem = null;
		// Only rows with this exact GROUPID are deleted; groups whose PARENTID equals it, and
		// their own links, are not touched by these three statements.
		String delGroup = "DELETE FROM BFS_BFMS_USER_GROUP WHERE GROUPID =?";
		String delUserRef = "DELETE FROM BFS_BFMS_USER_GROUP_REF WHERE GROUPID =?";
		String delNamespaceRef = "DELETE FROM BFS_BFMS_NAMESPACE_GROUP_REF WHERE GROUPID=?";

		try {

			conn = new DBOperation().getCon();
			pstatem = conn.prepareStatement(delGroup);
			pstatem.setString(1, groupId);
			pstatem.executeUpdate();

			// The previous statement is closed before the variable is reused, so the finally block
			// only has the last one left to close.
			DatabaseManager.closePreparedStatement(pstatem);
			pstatem = conn.prepareStatement(delUserRef);
			pstatem.setString(1, groupId);
			pstatem.executeUpdate();

			DatabaseManager.closePreparedStatement(pstatem);
			pstatem = conn.prepareStatement(delNamespaceRef);
			pstatem.setString(1, groupId);
			pstatem.executeUpdate();

		} catch (PersistenceException e) {
			e.printStackTrace();
			return 0;
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		} finally {
			DatabaseManager.closePreparedStatement(pstatem);
			DatabaseManager.closeConnection(conn);
		}
		return 1;
	}
	/**
	 * 取得组树
	 * 
	 * @param resultString
	 * @return String 返回一个组树的XML
	 */
	public String getGroupTreeList(String parentId, String resultString) {
		Connection conn=null;
		PreparedStatement pstatem = null;
		// Only the direct children of parentId are returned, newest first; CREATETIME is used for
		// ordering but is not written to the XML.
		String queryTree = "SELECT GROUPID,GROUPNAME,CREATETIME,PARENTID FROM BFS_BFMS_USER_GROUP WHERE PARENTID=? ORDER BY CREATETIME DESC";
		ResultSet set = null;
		String xmlData = null;

		try {
			conn = new DBOperation().getCon();
			pstatem = conn.prepareStatement(queryTree);
			pstatem.setString(1, parentId);
			set = pstatem.executeQuery();

			// No children gives "<root><data></data></root>", and two children give two
			// BFS_BFMS_USER_GROUP elements inside data. Only GROUPNAME is escaped. GROUPID and
			// PARENTID are appended as read, so a null column becomes the text "null". A failure
			// returns "" rather than null.
			xmlData = "<root><data>";
			while (set.next()) {
				xmlData += "<BFS_BFMS_USER_GROUP>";
				xmlData += "<GROUPID>" + set.getString("GROUPID") + "</GROUPID>";
				xmlData += "<GROUPNAME>" + XMLManager.escapeText(set.getString("GROUPNAME")) + "</GROUPNAME>";
				xmlData += "<PARENTID>" + set.getString("PARENTID") + "</PARENTID>";
				xmlData += "</BFS_BFMS_USER_GROUP>";
			}
			xmlData += "</data>";
			xmlData += "</root>";
		} catch (PersistenceException e) {
			e.printStackTrace();
			return "";
		} catch (SQLException e) {
			e.printStackTrace();
			return "";
		}finally{
			DatabaseManager.closeResultSet(set);
			DatabaseManager.closePreparedStatement(pstatem);
			DatabaseManager.closeConnection(conn);
		}
		return xmlData;
	}

	/**
	 * 插入组
	 * 
	 * @return int 返回一个是否插入成功
	 */
	public int insertGroup(Map map) {
		Connection conn=null;
		PreparedStatement pstatem = null;
		String insertGroup = "INSERT INTO BFS_BFMS_USER_GROUP(GROUPID,GROUPNAME,DEPICT,CREATETIME,POPEDOM,PARENTID) VALUES(?,?,?,?,?,?)";
		try {
			conn = new DBOperation().getCon();
			// The key is taken from PrimaryKey before the insert, so the caller never supplies
			// GROUPID.
			int pk = PrimaryKey.getUserGroupKey();
			pstatem = conn.prepareStatement(insertGroup);
			pstatem.setInt(1, pk);
			pstatem.setString(2, (String) map.get("groupName"));
			pstatem.setString(3, (String) map.get("depict"));
			// createTime must match "yyyy-MM-dd HH:mm:ss"; text that does not parse raises
			// ParseException and the method returns 0 without inserting.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date timeDate = null;
			String createtime = (String) map.get("createTime");

			timeDate = sdf.parse(createtime);
			Timestamp dateTime = new Timestamp(timeDate.getTime());
			pstatem.setTimestamp(4, dateTime);
			// POPEDOM and PARENTID are both set to "0", so a new group sits under parent "0" in
			// getGroupTreeList. Its POPEDOM below 1 also lets it appear in the not-held list of
			// showCurrentPopedom.
			pstatem.setString(5, "0");
			pstatem.setString(6, "0");
			pstatem.executeUpdate();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		} catch (PersistenceException e) {
			e.printStackTrace();
			return 0;
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}finally{
			DatabaseManager.closePreparedStatement(pstatem);
			DatabaseManager.closeConnection(conn);
		}
		return 1;
	}
	/**
	 * 把用户移到组
	 * 
	 * @return int 返回一个是否用户移入成功
	 */
	public int moveToUserGroup(Map map) {
		Connection conn=null;		
		PreparedStatement pstatem = null;
		String insertUserRef = "INSERT INTO BFS_BFMS_USER_GROUP_REF(REFID,USERID,GROUPID) VALUES(?,?,?)";

		try {
			// Any existing link for this user and group is deleted first, on a separate
			// connection, so repeated moves leave one row. The result of removeUser is ignored, so
			// the insert still runs when removal returned 0.
			removeUser(map);
			conn = new DBOperation().getCon();
			int pk = PrimaryKey.getUserGroupRefKey();
			pstatem = conn.prepareStatement(insertUserRef);

			pstatem.setInt(1, pk);
			pstatem.setString(2, (String) map.get("userId"));
			pstatem.setString(3, (String) map.get("groupId"));
			pstatem.executeUpdate();

		} catch (PersistenceException e) {
			e.printStackTrace();
			return 0;
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}finally{
			DatabaseManager.closePreparedStatement(pstatem);
			DatabaseManager.closeConnection(conn);
		}
		return 1;
	}
	/**
	 * Deletes only the link for the given userId and groupId pair, leaving the user's other group
	 * links in place. It returns 1 even when no row matched.
	 */
	public int removeUser(Map map) {
		Connection conn=null;
		PreparedStatement pstatem = null;
		String delUserRef = "DELETE FROM BFS_BFMS_USER_GROUP_REF WHERE USERID= ? AND GROUPID = ?";
		try {
			conn = new DBOperation().getCon();
			pstatem = conn.prepareStatement(delUserRef);

			pstatem.setString(1, (String) map.get("userId"));
			pstatem.setString(2, (String) map.get("groupId"));
			pstatem.executeUpdate();

		} catch (PersistenceException e) {
			e.printStackTrace();
			return 0;
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}finally{
			DatabaseManager.closePreparedStatement(pstatem);
			DatabaseManager.closeConnection(conn);
		}
		return 1;
	}
	/**
	 * 更新组
	 * 
	 * @return int 返回一个否更新组成功
	 */
	public int updateGroup(Map map) {
		Connection conn=null;
		PreparedStatement pstatem = null;
		String updateGroup = "UPDATE BFS_BFMS_USER_GROUP SET GROUPNAME=?,DEPICT=? WHERE GROUPID=?";
		try {
			conn= new DBOperation().getCon();
			PrimaryKey.getUserKey();
			pstatem = conn.prepareStatement(updateGroup);

			pstatem.setString(1, (String) map.get("groupName"));
			pstatem.setString(2, (String) map.get("depict"));
			pstatem.setString(3, (String) map.get("groupId"));

			pstatem.executeUpdate();

		} catch (PersistenceException e) {
			e.printStackTrace();
			return 0;
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}finally{
			DatabaseManager.closePreparedStatement(pstatem);
			DatabaseManager.closeConnection(conn);
		}
		return 1;
	}
	/**
	 * 获得用户组信息数
	 * 
	 * @return int 返回查询到的子组数
	 */
	public int getUserGroupListCount(String queryID) {
		Connection conn=null;
		int i;
		i = 0;
		PreparedStatement pstatem = null;
		// Counts direct children only. The COUNT query yields one row even for zero children, and
		// a failure also returns 0, so the caller cannot tell an error from an empty parent.
		String query = "SELECT COUNT(GROUPID) COUNT FROM BFS_BFMS_USER_GROUP WHERE PARENTID= ?";
		ResultSet rset = null;

		try {
			conn = new DBOperation().getCon();

			pstatem = conn.prepareStatement(query);
			pstatem.setString(1, queryID);
			rset = pstatem.executeQuery();

			if (rset.next()) {
				i = rset.getInt("COUNT");
			}
		} catch (PersistenceException e) {
			e.printStackTrace();
			return 0;
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}finally{
			DatabaseManager.closeResultSet(rset);
			DatabaseManager.closePreparedStatement(pstatem);
			DatabaseManager.closeConnection(conn);
		}
		return i;
	}


	/**
	 * 判断组名是否存在
	 * 
	 */
	public int checkGroupName(String groupName) {
		// An exact, case-as-stored match on GROUPNAME. The return inside try still runs the
		// finally block.
		String sql = "SELECT GROUPNAME FROM BFS_BFMS_USER_GROUP WHERE GROUPNAME=?";
		Connection con =null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, groupName);
			rs = ps.executeQuery();
			if(rs.next())
				return 2;
			else
				return 0;
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, not only SQL errors, reports the name as taken.
			return 2;
		}finally{
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
	}
	/**
	 * Returns an empty map when no group matches or a lookup fails. The keys are groupId,
	 * groupName, depict, createTime and parentid, with parentid in lower case.
	 */
	public Map getUserGroup(String groupId){
		String sql = "SELECT GROUPID,GROUPNAME,DEPICT,CREATETIME,PARENTID FROM BFS_BFMS_USER_GROUP WHERE GROUPID=?";
		Map map = new HashMap();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, groupId);
			rs = ps.executeQuery();
			map = new HashMap();
			if(rs.next()){
				map.put("groupId",rs.getString("GROUPID"));
				map.put("groupName", rs.getString("GROUPNAME"));
				map.put("depict", rs.getString("DEPICT"));
				map.put("createTime", rs.getString("CREATETIME"));
				map.put("parentid", rs.getString("PARENTID"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return map;
	}
	public List getUserListWithPage(String groupid , String name , String begin , String length){
		String sql="";
		// The LEFT JOIN starts from the link table, so a link whose user row is missing still
		// yields a row with null UNAME and CHNAME. Paging is done in Java over the whole result,
		// not in SQL.
		sql = "SELECT u.USERID,u.UNAME,u.CHNAME FROM BFS_BFMS_USER_GROUP_REF r LEFT JOIN BFS_BFMS_USER u ON r.USERID =u.USERID WHERE r.GROUPID = ? ";
		Map map = null;
		ArrayList list = new ArrayList();
		Connection con  = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// begin is zero-based, so begin "10" with length "10" gives the 11th to 20th user. A
		// non-empty name keeps only the users whose UNAME contains it.
		int min = Integer.parseInt(begin);
		// begin and length are parsed outside the try, so non-numeric text throws
		// NumberFormatException to the caller instead of returning an empty list.
		int max = min + Integer.parseInt(length);
		int row = 0;
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, groupid);
			rs = ps.executeQuery();
			map = new HashMap();
			while(rs.next()){
				String uName = rs.getString("UNAME");
				// The name filter runs before counting, so begin and length count only the users
				// that match. A null UNAME never matches a non-empty name.
				if (name != null && !name.equals("") && (uName == null || uName.indexOf(name) < 0))
					continue;
				// row++ compares the old value. With min 10 and max 20, matching users 1 to 10
				// have old row 0 to 9 and are skipped. The 11th has old row 10 and new row 11, so
				// it is kept, as are all users up to the 20th, where row is 20. The 21st gives row
				// 21, which is greater than 20, so it is skipped.
				if (row++ < min || row > max)
					continue;
				map = new HashMap();
				map.put("userId", rs.getString("USERID"));
				map.put("uName", uName);
				map.put("chName", rs.getString("CHNAME"));
				list.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();	
		}finally{
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return list;		
	}
	public int grantPo(String namespaceId, String groupId){
		Connection conn=null;				
		PreparedStatement pstatem = null;
		PreparedStatement insertStatem = null;
		// The Oracle START WITH/CONNECT BY query returns the given namespace and every descendant
		// reached through PARENTID, and each one gets its own link row with a fresh key.
		String query = "SELECT NAMESPACEID FROM BFS_BFMS_NAMESPACE START WITH NAMESPACEID = ? CONNECT BY PRIOR NAMESPACEID = PARENTID";
		String insertGroup = "INSERT INTO BFS_BFMS_NAMESPACE_GROUP_REF(NGREFID,NAMESPACEID,GROUPID) VALUES(?,?,?)";
		ResultSet rset = null;
		try {
			conn = new DBOperation().getCon();
			pstatem = conn.prepareStatement(query);
			pstatem.setString(1, namespaceId);
			rset = pstatem.executeQuery();
			while(rset.next()){
				int pk = PrimaryKey.getNamespaceAndGroupRefKey();
				// Each loop pass closes the previous insert statement before preparing the next.
				// The one left open after the loop is closed in finally.
				DatabaseManager.closePreparedStatement(insertStatem);
				insertStatem = conn.prepareStatement(insertGroup);
				insertStatem.setInt(1, pk);
				insertStatem.setString(2, rset.getString("NAMESPACEID"));
				insertStatem.setString(3, groupId);
				insertStatem.executeUpdate();				
			}			
		}
		catch (PersistenceException e) {
			e.printStackTrace();
			return 0;
		}
		catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}finally{
			DatabaseManager.closePreparedStatement(insertStatem);
			DatabaseManager.closeResultSet(rset);
			DatabaseManager.closePreparedStatement(pstatem);
			DatabaseManager.closeConnection(conn);
		}
		return 1;
	}
	/**
	 * Mirrors grantPo, deleting the group's link from the given namespace and from each of its
	 * descendants found by the same hierarchical query.
	 */
	public int revomePo(String namespaceId, String groupId){
		Connection conn=null;		
		PreparedStatement pstatem = null;
		PreparedStatement removeStatem = null;
		String query = "SELECT NAMESPACEID FROM BFS_BFMS_NAMESPACE START WITH NAMESPACEID = ? CONNECT BY PRIOR NAMESPACEID = PARENTID";
		String removeGroup = "DELETE FROM BFS_BFMS_NAMESPACE_GROUP_REF WHERE NAMESPACEID=? AND GROUPID=?";
		ResultSet rset = null;
		try {
			conn = new DBOperation().getCon();
			pstatem = conn.prepareStatement(query);
			pstatem.setString(1, namespaceId);
			rset = pstatem.executeQuery();
			while(rset.next()){				
				DatabaseManager.closePreparedStatement(removeStatem);
				removeStatem = conn.prepareStatement(removeGroup);
				removeStatem.setString(1, rset.getString("NAMESPACEID"));
				removeStatem.setString(2, groupId);
				removeStatem.executeUpdate();
			}
		}
		catch (PersistenceException e) {
			e.printStackTrace();
			return 0;
		}
		catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}finally{
			DatabaseManager.closePreparedStatement(removeStatem);
			DatabaseManager.closeResultSet(rset);
			DatabaseManager.closePreparedStatement(pstatem);
			DatabaseManager.closeConnection(conn);
		}
		return 1;
	}

	public Map showCurrentPopedom(String namespaceId){
		Connection conn=null;
		PreparedStatement pstatem = null;
		Map map = null;
		Map map1 = null;
		// "Held" means a link directly to this namespace, and descendants are not consulted. "Not
		// held" means groups with no such link and POPEDOM below 1.
		String queryHold = "SELECT a.* FROM BFS_BFMS_USER_GROUP a,BFS_BFMS_NAMESPACE_GROUP_REF b, BFS_BFMS_NAMESPACE c WHERE a.GROUPID=b.GROUPID and b.NAMESPACEID=c.NAMESPACEID and c.NAMESPACEID=?";
		String queryNotHold = "SELECT a.* FROM BFS_BFMS_USER_GROUP a WHERE NOT EXISTS( select b.NAMESPACEID FROM BFS_BFMS_NAMESPACE_GROUP_REF b, BFS_BFMS_NAMESPACE c WHERE a.GROUPID=b.GROUPID and b.NAMESPACEID=c.NAMESPACEID and c.NAMESPACEID=?) and  a.POPEDOM < 1";
		ResultSet rset = null;
		List hold = new ArrayList();
		List notHold = new ArrayList();
		try {
			conn = new DBOperation().getCon();
			pstatem = conn.prepareStatement(queryHold);
			pstatem.setString(1, namespaceId);
			rset = pstatem.executeQuery();
			while(rset.next()){				
				map1 = new HashMap();
				map1.put("groupId", rset.getString("GROUPID"));
				map1.put("groupName", rset.getString("GROUPNAME"));
				hold.add(map1);
			}
			
			// The first result set and statement are closed explicitly before the variables are
			// reused. The finally block closes whichever pair is current.
			rset.close();
			pstatem.close();
			pstatem = conn.prepareStatement(queryNotHold);
			pstatem.setString(1, namespaceId);
			rset = pstatem.executeQuery();
			while(rset.next()){				
				map1 = new HashMap();
				map1.put("groupId", rset.getString("GROUPID"));
				map1.put("groupName", rset.getString("GROUPNAME"));
				notHold.add(map1);
			}
			rset.close();
			pstatem.close();		
			
			// The map is created only after both queries succeed, so a caught exception makes the
			// method return null instead of a map of two lists.
			map = new HashMap();
			map.put("holdPopedom", hold);
			map.put("notHoldPopedom", notHold);			
		}
		catch (PersistenceException e) {
			e.printStackTrace();
		}
		catch (SQLException e) {
			e.printStackTrace();			
		}finally{
			DatabaseManager.closeResultSet(rset);
			DatabaseManager.closePreparedStatement(pstatem);
			DatabaseManager.closeConnection(conn);
		}
		return map;
	}

	
	public int  checkForUniqueness(String columnName,String value,String actionType,String index){
		Connection conn=null;
		PreparedStatement ps = null;
		ResultSet rset = null;
		String sql = null;
		int returnValues = 0;
		try {
			conn = new DBOperation().getCon();
			// "update" excludes the row whose GROUPID equals index, so a group keeping its own
			// name is not a clash, while "insert" checks every group. Any other actionType leaves
			// ps null, and the resulting NullPointerException is not caught here.
			if(actionType.equals("update")){
				sql = "SELECT GROUPNAME FROM BFS_BFMS_USER_GROUP WHERE GROUPNAME=? AND GROUPID != ?";
				ps = conn.prepareStatement(sql);				
				ps.setString(1, value);
				ps.setString(2, index);
			}
			if(actionType.equals("insert")){
				sql = "SELECT GROUPNAME FROM BFS_BFMS_USER_GROUP WHERE GROUPNAME=?";	
				ps = conn.prepareStatement(sql);
				ps.setString(1, value);
			}
			rset = ps.executeQuery();
			if(rset.next()){
				returnValues =  2;
			}else{
				returnValues =  0;
			}
		} catch (PersistenceException e) {
			e.printStackTrace();
			// A failed lookup reports 2, the same as an existing name, so callers treat errors as
			// "name taken".
			returnValues =  2;
		}catch (SQLException e) {
			e.printStackTrace();
			returnValues =  2;
		}finally{
			DatabaseManager.closeResultSet(rset);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(conn);
		}
		return returnValues;
	}
	
	
}
