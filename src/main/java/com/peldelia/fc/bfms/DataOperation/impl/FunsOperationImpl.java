/*
 * Handles the data access for the wrapper-function table BFS_BFMS_FUNS. Paged listing is handed to
 * a database-specific class chosen by DatabaseUtil.getDBType(), while counting, lookup, insert,
 * update, delete and the name-uniqueness checks run their own parameterized SQL here. Each method
 * that runs SQL opens its own connection from DBOperation and releases its statement and
 * connection in a finally block, so calls share no state. Failures are caught and printed, and the
 * caller then sees that method's default result, such as 0, an empty map, or 2 where a check
 * treats failure as a clash.
 */
package com.peldelia.fc.bfms.DataOperation.impl;

import com.kp.db.DBOperation;
import com.kp.persistance.PersistenceException;
import com.peldelia.fc.bfms.DataOperation.IFunsOperation;
import com.peldelia.fc.bfms.DataOperation.oracle.FunsOperation;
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

public class FunsOperationImpl implements IFunsOperation{

	/**
	 * 获取分页的包装函数列表
	 * @param funchname
	 * @param javaorjs
	 * @param funtype
	 * @param sysfun
	 * @param begin
	 * @param length
	 * @return ArrayList
	 */
	public ArrayList getFunsListWithPage(final String funchname,final String javaorjs,final String funtype,final String sysfun,final String begin,final String length){
		// The type string picks the implementation; any value other than sqlserver or db2,
		// including oracle and an unrecognised value, falls to the oracle package class.
		String dbType = DatabaseUtil.getDBType();
		if("oracle".equals(dbType))
			return new FunsOperation().getFunsListWithPage(funchname,javaorjs,funtype,sysfun,begin,length);
		else if("sqlserver".equals(dbType))
			return new com.peldelia.fc.bfms.DataOperation.sqlserver.FunsOperation().getFunsListWithPage(funchname,javaorjs,funtype,sysfun,begin,length);
		else if("db2".equals(dbType))
			return new com.peldelia.fc.bfms.DataOperation.db2.FunsOperation().getFunsListWithPage(funchname,javaorjs,funtype,sysfun,begin,length);
		else
			return new FunsOperation().getFunsListWithPage(funchname,javaorjs,funtype,sysfun,begin,length);
	}
	
	/**
	 * 获取函数的总条数
	 * @param funchname
	 * @param javaorjs
	 * @param funtype
	 * @param sysfun
	 * @return int
	 */
	public int getFunsListCount(String funchname,String javaorjs,String funtype,String sysfun) {	

		// Each filter is wrapped in % so LIKE matches it anywhere in the column; for example
		// funtype "js" becomes "%js%", and an empty filter becomes "%%", which matches every
		// non-null value.
		funchname = '%' + funchname + '%';
		javaorjs = '%' + javaorjs + '%';
		funtype = '%' + funtype + '%';
		sysfun = '%' + sysfun + '%';
		String sql = "SELECT COUNT(1) COUNT FROM BFS_BFMS_FUNS WHERE FUNCHNAME LIKE ? AND JAVAORJS LIKE ? AND FUNTYPE LIKE ? AND SYSFUN LIKE ?" ;
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;	
		int count = 0;
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);

			ps.setString(1, funchname);
			ps.setString(2, javaorjs);
			ps.setString(3, funtype);
			ps.setString(4, sysfun);
			
