/*
 * Reads one page of window rows from BFS_BFMS_WINDOWS with Oracle ROWNUM paging. Rows are filtered
 * by substring matches on name and URL and ordered by WINDOWNAME. Each row becomes a map of
 * lower-case keys, and all JDBC resources are closed in finally.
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

public class WindowOperation {
	/**
	 * 得到指定begin和length的list
	 */
	public ArrayList getWinListWithPage(String query_windowname, String query_windowurl, 
			String begin, String length) {
		ArrayList list = new ArrayList();
		// The % wrapping turns LIKE into a contains match, and an empty argument matches any
		// non-null value. With a null argument, string concatenation yields "%null%".
		query_windowname = '%'+query_windowname+'%';
		query_windowurl = '%'+query_windowurl+'%';
		String sql = "SELECT * FROM (SELECT A.*, ROWNUM RN FROM (SELECT * FROM BFS_BFMS_WINDOWS T WHERE T.WINDOWNAME LIKE ? AND T.WINDOWURL LIKE ? ORDER BY WINDOWNAME) A WHERE ROWNUM <= ?) WHERE RN >= ?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// For example, begin "0" and length "15" give min 1 and max 15, the first fifteen rows.
		// Bad numbers throw before the connection is opened.
		int min = Integer.parseInt(begin) + 1;
		int max = Integer.parseInt(begin) + Integer.parseInt(length);
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1,query_windowname);
			ps.setString(2,query_windowurl);
			// Marker 3 is the upper ROWNUM bound and marker 4 the lower RN bound, matching the
			// nested query.
			ps.setInt(3, max);
			ps.setInt(4,min);
			rs = ps.executeQuery();
			while(rs.next()){
				Map map = new HashMap();
				map.put("windowid", rs.getString("WINDOWID"));
				map.put("windowname", rs.getString("WINDOWNAME"));
				map.put("windowchname", rs.getString("WINDOWCHNAME"));
				map.put("windowurl",rs.getString("WINDOWURL"));
				map.put("params",rs.getString("PARAMS"));
				list.add(map);
			}
		} catch (Exception e) {
			// Failures are printed only, and whatever rows were read are returned.
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return list;

	}
}
