/*
 * Data access for entries in BFS_BFMS_VARS, plus delete and version checks that read form template
 * tables. Each method opens its own DBOperation connection, runs parameterised SQL and closes
 * everything through DatabaseManager in a finally block. Paged listing is handed to a
 * dialect-specific class chosen by the configured database type. Results come back as small
 * integer codes or maps, and most methods turn exceptions into a default code or an empty map.
 * Most of them read their arguments as decimal strings: queryID is parsed as an int in several
 * places, and form ids are derived by subtracting 2000000 from it.
 */
package com.peldelia.fc.bfms.DataOperation.impl;

import com.kp.db.DBOperation;
import com.kp.persistance.PersistenceException;
import com.peldelia.fc.bfms.DataOperation.IVarOperation;
import com.peldelia.fc.bfms.DataOperation.oracle.VarOperation;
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

public class VarOperationImpl implements IVarOperation {
	
	public ArrayList getVarListWithPage(String queryID,String begin,String length,String type) {
		// The type string picks the SQL dialect implementation; any value other than "sqlserver"
		// or "db2", including null, falls through to the Oracle one.
		String dbType = DatabaseUtil.getDBType();
		if("oracle".equals(dbType)){
			return new VarOperation().getVarListWithPage(queryID, begin, length, type);
		}
		if("sqlserver".equals(dbType)){
			return new com.peldelia.fc.bfms.DataOperation.sqlserver.VarOperation().getVarListWithPage(queryID, begin, length, type);
		}
		if("db2".equals(dbType)){
			return new com.peldelia.fc.bfms.DataOperation.db2.VarOperation().getVarListWithPage(queryID, begin, length, type);
		}
		return new VarOperation().getVarListWithPage(queryID, begin, length, type);
	}
	
	public int getDeleteCheck(String queryID) {
		String sql1 = "SELECT count(1) count FROM BFS_BFMS_FORMTEMPLATE where FORMDEFID=?";
		String sql2 = "SELECT count(1) count FROM BFS_BFMS_FORMINST where FORMDEFID=?";
		int returnValue = 1;
		Connection con = null;
		PreparedStatement ps1 = null;
		ResultSet rs1 = null;
		int count1 = 0;
		PreparedStatement ps2 = null;
		ResultSet rs2 =null;
		int count2 = 0;
		try {
			con = new DBOperation().getCon();
			ps1 = con.prepareStatement(sql1);
			// The form id is queryID minus 2000000, e.g. "2000005" queries FORMDEFID 5. A
			// non-numeric queryID throws inside the try and yields 2.
			int i = Integer.parseInt(queryID)-2000000;
			ps1.setString(1, String.valueOf(i));
			rs1 = ps1.executeQuery();
			rs1.next();
			count1 = Integer.parseInt(rs1.getString("count"));
			if (count1 > 0) {
				returnValue = 2;
			}
			ps2 = con.prepareStatement(sql2);
			ps2.setInt(1, Integer.parseInt(queryID) - 2000000);
			rs2 = ps2.executeQuery();
			rs2.next();
			count2 = Integer.parseInt(rs2.getString("count"));
			// Result codes: 1 when neither table references the form, 2 when only templates do,
			// and 3 whenever instances exist, since the second check overrides the first. Any
			// error also gives 2.
			if (count2 > 0) {
				returnValue = 3;
			}
		} catch (Exception e) {
			e.printStackTrace();
			returnValue = 2;
		}finally{
			DatabaseManager.closeResultSet(rs1);
			DatabaseManager.closeResultSet(rs2);
			DatabaseManager.closePreparedStatement(ps1);
			DatabaseManager.closePreparedStatement(ps2);
			DatabaseManager.closeConnection(con);
		}
		return returnValue;
	}
	

