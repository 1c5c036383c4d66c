/*
 * Reads and writes rows of BFS_BFMS_WINDOWS (job programs) through plain JDBC. The paged list is
 * passed to a database-specific WindowOperation chosen by DatabaseUtil.getDBType(). Counting,
 * lookup, insert, update, delete and the uniqueness checks run the same SQL on every database.
 * Each method opens its own connection from DBOperation and closes its result set, statement and
 * connection in a finally block, so calls share no state. Methods that run their own SQL print
 * failures and return a default value (0, 2 or an empty map) instead of throwing.
 */
package com.peldelia.fc.bfms.DataOperation.impl;

import com.kp.db.DBOperation;
import com.kp.persistance.PersistenceException;
import com.peldelia.fc.bfms.DataOperation.IWindowOperation;
import com.peldelia.fc.bfms.DataOperation.oracle.WindowOperation;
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
 * <p>Title: WindowOperationImpl</p>   
 * <p>Description: [查询作业程序]</p>   
 */
public class WindowOperationImpl implements IWindowOperation {
	
	/**
	 * 根据条件并分页查询作业程序
	 * @param query_windowname 作业程序名称
	 * @param query_windowurl 作业程序URL
	 * @param begin
	 * @param length
	 * @return ArrayList
	 */
	public ArrayList getWinListWithPage(String query_windowname, String query_windowurl, String begin, String length) {
		// Only the exact lowercase strings oracle, sqlserver and db2 select a dialect; a null or
		// any other value reaches the Oracle call at the end, because each equals is called on the
		// literal.
		String dbtype = DatabaseUtil.getDBType();
		boolean oracle = "oracle".equals(dbtype);
		boolean sqlserver = "sqlserver".equals(dbtype);
		boolean db2 = "db2".equals(dbtype);
		if (oracle) {
			return new WindowOperation().getWinListWithPage(query_windowname, query_windowurl, begin, length);
		} else if (sqlserver) {
			return new com.peldelia.fc.bfms.DataOperation.sqlserver.WindowOperation().getWinListWithPage(query_windowname, query_windowurl, begin, length);
		} else if (db2) {
			return new com.peldelia.fc.bfms.DataOperation.db2.WindowOperation().getWinListWithPage(query_windowname, query_windowurl, begin, length);
		}
		//默认为oracle
		return new WindowOperation().getWinListWithPage(query_windowname, query_windowurl, begin, length);
	}
	
	/**
	 * 根据条件查询作业程序总数
	 * @param query_windowname 作业程序名称
	 * @param query_windowurl 作业程序URL
	 * @return int
	 */
	public int getWinListCount(String query_windowname, String query_windowurl){
		// Wrapping both terms in % makes each a substring match. An empty string gives %% and
		// matches every non-null value, while a null argument is concatenated as the text %null%.
		query_windowname = "%"+query_windowname+"%";
		query_windowurl = "%"+query_windowurl+"%";
		String sql = "SELECT COUNT(1) COUNT FROM BFS_BFMS_WINDOWS T WHERE T.WINDOWNAME LIKE ? AND T.WINDOWURL LIKE ?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int count = 0;
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, query_windowname);
			ps.setString(2, query_windowurl);
			rs = ps.executeQuery();
			// A COUNT query without GROUP BY returns exactly one row, so the result of next() is
			// not checked; the value is read as a string and parsed. Any failure leaves count at
			// 0, so 0 means either no match or an error.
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
	 * 根据ID删除作业程序
	 * @param queryID 主键ID
	 * @return int
	 */
	public int deleteWinByID(String queryID) {
		// Returns the number of rows removed, or 0 when the statement throws, so a caller cannot
		// tell a missing ID from a failure.
		String sql = "DELETE FROM BFS_BFMS_WINDOWS WHERE WINDOWID = ?";
		Connection con = null;
		PreparedStatement ps = null;
		int returnValue = 0;
		try{
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, queryID);
			returnValue = ps.executeUpdate();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		
		return returnValue;
	}
	
