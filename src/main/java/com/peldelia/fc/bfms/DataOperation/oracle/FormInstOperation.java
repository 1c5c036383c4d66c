/*
 * Reads one page of form instances for a given form definition name into maps keyed by lower-case
 * column names, using the same ROWNUM offset window as the other paging queries in this package.
 */
package com.peldelia.fc.bfms.DataOperation.oracle;

import com.kp.db.DBOperation;
import com.peldelia.fc.common.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FormInstOperation {
	/**
	 * 按表单定义名分页查询表单实例
	 * @param queryID
	 * @param begin
	 * @param length
	 * @return
	 */
	public ArrayList getInstListWithPage(String queryID, String begin,
			String length) {
		
		String sql = "";
		
		sql = "SELECT * FROM (SELECT A.*, ROWNUM RN FROM (SELECT * FROM BFS_BFMS_FORMINST WHERE FORMDEFNAME=?  ORDER BY FORMDEFNAME) A WHERE ROWNUM <= ?) WHERE RN >= ?";
		ArrayList list = new ArrayList();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// begin 0 and length 15 give min 1 and max 15, so the first fifteen rows; non-numeric
		// input throws before the try.
		int min = Integer.parseInt(begin) + 1;
		int max = Integer.parseInt(begin) + Integer.parseInt(length);
		try {
			
			// 获取数据库连接
			con = new DBOperation().getCon();
			// 创建
			ps = con.prepareStatement(sql);
			// queryID is bound as the form definition name, so only exact name matches are
			// returned.
			ps.setString(1, queryID);
			ps.setInt(2, max);
			ps.setInt(3, min);

			rs = ps.executeQuery();
			while (rs.next()) {
				Map map = new HashMap();
				map.put("forminstid", rs.getString("FORMINSTID"));
				map.put("busikey", rs.getString("BUSIKEY"));
				map.put("formdefname", rs.getString("FORMDEFNAME"));
				map.put("versionsign", rs.getString("VERSIONSIGN"));
				map.put("formdefid", rs.getString("FORMDEFID"));
				map.put("bodefid", rs.getString("BODEFID"));
				map.put("createtime", rs.getString("CREATETIME"));
				map.put("creator", rs.getString("CREATOR"));
				map.put("forminstname", rs.getString("FORMINSTNAME"));
				map.put("forminstdesc", rs.getString("FORMINSTDESC"));
				map.put("forminstdata", rs.getString("FORMINSTDATA"));
				list.add(map);
			}

		} catch (Exception e) {
			// Errors are printed and not rethrown, so a failed query yields the rows gathered so
			// far, often an empty list.
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}

		return list;
	}
}