	/**
	 * 判断插入内容是否已存在
	 */
	public int getInsertCheck(String name, String type) {
		String sql = null;
		// Type must be non-null because the comparison runs before the try. Any value other than
		// "varname" checks VARCHNAME.
		if (type.equals("varname")) {
			sql = "SELECT COUNT(1) COUNT FROM BFS_BFMS_VARS T WHERE T.VARNAME = ?";
		} else {
			sql = "SELECT COUNT(1) COUNT FROM BFS_BFMS_VARS T WHERE T.VARCHNAME = ?";
		}

		int returnValue = 0;
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int count = 0;
		try {
			con = new DBOperation().getCon();

			ps = con.prepareStatement(sql);
			ps.setString(1, name);
			rs = ps.executeQuery();

			rs.next();
			count = Integer.parseInt(rs.getString("count"));

			// Codes: a free name gives 0 and a free Chinese name gives 1; a taken name gives 2 and
			// a taken Chinese name gives 3. The catch returns the "taken" code for the column
			// being checked.
			if (count > 0) {
				if (type.equals("varname")) {
					returnValue = 2;
				} else {
					returnValue = 3;
				}
			} else {
				if (type.equals("varname")) {
					returnValue = 0;
				} else {
					returnValue = 1;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			returnValue = type.equals("varname") ? 2 : 3;
		}finally{
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}

		return returnValue;
	}

	/**
	 * 获得分页显示的变量条数
	 */
	public int getVarListCount(String queryID, String type) {
		String sql = "";
		// With type "1" the count is limited to VARTYPE 1 in namespace queryID. Any other type
		// counts all VARTYPE 0 rows and ignores queryID. On error the count stays 0.
		if (type.equals("1")) {
			sql = "SELECT COUNT(1) COUNT FROM BFS_BFMS_VARS WHERE VARTYPE=1 AND NAMESPCEID=?";
		} else {
			sql = "SELECT COUNT(1) COUNT FROM BFS_BFMS_VARS WHERE VARTYPE=0";
		}

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int count = 0;
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			if (type.equals("1")) {
				ps.setString(1, queryID);
			}
			rs = ps.executeQuery();
			rs.next();
			count = Integer.parseInt(rs.getString("count"));
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return count;
	}

	/**
	 * 按vars表主键获取一条变量数据
	 */
	public Map getVarPreUpdate(String queryID) {
		String sql = "";
		sql = "SELECT * FROM BFS_BFMS_VARS WHERE VARID=?";

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Map map = new HashMap();
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, queryID);
			rs = ps.executeQuery();
			// The result of next() is not checked. When no row matches, the first getString
			// throws, the catch swallows it, and the map comes back empty.
			rs.next();
			// 结果键: varid,varname,varchname,vartype,reflector,namespaceid,params
			map.put("varid", rs.getString("VARID"));
			map.put("varname", rs.getString("VARNAME"));
			map.put("varchname", rs.getString("VARCHNAME"));
			map.put("vartype", rs.getString("VARTYPE"));
			map.put("reflector", rs.getString("REFLECTOR"));
			// The column is spelled NAMESPCEID, but its value is stored under the key
			// "namespaceid".
			map.put("namespaceid", rs.getString("NAMESPCEID"));
			map.put("params", rs.getString("PARAMS"));
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return map;
	}

	/**
	 * 按主键ID删除一条　变量数据
	 */
	public int deleteVarByID(String queryID) {
		// The id is parsed and re-rendered before it is concatenated into the SQL. A non-numeric
		// value throws NumberFormatException to the caller before any connection opens, and a form
		// like "007" becomes "7".
		int tmp = Integer.parseInt(queryID);
		queryID = String.valueOf(tmp);
		String sql1 = "DELETE FROM BFS_BFMS_VARS WHERE VARID= " + queryID + "";

		Connection con = null;
		PreparedStatement ps1 = null;
		int returnValue = 0;
 
		try {
			con = new DBOperation().getCon();

			ps1 = con.prepareStatement(sql1);
			ps1.executeUpdate();

			// Returns 1 once the statement runs, even if no row had that VARID, and 0 on error.
			returnValue = 1;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			DatabaseManager.closePreparedStatement(ps1);
			DatabaseManager.closeConnection(con);
		}
		return returnValue;
	}

	/**
	 * 插入一条变量数据，变量名已存在时返回2
	 */
	public int InsertVar(Map map) {
		Connection con = null;
		PreparedStatement ps1 = null;
		ResultSet rs = null;
		int returnValue = 0;
		try {
			con = new DBOperation().getCon();

			String query = "SELECT VARNAME FROM BFS_BFMS_VARS WHERE VARNAME =?";
			ps1 = con.prepareStatement(query);
			ps1.setString(1, (String) map.get("varname"));
			rs = ps1.executeQuery();
			if (rs.next()) {
				// An existing VARNAME returns 2 at once; the finally block still closes the
				// query's result set, statement and connection.
				return 2;
			}
			// The lookup's result set and statement are closed here because ps1 is reused for the
			// insert, and the finally block only sees the last ones.
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps1);
			
			// The VALUES list is positional, so the parameter order below must follow the table's
			// column order.
			String sql = "INSERT INTO BFS_BFMS_VARS VALUES(?,?,?,?,?,?,?)";
			ps1 = con.prepareStatement(sql);
			// 获得主键值
			int key = PrimaryKey.geVarPrimaryKey();
			ps1.setInt(1, key);
			ps1.setString(2, (String) map.get("varname"));
			ps1.setString(3, (String) map.get("varchname"));
			ps1.setInt(4, Integer.parseInt((String) map.get("vartype")));
			ps1.setString(5, (String) map.get("reflector"));
			String str =(String) map.get("namespaceid");
			// VARTYPE "0" stores -1 as the namespace and ignores "namespaceid". Any other type
			// requires a numeric "namespaceid", or parsing throws and the method returns 0.
			if (((String) map.get("vartype")).equals("0")) {
				ps1.setInt(6, -1);
			}else {
				ps1.setInt(6, Integer.parseInt((String) map.get("namespaceid")));
			}
			ps1.setString(7, (String) map.get("params"));
			// Holds the insert count, normally 1. Any exception leaves 0.
			returnValue = ps1.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps1);
			DatabaseManager.closeConnection(con);
		}

