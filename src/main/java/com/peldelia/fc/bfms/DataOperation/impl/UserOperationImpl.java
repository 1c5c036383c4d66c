/*
 * Data access for user accounts: listing, counting, creating, deleting and looking up users,
 * checking name availability, and logging in with or without a password. Paged listing is handed
 * to a database-specific class chosen by the configured database type. Every other method opens
 * its own connection from DBOperation, runs fixed parameterised SQL and releases the result set,
 * statement and connection in a finally block through DatabaseManager. Failures are printed and
 * turned into a sentinel result (0, an empty map or null) instead of being thrown, so callers must
 * check return values.
 */
package com.peldelia.fc.bfms.DataOperation.impl;

import com.kp.db.DBOperation;
import com.kp.persistance.PersistenceException;
import com.peldelia.fc.bfms.DataOperation.IUserOperation;
import com.peldelia.fc.bfms.DataOperation.oracle.UserOperation;
import com.peldelia.fc.bfms.interfaceClass.console.PrimaryKey;
import com.peldelia.fc.common.DatabaseManager;
import com.peldelia.fc.common.DatabaseUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserOperationImpl implements IUserOperation {
	/**
	 * 获取用户分页列表
	 */
	public List getUserListWithPage(String name,String begin, String length) {
		// The type string picks the SQL dialect implementation; any value other than "sqlserver"
		// or "db2", including null, falls through to the Oracle one.
		String dbType = DatabaseUtil.getDBType();
		if("oracle".equals(dbType)){
			return new UserOperation().getUserListWithPage(name,begin, length);
		}
		if("sqlserver".equals(dbType)){
			return new com.peldelia.fc.bfms.DataOperation.sqlserver.UserOperation().getUserListWithPage(name,begin, length);
		}
		if("db2".equals(dbType)){
			return new com.peldelia.fc.bfms.DataOperation.db2.UserOperation().getUserListWithPage(name,begin, length);
		}
		return new UserOperation().getUserListWithPage(name,begin, length);
	}
	
	/**
	 * 删除用户
	 */
	public int delUser(String userId) {
		Connection conn = null;
		PreparedStatement pstatem = null;
		String delUser = "DELETE FROM BFS_BFMS_USER WHERE USERID =?";
		String delRef = "DELETE FROM BFS_BFMS_USER_GROUP_REF WHERE USERID =?";
		try {
			// The group links are removed after the user row on the same connection. The method
			// returns 1 whenever both statements run, even if no row matched the id.
			conn = new DBOperation().getCon();
			pstatem = conn.prepareStatement(delUser);
			pstatem.setString(1, userId);
			pstatem.executeUpdate();
			// The first statement is closed here because the variable is reused; the finally block
			// only closes whichever statement it holds last.
			pstatem.close();
			pstatem = conn.prepareStatement(delRef);
			pstatem.setString(1, userId);
			pstatem.executeUpdate();
		}catch (PersistenceException e) {
			e.printStackTrace();
			return 0;
		}catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}finally{
			DatabaseManager.closePreparedStatement(pstatem);
			DatabaseManager.closeConnection(conn);
		}
		return 1;
	}
	
	/**
	 * 插入用户
	 */
	public int insertUser(Map map) {
		Connection conn = null;
		PreparedStatement pstatem = null;
		String insertUser = "INSERT INTO BFS_BFMS_USER(USERID,UNAME,CHNAME,UPASS) VALUES(?,?,?,?)";
		try {
			conn = new DBOperation().getCon();
			// The new USERID comes from PrimaryKey rather than the database. The map must hold the
			// keys "uName", "chName" and "uPass" as strings, or the cast throws.
			int pk = PrimaryKey.getUserKey();
			pstatem = conn.prepareStatement(insertUser);
			pstatem.setInt(1,pk);
			pstatem.setString(2, (String)map.get("uName"));
			pstatem.setString(3, (String)map.get("chName"));
			pstatem.setString(4,(String)map.get("uPass"));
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
	 * 通过用户ID获取用户
	 */
	public Map getUser(String userId) {
		String sql = "SELECT USERID,UNAME,UPASS FROM BFS_BFMS_USER WHERE USERID=?";
		Map map =new HashMap();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1,userId);
			rs = ps.executeQuery();
			map = new HashMap();
			// An unknown id or any exception leaves the map empty, so callers cannot tell "not
			// found" from a failure.
			if (rs.next()){
				map.put("userId", rs.getString("USERID"));
				map.put("uName",rs.getString("UNAME"));
				map.put("uPass",rs.getString("UPASS"));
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
	
	public int checkUserName(String name) {
		String sql = "SELECT UNAME FROM BFS_BFMS_USER WHERE UNAME=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1,name);
			rs = ps.executeQuery();
			// Returns 1 when no row has that name, meaning it is free, and 0 when it is taken or
			// the query fails.
			if (!rs.next()) {
				return 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}finally{
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return 0;
	}
	
	public int getUserListCount(String uName) {
		Connection conn = null;
		PreparedStatement pstatem = null;
		String query = "SELECT COUNT(USERID) COUNT FROM BFS_BFMS_USER WHERE UNAME LIKE ?";
		ResultSet rset = null;
		try {
			conn = new DBOperation().getCon();
			pstatem = conn.prepareStatement(query);
			// The name is wrapped in wildcards for a substring match, e.g. "ad" counts "admin" and
			// "lead". A null name becomes the literal pattern "%null%".
			pstatem.setString(1,"%"+uName+"%");
			rset = pstatem.executeQuery();
			rset.next();
			return rset.getInt("count");
		}catch (PersistenceException e) {
			e.printStackTrace();
			return 0;
		}catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}finally{
			DatabaseManager.closeResultSet(rset);
			DatabaseManager.closePreparedStatement(pstatem);
			DatabaseManager.closeConnection(conn);
		}
	}
	
	public Map login(String userName, String userPass) {
		//检查用户名
		String queryUser = "SELECT USERID,UNAME,UPASS FROM BFS_BFMS_USER WHERE UNAME = ? AND UPASS = ?";
		//检查用户是否为管理员的SQL
		String queryUserLevel = "SELECT C.GROUPNAME,C.POPEDOM FROM "+
			"(SELECT USERID FROM BFS_BFMS_USER WHERE USERID =?)A "+
			"LEFT JOIN BFS_BFMS_USER_GROUP_REF B ON A.USERID = B.USERID "+
			"LEFT JOIN BFS_BFMS_USER_GROUP C ON B.GROUPID = C.GROUPID "+
			"WHERE C.POPEDOM =1";
		
		PreparedStatement pstate = null;
		Connection conn = null;
		ResultSet rset = null;
		Map map = new HashMap();
		try {
			conn = new DBOperation().getCon();
			pstate = conn.prepareStatement(queryUser);
			pstate.setString(1, userName);
			pstate.setString(2, userPass);
			rset = pstate.executeQuery();
			// Name and password must both match exactly. Only the first matching row is used.
			if(rset.next()){
				map.put("isLogin", "true");
				map.put("userName",rset.getString("UNAME"));
				map.put("userId",rset.getString("USERID"));
				rset.close();
				pstate.close();
				pstate = conn.prepareStatement(queryUserLevel);
				pstate.setString(1, (String)map.get("userId"));
				rset = pstate.executeQuery();
				// The WHERE on C.POPEDOM discards the rows the outer joins add for users without
				// groups, so a row comes back only if the user belongs to a group with POPEDOM 1.
				// Note the inverted coding: "0" marks such a user and "1" marks everyone else.
				if(rset.next()){//拥有管理查改权限
					map.put("admin", "0");
				}else{
					map.put("admin", "1");
				}
			}else{
				map.put("isLogin", "false");
			}
			
		} catch (PersistenceException e) {
			// A database failure yields null rather than a map with "isLogin" set to "false", so
			// callers must test for null before reading keys.
			map = null;
			e.printStackTrace();
			return map;
		} catch (SQLException e) {
			e.printStackTrace();
			map = null;
			return map;
		}finally{
			DatabaseManager.closeResultSet(rset);
			DatabaseManager.closePreparedStatement(pstate);
			DatabaseManager.closeConnection(conn);
		}
		return map;
		
	}

	/**
	 * 同步方式登录
	 */
	public Map syncLogin(String userName) {
		// Looks the user up by name alone, with no password check. Everything after the lookup,
		// including the "admin" coding and the null result on failure, matches login.
		String queryUser = "SELECT USERID,UNAME,UPASS FROM BFS_BFMS_USER WHERE UNAME = ?";
		//检查用户是否为管理员的SQL
		String queryUserLevel = "SELECT C.GROUPNAME,C.POPEDOM FROM "+
			"(SELECT USERID FROM BFS_BFMS_USER WHERE USERID =?)A "+
			"LEFT JOIN BFS_BFMS_USER_GROUP_REF B ON A.USERID = B.USERID "+
			"LEFT JOIN BFS_BFMS_USER_GROUP C ON B.GROUPID = C.GROUPID "+
			"WHERE C.POPEDOM =1";
		Connection conn = null;
		PreparedStatement pstate = null;
		ResultSet rset = null;
		Map map = new HashMap();
		try {
			conn = new DBOperation().getCon();
			pstate = conn.prepareStatement(queryUser);
			pstate.setString(1, userName);
			rset = pstate.executeQuery();
			if(rset.next()){
				map.put("isLogin", "true");
				map.put("userName",rset.getString("UNAME"));
				map.put("userId",rset.getString("USERID"));
				rset.close();
				pstate.close();
				pstate = conn.prepareStatement(queryUserLevel);
				pstate.setString(1, (String)map.get("userId"));
				rset = pstate.executeQuery();
				if(rset.next()){//拥有管理查改权限
					map.put("admin", "0");
				}else{
					map.put("admin", "1");
				}
			}else{
				map.put("isLogin", "false");
			}
		}catch (PersistenceException e) {
			map = null;
			e.printStackTrace();
			return map;
		} catch (SQLException e) {
			e.printStackTrace();
			map = null;
			return map;
		}finally{
			DatabaseManager.closeResultSet(rset);
			DatabaseManager.closePreparedStatement(pstate);
			DatabaseManager.closeConnection(conn);
		}
		return map;
	}
}