			rs = ps.executeQuery();
			// COUNT(1) yields exactly one row, so the result of next() is not checked; the value
			// is read as a string and parsed to int.
			rs.next();
			count = Integer.parseInt(rs.getString("COUNT"));
		} catch (Exception e) {
			// An error leaves count at 0, the same value as no matches.
			e.printStackTrace();
		}finally{
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return count;
	}

	/*
	 * 删除函数
	 * 参数：queryID - 要删除项的ID,funid ;
	 * 针对的表： BFS_BFMS_FUNS
	 */	
	public int deleteFunsByID(String queryID) {
		
		String sql = "DELETE FROM BFS_BFMS_FUNS WHERE FUNID = ?"; 
	
		Connection con = null;
		PreparedStatement ps = null;
		int returnValue = 0;
		
		try {			
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, queryID);
			// executeUpdate gives the number of rows removed: 1 when FUNID matched, 0 when it did
			// not or when an exception was caught.
			returnValue = ps.executeUpdate();					
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}			
		return returnValue;
		
	}	
	
	/*
	 * 新增检测
	 * name:函数的中文名称；已存在返回2,否则返回0
	 * 针对的表：BFS_BFMS_FUNS
	 */
	public int getInsertCheck(String name) {
		
		String sql = null;
		sql = "SELECT COUNT(1) COUNT FROM BFS_BFMS_FUNS WHERE FUNCHNAME=?"  ;	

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
			// An existing row gives 2 and none gives 0; the catch block also sets 2, so a failed
			// check reports the name as taken.
			if(count > 0){
				returnValue = 2;
			}else{
				returnValue = 0;
			}						
						
		} catch (Exception e) {
			e.printStackTrace();
			returnValue = 2;
		}finally{
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}			
		return returnValue;
		
		
	}

	/*
	 * 插入行
	 * map 保存新增包装函数信息的map
	 * 针对的表：BFS_BFMS_FUNS
	 * 若重复将返回2;
	 */
	public int InsertFuns(Map map) {
		
		Connection con = null;
	    PreparedStatement ps = null;
	    ResultSet rs = null;	
	    int returnValue = 0;
		try {
			
			con = new DBOperation().getCon();
			// The duplicate check runs on the same connection before the insert; a match returns 2
			// at once, and the finally block still closes rs, ps and con.
			String query ="SELECT FUNCHNAME FROM BFS_BFMS_FUNS WHERE FUNCHNAME=?"; 
			ps = con.prepareStatement(query);
			ps.setString(1, (String)map.get("funchname"));
			rs = ps.executeQuery();

			if(rs.next()){
				 return 2; //如果函数的字符串相等，则直接返回2.
			}	  						
			DatabaseManager.closeResultSet(rs);
			// rs is nulled after closing so the finally block does not close it again; ps is
			// reassigned below, and the finally block closes the new statement.
			rs = null;
			DatabaseManager.closePreparedStatement(ps);
						
			// The insert names no columns, so the eight values must follow the table's column
			// order: key, funname, funchname, javaorjs, funtype, fundesc, params, sysfun.
			String sql = "INSERT INTO BFS_BFMS_FUNS VALUES(?,?,?,?,?,?,?,?)";
			ps = con.prepareStatement(sql);
			
			// The key comes from PrimaryKey.geVarPrimaryKey(), not from the database.
			int key = PrimaryKey.geVarPrimaryKey();
			
			ps.setInt(1, key);
			ps.setString(2, (String)map.get("funname"));
			ps.setString(3, (String)map.get("funchname"));
			ps.setString(4, (String)map.get("javaorjs"));
			ps.setString(5, (String)map.get("funtype"));
			ps.setString(6, (String)map.get("fundesc"));
			ps.setString(7, (String)map.get("params"));
			ps.setString(8, (String)map.get("sysfun"));
			// Returns 1 on success and 0 if an exception was caught, which keeps it distinct from
			// the duplicate code 2.
			returnValue = ps.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}			
		return returnValue;
		
	}
	
	/*
	 * 根据函数ID获得相应的函数信息
	 * 参数queryID 用于定位项的ID,按FUNID查询
	 * 针对的表：BFS_BFMS_FUNS
	 */
	public Map getFunsByID(String queryID) {
		// The same row and keys as getFunsPreUpdate.
		return getFunsPreUpdate(queryID);
	}	
	
	/*
	 * 根据函数ID获得修改函数信息
	 * 参数queryID 用于定位项的ID,funid
	 * 针对的表：BFS_BFMS_FUNS
	 */
	
	public Map getFunsPreUpdate(String queryID) {
		
		String sql = "";

		sql = "SELECT * FROM BFS_BFMS_FUNS WHERE FUNID=?";
		
				
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
	  
		Map map = new HashMap();
		try {
			con = new DBOperation().getCon();	
			ps = con.prepareStatement(sql);
			ps.setString(1, queryID);
			
			 rs = ps.executeQuery();
			// The result of next() is not checked: when no row has this FUNID, the getString calls
			// throw, the exception is printed and the empty map is returned.
			rs.next();  	
		  
			// The map keys are the lowercase column names, the same keys InsertFuns and
			// UpdateFunsByID read, so a fetched map can be edited and passed straight to
			// UpdateFunsByID.
			map.put("funid", rs.getString("FUNID"));
			map.put("funname", rs.getString("FUNNAME"));
			map.put("funchname", rs.getString("FUNCHNAME"));
			map.put("javaorjs", rs.getString("JAVAORJS"));
			map.put("funtype", rs.getString("FUNTYPE"));
			map.put("fundesc", rs.getString("FUNDESC"));
			map.put("params", rs.getString("PARAMS"));
			map.put("sysfun", rs.getString("SYSFUN"));	  
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
				
		return map;
	}
	
	/*
	 * 更新函数信息
	 * 参数map 保存更新项信息,其中funid用于定位项
	 * 针对的表： BFS_BFMS_FUNS
	 */
	public int UpdateFunsByID(Map map) {

		// Only FUNNAME, FUNTYPE, FUNDESC and PARAMS change; FUNCHNAME, JAVAORJS and SYSFUN keep
		// their stored values.
		String sql = "UPDATE BFS_BFMS_FUNS SET FUNNAME=?,FUNTYPE=?,FUNDESC=?,PARAMS=? WHERE FUNID=?";
		Connection con = null;
	    PreparedStatement ps = null;
	    int returnValue = 0;
		try {
			con = new DBOperation().getCon();	
			ps = con.prepareStatement(sql);			
			ps.setString(1, (String)map.get("funname"));
			ps.setString(2, (String)map.get("funtype"));
			ps.setString(3, (String)map.get("fundesc"));
			ps.setString(4, (String)map.get("params"));
			// funid must be a numeric string; for a non-number, Integer.parseInt throws
			// NumberFormatException, which is caught below, so the method returns 0 without
			// running the update.
			ps.setInt(5, Integer.parseInt((String)map.get("funid")));
			returnValue = ps.executeUpdate();

		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}			
		return returnValue;

	}
	
	/*
	 * 检查函数的名称和中文名称是否已经存在
	 * 参数columnName 要检查的列; value 要检查的值;
	 * actionType：update 或 insert; index 更新时排除的ID
	 * 针对的表：BFS_BFMS_FUNS
	 */
	public int checkForUniqueness(String columnName,String value,String actionType,String index) {
		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rset = null;	
		String sql = null;
		int returnValues = 0;		
			
		try {	
			
			conn = new DBOperation().getCon();
			
			// For update, columnName "funchname" checks FUNCHNAME and any other value checks
			// FUNNAME; the row whose FUNID equals index is excluded so a record does not clash
			// with itself, and a clash gives 2, none 0.
			if(actionType.equals("update")){
				String column = columnName.equals("funchname") ? "FUNCHNAME" : "FUNNAME";
				sql = "SELECT FUNID FROM BFS_BFMS_FUNS WHERE " + column + "=? AND FUNID != ?";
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
			
			// Insert uses different codes per column: funname gives 2 if taken or 0 if free, and
			// funchname gives 3 if taken or 1 if free, so a caller can tell which field clashed;
			// any other columnName runs no query and returns 0.
			if(actionType.equals("insert")){
				if(columnName.equals("funname")){
					sql = "SELECT FUNID FROM BFS_BFMS_FUNS WHERE FUNNAME = ?";		

					ps = conn.prepareStatement(sql);
					
					ps.setString(1, value);
					
					rset = ps.executeQuery();
					
					if(rset.next()){
						returnValues = 2;
					}else{
						returnValues = 0;
					}
					
				}
				if(columnName.equals("funchname")){
					sql = "SELECT FUNID FROM BFS_BFMS_FUNS WHERE FUNCHNAME =?";		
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
			
			
		}
		catch(PersistenceException e){
			// Only PersistenceException and SQLException are mapped to 2; other runtime exceptions
			// propagate to the caller.
			e.printStackTrace();
			returnValues = 2;
		}
		catch(SQLException e){
			e.printStackTrace();
			returnValues = 2;
		}finally{			
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(conn);		
		}
		
		return returnValues;
	}

}