	/**
	 * 添加时候的重复性检查
	 * @param name 作业程序名称
	 * @return int
	 */
	public int getInsertCheck(String name) {
		// An equality match on WINDOWNAME, unlike the LIKE patterns in getWinListCount, so only
		// the full name counts as a duplicate.
		String sql = "SELECT COUNT(1) COUNT FROM BFS_BFMS_WINDOWS WHERE WINDOWNAME=?";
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
			count = Integer.parseInt(rs.getString("COUNT"));
			// 2 means the name is already in use and 0 that it is free. An exception gives 2.
			if (count > 0) {
				returnValue = 2;
			} else {
				returnValue = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			returnValue = 2;
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return returnValue;
	}
	
	/**
	 * 新增作业程序
	 * @param map
	 * @return int
	 */
	public int InsertWin(Map map){
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int returnValue = 0;
		try{
			con = new DBOperation().getCon();
			//保存唯一性检查
			String query = "SELECT WINDOWNAME FROM BFS_BFMS_WINDOWS WHERE WINDOWNAME=?";
			// Returns 2 when the name already exists, otherwise the INSERT's row count (1 on
			// success), and 0 when any step throws.
			ps = con.prepareStatement(query);
			
			ps.setString(1, (String)map.get("windowname"));
			rs = ps.executeQuery();
			if(rs.next()){
				// Returning from inside try still runs the finally block, so the result set,
				// statement and connection are also closed on this path.
				return 2;
			}
			
			// The first statement is closed here because ps is reassigned below and the finally
			// block closes only the statement it holds at that point.
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			//保存操作
			String sql = "INSERT INTO BFS_BFMS_WINDOWS VALUES(?,?,?,?,?)";
			ps = con.prepareStatement(sql);
			// VALUES without a column list binds by position against the table's columns, so
			// adding or reordering columns in BFS_BFMS_WINDOWS changes what this insert writes;
			// the key from PrimaryKey goes first, then the four map values.
			int key = PrimaryKey.geVarPrimaryKey();
			ps.setInt(1, key);
			ps.setString(2, (String)map.get("windowname"));
			ps.setString(3, (String)map.get("windowchname"));
			ps.setString(4, (String)map.get("windowurl"));
			ps.setString(5, (String)map.get("params"));
			returnValue = ps.executeUpdate();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		
		return returnValue;
	}

	/**
	 * 根据ID查询作业程序
	 * @param queryID 作业程序ID
	 * @return Map
	 */
	public Map getWinByID(String queryID){
		// The same row and keys as getWinPreUpdate.
		return getWinPreUpdate(queryID);
	}

	/**
	 * 修改作业程序前的值
	 * @param queryID
	 * @return Map
	 */
	public Map getWinPreUpdate(String queryID){
		String sql = "";
		sql = "SELECT * FROM BFS_BFMS_WINDOWS WHERE WINDOWID=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Map map = new HashMap();
		try{
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, queryID);
			rs = ps.executeQuery();
			// When no row matches, the first getString throws; the error is printed and an empty
			// map is returned, so callers must allow for missing keys.
			rs.next();
			map.put("windowid", rs.getString("WINDOWID"));
			map.put("windowname", rs.getString("WINDOWNAME"));
			map.put("windowchname", rs.getString("WINDOWCHNAME"));
			map.put("windowurl", rs.getString("WINDOWURL"));
			map.put("params", rs.getString("PARAMS"));
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return map;
	}
	
	/**
	 * 根据ID修改作业程序
	 * @param map
	 * @return int
	 */
	public int UpdateWinByID(Map map){
		// WINDOWNAME is not in the SET list, so an update never changes the name; only
		// windowchname, windowurl and params are written.
		String sql = "UPDATE BFS_BFMS_WINDOWS SET WINDOWCHNAME=?,WINDOWURL=?,PARAMS=? WHERE WINDOWID=?";
		Connection con = null;
		PreparedStatement ps = null;
		int returnValue = 0;
		try{
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			
			ps.setString(1, (String)map.get("windowchname"));
			ps.setString(2, (String)map.get("windowurl"));
			ps.setString(3, (String)map.get("params"));
			// windowid must be a decimal string. Otherwise parseInt throws NumberFormatException,
			// which is caught, and the method returns 0 just as for an update that matched no row.
			ps.setInt(4, Integer.parseInt((String)map.get("windowid")));
			
			returnValue = ps.executeUpdate();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return returnValue;
	}

	/**
	 * 唯一性检查 
	 * @param columnName 不允许出现的相同的字段
	 * @param value 字段的值
	 * @param actionType 请求类型
	 * @param index 主键字段
	 * @return 检查结果代码
	 */
	public int checkForUniqueness(String columnName, String value, 
			String actionType, String index) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rset = null;
		String sql = null;
		// Result codes: for update, 2 if another row already holds the value and 0 if not; for
		// insert, 2 or 0 for windowname and 3 or 1 for windowchname. Any other actionType, or an
		// insert check on any other column, leaves 0.
		int returnValues = 0;
		try {
			conn = new DBOperation().getCon();
			//update，新增
			if(actionType.equals("update")){
				// Any columnName other than windowchname checks WINDOWNAME. Excluding the row's
				// own WINDOWID lets a record keep its current value: saving row 7 with a name that
				// only row 7 holds finds nothing and gives 0.
				sql = "SELECT WINDOWID FROM BFS_BFMS_WINDOWS WHERE "
						+ ("windowchname".equals(columnName) ? "WINDOWCHNAME" : "WINDOWNAME")
						+ "=? AND WINDOWID != ?";
				ps = conn.prepareStatement(sql);
				ps.setString(1, value);
				ps.setString(2, index);
				
				rset = ps.executeQuery();
				if(rset.next()){
					returnValues = 2;
				}else{
					returnValues = 0;
				}
			}
			
			if(actionType.equals("insert")){
				if(columnName.equals("windowname")){
					sql = "SELECT WINDOWID FROM BFS_BFMS_WINDOWS WHERE WINDOWNAME= ?";
					ps = conn.prepareStatement(sql);
					ps.setString(1, value);
					rset = ps.executeQuery();
					if(rset.next()){
						returnValues = 2;
					}else{
						returnValues = 0;
					}
				}
				if(columnName.equals("windowchname")){
					sql = "SELECT WINDOWID FROM BFS_BFMS_WINDOWS WHERE WINDOWCHNAME=?";
					ps = conn.prepareStatement(sql);
					ps.setString(1, value);
					rset = ps.executeQuery();
					if(rset.next()){
						returnValues = 3;
					}else{
						returnValues = 1;
					}
				}
				
			}
		}catch (PersistenceException e) {
			// Only PersistenceException and SQLException are caught, and both are reported as 2
			// (taken). actionType must not be null, and for insert neither may columnName, or a
			// NullPointerException reaches the caller.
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
