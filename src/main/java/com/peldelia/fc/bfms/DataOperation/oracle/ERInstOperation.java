/*
 * Pages through ER records of one domain and namespace, newest first, and through the BO templates
 * linked to one ER, turning each row into a map keyed by lower-case column names. Both methods
 * turn a zero-based offset and a page length into a one-based inclusive row range, bind it to an
 * Oracle ROWNUM query, and open and close their own connection on each call. The ER listing also
 * runs a second prepared query for each row to look up the data source name by ER name.
 */
package com.peldelia.fc.bfms.DataOperation.oracle;

import com.kp.db.DBOperation;
import com.peldelia.fc.common.DatabaseManager;
import com.peldelia.fc.common.DatabaseUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ERInstOperation {
	/**
	 * 分页查询ER列表
	 * 
	 * @param queryID
	 * @param begin
	 * @param length
	 * @param resultString
	 * @return
	 */
	public ArrayList getERListWithPage(String queryID, String begin,
			String length, String resultString) {
		// resultString is split on commas and only index 1, the domain id, is used for filtering;
		// with fewer than two parts the array access throws before any connection is opened.
		String[] resultArray = resultString.split(",");
		String creator = resultArray[0];
		String domainid = resultArray[1];
		String sql = "";
		// ROWNUM is assigned after the inner ORDER BY, so the middle query caps rows at max and
		// the outer filter on RN drops rows before min; filtering ROWNUM >= min directly would
		// return no rows for any min above 1.
		sql = "SELECT * FROM (SELECT A.*, ROWNUM RN FROM (SELECT * FROM BFS_BFMS_ER WHERE DOMAINID=? AND NAMESPACEID=?  ORDER BY CREATETIME DESC) A WHERE ROWNUM <= ?) WHERE RN >= ?";
		
		//查询数据源名称
		String queryDataSource = "SELECT DSNAME FROM BFS_BFMS_ER_DS_REF WHERE ERDEFNAME =?";

		ArrayList list = new ArrayList();
		Connection conn = null;
		PreparedStatement ps =null;
		PreparedStatement ps1 = null;
		ResultSet rs =null;
		ResultSet rset = null;
		// begin is a zero-based offset: begin 20 and length 10 give min 21 and max 30, so rows 21
		// to 30 inclusive. Non-numeric input throws NumberFormatException here, outside the try.
		int min = Integer.parseInt(begin) + 1;
		int max = Integer.parseInt(begin) + Integer.parseInt(length);
		try {
			// 获取数据库连接
			conn = new DBOperation().getCon();
			
			// Prepared once before the loop and re-executed for each ER row with a new name, so
			// each row costs one extra query but no extra prepare.
			ps1 = conn.prepareStatement(queryDataSource);
			
			// 创建
			ps = conn.prepareStatement(sql);
			ps.setString(1, domainid);
			ps.setString(2, queryID);
			ps.setInt(3, max);
			ps.setInt(4, min);

			rs = ps.executeQuery();
			// 日期格式化
			SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			while (rs.next()) {
				Map map = new HashMap();
				map.put("erdefid", rs.getString("ERDEFID"));
				map.put("erdefname", rs.getString("ERDEFNAME"));
				// CREATETIME is parsed and formatted again, which drops any trailing fraction such
				// as ".0". A null or unparsable value is kept as read, so the row stays in the list.
				String createtime = DatabaseUtil.reformat(simple, rs.getString("CREATETIME"));
				map.put("createtime", createtime);
				map.put("description", rs.getString("DESCRIPTION"));
				map.put("currentstate", rs.getString("CURRENTSTATE"));
				map.put("namespaceid", rs.getString("NAMESPACEID"));
				
				ps1.setString(1, rs.getString("ERDEFNAME"));
				rset = ps1.executeQuery();
				
				// Only the first matching data source is kept; with no match the map has no
				// dataSourceName key at all.
				if(rset.next()){
					map.put("dataSourceName", rset.getString("DSNAME"));
					
				}
				
				list.add(map);
			}

		} catch (Exception e) {
			// Failures are printed and passed on to the caller, so no partial page is returned.
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			// Closed in reverse order of creation: result sets before their statements, and the
			// connection last.
			DatabaseManager.closeResultSet(rset);
			DatabaseManager.closePreparedStatement(ps1);
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(conn);
		}

		return list;
	}
	
	/**
	 * 查询refform
	 * @param queryID
	 * @param begin
	 * @param length
	 * @param resultString
	 * @return
	 */
	public ArrayList getRefFormListWithPage(String queryID, String begin,
			String length, String resultString) {
		String[] resultArray = resultString.split(",");
		String creator = resultArray[0];
		String domainid = resultArray[1];
		String sql = "";
		
		// Joins the ER, link and BO tables, oldest BO first; the domain id is bound twice, so both
		// the ER and the BO must belong to that domain.
		sql="SELECT * FROM (SELECT A.*, ROWNUM RN FROM (SELECT b.BODEFNAME,b.BOCHNAME,b.CREATETIME FROM BFS_BFMS_ER e,BFS_BFMS_ERBO_REF r,BFS_BFMS_BO_TMP b WHERE e.ERDEFID =? and e.ERDEFID =r.ERDEFID and r.BODEFID = b.BODEFID  and e.DOMAINID=? and b.DOMAINID=? ORDER BY b.CREATETIME) A WHERE ROWNUM <= ?) WHERE RN >= ?";
		ArrayList list = new ArrayList();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int min = Integer.parseInt(begin) + 1;
		int max = Integer.parseInt(begin) + Integer.parseInt(length);
		try {
			// 获取数据库连接
			con = new DBOperation().getCon();
			// 创建
			ps = con.prepareStatement(sql);
			ps.setString(1, queryID);
			ps.setString(2, domainid);
			ps.setString(3, domainid);

			ps.setInt(4, max);
			ps.setInt(5, min);

			rs = ps.executeQuery();
			while (rs.next()) {
				Map map = new HashMap();
				map.put("bodefname", rs.getString("BODEFNAME"));
				map.put("bochname", rs.getString("BOCHNAME"));
				map.put("createtime", rs.getString("CREATETIME"));
				
				list.add(map);
			}

		} catch (Exception e) {
			// Unlike the ER listing, errors are only printed here, so the caller gets whatever
			// rows were read before the failure, possibly an empty list.
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}

		return list;
	}

}