		return returnValue;
	}

	/**
	 * 获取当前版本状态
	 */
	public Map getVersioinInfoByID(String queryID) {
		String sql = "SELECT * FROM BFS_BFMS_FORMTEMPLATE_TMP where domainid=? and formdefid=?";

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Map map = new HashMap();
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, "0");
			// Domain "0" is fixed, and formdefid uses the same queryID minus 2000000 offset as
			// getDeleteCheck. Only the first row is read, and a missing row gives an empty map.
			ps.setInt(2, Integer.parseInt(queryID) - 2000000);
			rs = ps.executeQuery();
			rs.next();
			map.put("formdefname", rs.getString("formdefname"));
			map.put("formchname", rs.getString("formchname"));
			map.put("versionsign", rs.getString("versionsign"));
			map.put("currentstate", rs.getString("currentstate"));
			map.put("createtime", rs.getString("createtime"));
			map.put("versiondesc", rs.getString("versiondesc"));
			map.put("description", rs.getString("description"));
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return map;
	}

	public int UpdateVarByID(String queryID, String reflector, String params) {
		String sql = "UPDATE BFS_BFMS_VARS SET REFLECTOR=?, PARAMS=? WHERE VARID = ?";
		Connection con = null;
		PreparedStatement ps = null;
		int returnValue = 0;
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, reflector);
			ps.setString(2, params);
			// A non-numeric queryID throws inside the try and is caught, so the method returns 0,
			// the same as when no row was updated.
			ps.setInt(3, Integer.parseInt(queryID));
			returnValue = ps.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return returnValue;
	}

	/**
	 * 新增或更新时查重：变量名重复返回2，中文名重复返回3，
	 * 不重复时变量名返回0、中文名返回1
	 */
	public int checkForUniqueness(String columnName, String value,
			String actionType, String index) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rset = null;
		String sql = null;
		int returnValues = 0;
		try {
			conn = new DBOperation().getCon();
			// For "update", the record's own VARID (index) is excluded, so keeping its current
			// value is not a conflict.
			if (actionType.equals("update")) {
				if (columnName.equals("varname")) {
					sql = "SELECT VARID FROM BFS_BFMS_VARS WHERE VARNAME=? AND VARID!=?";
					ps = conn.prepareStatement(sql);
					ps.setString(1, value);
					ps.setString(2, index);
					rset = ps.executeQuery();
					if (rset.next()) {
						returnValues = 2;
					} else {
						returnValues = 0;
					}
				}

				if (columnName.equals("varchname")) {
					sql = "SELECT VARID FROM BFS_BFMS_VARS WHERE VARCHNAME=? AND VARID!=?";
					ps = conn.prepareStatement(sql);
					ps.setString(1, value);
					ps.setString(2, index);
					rset = ps.executeQuery();
					if (rset.next()) {
						returnValues = 3;
					} else {
						returnValues = 1;
					}
				}
			}

			// For "insert", any existing row with the value counts as a duplicate.
			if (actionType.equals("insert")) {
				if (columnName.equals("varname")) {
					sql = "SELECT VARID FROM BFS_BFMS_VARS WHERE VARNAME=?";
					ps = conn.prepareStatement(sql);
					ps.setString(1, value);
					rset = ps.executeQuery();
					if (rset.next()) {
						returnValues = 2;
					} else {
						returnValues = 0;
					}
				}

				if (columnName.equals("varchname")) {
					sql = "SELECT VARID FROM BFS_BFMS_VARS WHERE VARCHNAME=?";
					ps = conn.prepareStatement(sql);
					ps.setString(1, value);
					rset = ps.executeQuery();
					if (rset.next()) {
						returnValues = 3;
					} else {
						returnValues = 1;
					}
				}
			}

		} catch (PersistenceException e) {
			// Any persistence or SQL failure returns 2, the "name taken" code, whichever column
			// was checked. An actionType or columnName outside the handled values runs no query
			// and returns 0.
			e.printStackTrace();
			returnValues = 2;
			return returnValues;
		} catch (SQLException e) {
			e.printStackTrace();
			returnValues = 2;
			return returnValues;
		}finally{
			DatabaseManager.closeResultSet(rset);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(conn);
		}
		return returnValues;
	}

}
