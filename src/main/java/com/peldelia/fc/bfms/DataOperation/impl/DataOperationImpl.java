/*
 * Stores, reads, counts and validates rows of the BFS_BFMS_DATAFUNS table. Paged listing is
 * delegated per database type, while every other method opens its own connection through
 * DBOperation and releases it in a finally block through DatabaseManager. Most failures are
 * printed and swallowed, so callers get a default such as 0 or a map missing keys instead of an
 * exception. getInsertCheck and checkForUniqueness return the same code scheme, with 0 or 1 for an
 * available name or URL and 2 or 3 for one that is taken.
 */
package com.peldelia.fc.bfms.DataOperation.impl;

import com.kp.db.DBOperation;
import com.kp.persistance.PersistenceException;
import com.peldelia.fc.bfms.DataOperation.IDataOperation;
import com.peldelia.fc.bfms.interfaceClass.console.PrimaryKey;
import com.peldelia.fc.common.DatabaseManager;
import com.peldelia.fc.common.DatabaseUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据函数操作类
 *@see IDataOperation
 */
public class DataOperationImpl implements IDataOperation {

	/**
	 * 分页查询数据函数列表，按数据库类型分派到对应实现
	 * @see IDataOperation#getDataListWithPage(String,String,String,String,String)
	 */
	public ArrayList getDataListWithPage(String query_datafunname,
			String query_flag, String query_datafunurl,String begin,String length) {
		String dbType = DatabaseUtil.getDBType();
		if ("oracle".equals(dbType)) {
			return (new com.peldelia.fc.bfms.DataOperation.oracle.DataOperation()).getDataListWithPage(query_datafunname, query_flag,query_datafunurl,begin,length);
		} else if ("sqlserver".equals(dbType)) {
			return (new com.peldelia.fc.bfms.DataOperation.sqlserver.DataOperation()).getDataListWithPage(query_datafunname, query_flag,query_datafunurl,begin,length);
		} else if ("db2".equals(dbType)) {
			return (new com.peldelia.fc.bfms.DataOperation.db2.DataOperation()).getDataListWithPage(query_datafunname, query_flag,query_datafunurl,begin,length);
		}
		// A null or unrecognised database type falls back to the Oracle implementation.
		return (new com.peldelia.fc.bfms.DataOperation.oracle.DataOperation()).getDataListWithPage(query_datafunname, query_flag,query_datafunurl,begin,length);
	}

