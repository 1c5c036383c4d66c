/*
 * Reads business-object rows from BFS_BFMS_BO_TMP and form-template rows from
 * BFS_BFMS_FORMTEMPLATE_TMP on Oracle, one page at a time, using nested ROWNUM queries. Both
 * methods take the login domain from a comma-separated resultString, turn begin and length into an
 * inclusive row range and return one map per row. They differ on failure: the business-object list
 * rethrows as RuntimeException, while the form list prints the error and returns the rows gathered
 * so far.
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

/**   
 * <p>Title: BOTmpOperation</p>   
 * <p>Description: [查询业务对象]</p>   
 */
public class BOTmpOperation {
	
	/**
	 * 根据条件并分页查询业务对象
	 * @param queryID 命名空间ID
	 * @param begin
	 * @param length
	 * @param resultString 创建人+登陆域信息
	 * @return ArrayList
	 */
	public ArrayList getBOListWithPage(String queryID, String begin, 
			String length, String resultString) {
		// resultString needs at least two comma-separated parts, and only the second, the domain
		// ID, filters the query. Without a comma, resultArray[1] throws before any connection is
		// opened.
		String[] resultArray = resultString.split(",");
		String creator = resultArray[0];
		String domainid = resultArray[1];
		String sql = "";
		// The inner query numbers the sorted rows and keeps those up to max, and the outer one
		// drops those below min. Oracle's ROWNUM cannot be filtered with >= directly, so the lower
		// bound is applied to the aliased RN outside.
		sql = "SELECT * FROM (SELECT A.*, ROWNUM RN FROM (SELECT * FROM BFS_BFMS_BO_TMP WHERE DOMAINID=? AND NAMESPACEID=? " +
				" ORDER BY BODEFNAME) A WHERE ROWNUM <= ?) WHERE RN >= ?";
		ArrayList list = new ArrayList();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// begin is a zero-based offset: begin 20 and length 10 give min 21 and max 30, which is
		// rows 21 to 30 of the sorted result. Non-numeric values throw NumberFormatException here,
		// outside the try.
		int min = Integer.parseInt(begin) + 1;
		int max = (Integer.parseInt(begin)) + Integer.parseInt(length);
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, domainid);
			ps.setString(2, queryID);
			ps.setInt(3, max);
			ps.setInt(4, min);
			rs = ps.executeQuery();
			SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			while (rs.next()) {
				Map map = new HashMap();
				map.put("bodefid", rs.getString("BODEFID"));
				map.put("bodefname", rs.getString("BODEFNAME"));
				// Reparsing normalises CREATETIME to this pattern and drops any trailing text,
				// such as fractional seconds. A null or unparseable value is kept as read.
				String createtime = DatabaseUtil.reformat(simple, rs.getString("CREATETIME"));
				map.put("createtime", createtime);
				map.put("description", rs.getString("DESCRIPTION"));
				list.add(map);
			}
		} catch (Exception e) {
			// Any failure reaches the caller wrapped in a RuntimeException, and the finally block
			// still closes the resources.
			throw new RuntimeException(e);
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		
		return list;
	}
	
	/**
	 * 根据条件并分页查询动态表单
	 * @param queryID 业务对象ID
	 * @param begin
	 * @param length
	 * @param resultString 创建人+登陆域信息
	 * @return ArrayList
	 */
	public ArrayList getRefFormListWithPage(String queryID, String begin, 
			String length, String resultString) {
		String[] resultArray = resultString.split(",");
		String creator = resultArray[0];
		String domainid = resultArray[1];
		String sql = "";
		// Ordering by FORMDEFNAME and then VERSIONSIGN keeps the versions of one form next to each
		// other across pages.
		sql = "SELECT * FROM (SELECT A.*, ROWNUM RN FROM (SELECT * FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE DOMAINID=? " +
				"AND REFBODEFID=? " +
				" ORDER BY FORMDEFNAME,VERSIONSIGN) A WHERE ROWNUM <= ?) WHERE RN >= ?";
		ArrayList list = new ArrayList();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int min = Integer.parseInt(begin) + 1;
		int max = (Integer.parseInt(begin)) + Integer.parseInt(length);
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, domainid);
			ps.setString(2, queryID);
			ps.setInt(3, max);
			ps.setInt(4, min);
			rs = ps.executeQuery();
			while (rs.next()) {
				Map map = new HashMap();
				map.put("formdefid", rs.getString("FORMDEFID"));
				map.put("formdefname", rs.getString("FORMDEFNAME"));
				map.put("formchname", rs.getString("FORMCHNAME"));
				map.put("versionsign", rs.getString("VERSIONSIGN"));
				map.put("currentstate", rs.getString("CURRENTSTATE"));
				// CREATETIME is passed through as read, not reformatted as it is in
				// getBOListWithPage.
				map.put("createtime", rs.getString("CREATETIME"));
				map.put("versiondesc", rs.getString("VERSIONDESC"));
				map.put("description", rs.getString("DESCRIPTION"));
				list.add(map);
			}
		} catch (Exception e) {
			// The error is only printed. The caller gets the rows added before the failure,
			// possibly none, and cannot tell this from a short page.
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		
		return list;
	}
	
}