	/**
	 * 获取查询条件的数据函数列表的总记录数
	 * @see IDataOperation#getDataListCount(String,String,String)
	 */
	public int getDataListCount(String query_datafunname, String query_flag,
			String query_datafunurl) {
		// Wrapping in % turns both filters into substring matches, so "pay" matches "prepayment";
		// a null argument becomes the literal text "%null%".
		query_datafunname = "%" + query_datafunname + "%";
    	query_datafunurl = "%" + query_datafunurl + "%";
		String sql = "SELECT COUNT(1) COUNT FROM BFS_BFMS_DATAFUNS " 
				+           "WHERE DATAFUNNAME LIKE ? AND FLAG = ? AND DATAFUNURL LIKE ?";				
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int count = 0;
		try {
			DBOperation dbo = new DBOperation();
			con = dbo.getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, query_datafunname);
			// The flag must be a numeric string; otherwise NumberFormatException is caught below
			// and the count stays 0.
			ps.setInt(2, Integer.parseInt(query_flag));
			ps.setString(3, query_datafunurl);		
			rs = ps.executeQuery();
			rs.next();
            count = Integer.parseInt(rs.getString("COUNT"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return count;
	}

	/**
	 * 删除数据函数
	 * @see IDataOperation#deleteDataByID(String)
	 */
	public int deleteDataByID(String queryID) {
		String sql = "DELETE FROM BFS_BFMS_DATAFUNS WHERE DATAFUNID = ?";		
		Connection con = null;
		PreparedStatement ps = null;
		int returnValue = 0;
		try {
			DBOperation dbo = new DBOperation();
			con = dbo.getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, queryID);
			// executeUpdate gives the number of rows removed, so 0 means either no matching id or
			// a caught error.
			returnValue = ps.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return returnValue;
	}

	/**
	 * 插入数据函数的验证方法
	 * @see IDataOperation#getInsertCheck(String,String)
	 */
	public int getInsertCheck(String name, String type) {
		String sql = null;
		// Any type other than "name", including "url", checks the DATAFUNURL column; a null type
		// throws NullPointerException before the try block.
		if (type.equals("name")) {
			sql = "SELECT COUNT(1) COUNT FROM BFS_BFMS_DATAFUNS "
				+ "WHERE DATAFUNNAME=?";
		} else {
			sql = "SELECT COUNT(1) COUNT FROM BFS_BFMS_DATAFUNS "
				+ "WHERE DATAFUNURL=?";
		}
		int returnValue = 0;
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int count = 0;
		try {
			DBOperation dbo = new DBOperation();
			con = dbo.getCon();
			ps = con.prepareStatement(sql);
			// The same value is bound whichever column was chosen above.
			ps.setString(1, name);
			rs = ps.executeQuery();
			rs.next();
			count = Integer.parseInt(rs.getString("COUNT"));
			// Codes are 0 for a free name, 1 for a free URL, 2 for a taken name and 3 for a taken
			// URL. On an exception the taken code for the checked type is returned.
			if (count > 0) {
				if (type.equals("name"))
					returnValue = 2;
				else
					returnValue = 3;					
			} else {
				if (type.equals("name"))
					returnValue = 0;
				else
					returnValue = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			returnValue = type.equals("name") ? 2 : 3;
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return returnValue;
	}

	/**
	 * 插入数据函数
	 * @see IDataOperation#InsertData(Map)
	 */
	public int InsertData(Map map) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int returnValue = 0;
		try {
			DBOperation dbo = new DBOperation();
			con = dbo.getCon();
			// The positional insert relies on the table having exactly six columns in the order
			// id, name, URL, params, description, flag.
			String sql = "INSERT INTO BFS_BFMS_DATAFUNS VALUES(?,?,?,?,?,?)";
			ps = con.prepareStatement(sql);
			// The id comes from PrimaryKey.geVarPrimaryKey, not from the map, so any "datafunid"
			// entry in the map is ignored.
			int key = PrimaryKey.geVarPrimaryKey();
			ps.setInt(1, key);
			ps.setString(2, (String) map.get("datafunname"));
			ps.setString(3, (String) map.get("datafunurl"));
			ps.setString(4, (String) map.get("params"));
			ps.setString(5, (String) map.get("datafundesc"));
			// A missing or non-numeric "flag" makes parseInt throw; the error is caught and 0 is
			// returned with nothing inserted.
			ps.setInt(6, Integer.parseInt((String) map.get("flag")));
			returnValue = ps.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return returnValue;
	}

	/**
	 * 修改数据函数时取出数据函数的相关信息
	 * @see IDataOperation#getDataPreUpdate(String)
	 */
	public Map getDataPreUpdate(String queryID) {
		String sql = "";
		sql = "SELECT * FROM BFS_BFMS_DATAFUNS WHERE DATAFUNID=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Map map = new HashMap();
		try {
			DBOperation dbo = new DBOperation();
			con = dbo.getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, queryID);
			rs = ps.executeQuery();
			// Keys are put one at a time, so if no row matches or a read fails, the map comes back
			// holding only the keys put before the exception.
			rs.next();
			map.put("datafunid", rs.getString("DATAFUNID"));
			map.put("datafunname", rs.getString("DATAFUNNAME"));
			map.put("datafunurl", rs.getString("DATAFUNURL"));
			map.put("params", rs.getString("PARAMS"));
			map.put("datafundesc", rs.getString("DATAFUNDESC"));
			// Every value, flag included, is stored as a String, which is the form InsertData and
			// UpdateDataByID parse back with Integer.parseInt.
			map.put("flag", rs.getString("FLAG"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return map;
	}

	/**
	 * 更新数据函数
	 * @see IDataOperation#UpdateDataByID(Map)
	 */
	public int UpdateDataByID(Map map) {
		// Only the URL, params and description change; the name and flag of an existing row are
		// left as they are.
		String sql = "UPDATE BFS_BFMS_DATAFUNS SET DATAFUNURL=?,PARAMS=?,DATAFUNDESC=?"
				   +   " WHERE DATAFUNID=?";
		Connection con = null;
		PreparedStatement ps = null;
		int returnValue = 0;
		try {
			DBOperation dbo = new DBOperation();
			con = dbo.getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, (String) map.get("datafunurl"));
			ps.setString(2, (String) map.get("params"));
			ps.setString(3, (String) map.get("datafundesc"));
			// The id must be numeric; a non-numeric or missing id is caught and 0 rows are
			// reported as updated.
			ps.setInt(4, Integer.parseInt((String) map.get("datafunid")));
			returnValue = ps.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return returnValue;
	}
	
	/**
	 * 校验数据函数名称或请求地址的唯一性
	 * 返回 0/1 表示名称/地址可用，2/3 表示名称/地址已存在，出错时返回 2
	 */
	public int checkForUniqueness(String columnName, String value,
			String actionType, String index) {

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rset = null;
		String sql = null;
		int returnValues = 0;
		try {
			DBOperation dbo = new DBOperation();
			conn = dbo.getCon();
			// In update mode only the name is checked, whatever columnName says, and the row being
			// edited is excluded. If row 5 is named "report", editing row 7 to "report" gives 2,
			// while saving row 5 unchanged gives 0.
			if (actionType.equals("update")) {
				sql = "SELECT DATAFUNID FROM BFS_BFMS_DATAFUNS "
						+ "WHERE DATAFUNNAME=? AND DATAFUNID != ?";
				ps = conn.prepareStatement(sql);
				ps.setString(1, value);
				ps.setString(2, index);
				rset = ps.executeQuery();
				if (rset.next()) {					
					returnValues = 2;// 编辑提交时此数据函数名称已经存在
				} else {			
					returnValues = 0;
				}
			}
			// In insert mode columnName picks the column; any other columnName or actionType
			// leaves the result at 0.
			if (actionType.equals("insert")) {
				if (columnName.equals("datafunname")) {
					sql = "SELECT DATAFUNID FROM BFS_BFMS_DATAFUNS "
							+ "WHERE DATAFUNNAME= ?";
					ps = conn.prepareStatement(sql);
					ps.setString(1, value);
					rset = ps.executeQuery();
					if (rset.next()) {
						returnValues = 2;// 添加提交时此数据函数名称已经存在
					} else {						
						returnValues = 0;
					}
				}
				if (columnName.equals("datafunurl")) {					
					sql = "SELECT DATAFUNID FROM BFS_BFMS_DATAFUNS "
							+ "WHERE DATAFUNURL=?";					
					ps = conn.prepareStatement(sql);
					ps.setString(1, value);
					rset = ps.executeQuery();
					// On insert the URL check reports 3 for a taken address and 1 for a free one,
					// mirroring 2 and 0 for names.
					if (rset.next()) {						
						returnValues = 3; // 添加提交时此数据函数请求地址已经存在
					} else {					
						returnValues = 1;
					}
				}
			}

		} catch (PersistenceException e) {
			e.printStackTrace();
			returnValues = 2;
		} catch (SQLException e) {
			e.printStackTrace();
			returnValues = 2;
		} finally {
			DatabaseManager.closeResultSet(rset);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(conn);
		}
		return returnValues;
	}

}
