/*
 * Pages through BFS_BFMS_DATAFUNS rows on SQL Server using row_number numbering. Rows are filtered
 * by a name substring, an exact integer flag and a URL substring, and each row comes back as a map
 * of lower-case keys. The connection and statement are closed in finally.
 */
package com.peldelia.fc.bfms.DataOperation.sqlserver;

import com.kp.db.DBOperation;
import com.peldelia.fc.common.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DataOperation {

	/**
	 * 得到指定begin和length的list
	 * @param begin
	 * @param length
	 * @return
	 */
	public ArrayList getDataListWithPage(String query_datafunname, String query_flag, 
			String query_datafunurl, String begin, String length) {
		ArrayList list = new ArrayList();
		// A contains match on each text filter. A null argument becomes "%null%" through string
		// concatenation.
		query_datafunname = '%' + query_datafunname + '%';
		query_datafunurl = '%' + query_datafunurl + '%';
		// The inner query numbers at most begin+length rows by DATAFUNNAME, and the outer query
		// keeps those numbered above begin. For example, begin "20" and length "10" give top 30
		// and keep rn 21 to 30. The parse here runs outside the try, so bad numbers throw to the
		// caller.
		String sql = "SELECT * FROM " +
		"(SELECT top " + (Integer.parseInt(begin) + Integer.parseInt(length)) + " row_number() over (ORDER BY DATAFUNNAME)  rn ,* FROM  BFS_BFMS_DATAFUNS " +
		"WHERE DATAFUNNAME LIKE ? AND FLAG = ? AND DATAFUNURL LIKE ?) a where a.rn>" + begin;
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int min = Integer.parseInt(begin) + 1;
		int max = Integer.parseInt(begin) + Integer.parseInt(length);
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1,query_datafunname);
			// query_flag must be an integer string. If it is not, the exception is caught below
			// and an empty list is returned.
			ps.setInt(2, Integer.parseInt(query_flag));
			ps.setString(3,query_datafunurl);
			
			rs = ps.executeQuery();
			while(rs.next()){
				Map map = new HashMap();
				map.put("datafunid", rs.getString("DATAFUNID"));
				map.put("datafunname", rs.getString("DATAFUNNAME"));
				map.put("datafunurl", rs.getString("DATAFUNURL"));
				map.put("params", rs.getString("PARAMS"));
				map.put("datafundesc", rs.getString("DATAFUNDESC"));
				map.put("flag", rs.getString("FLAG"));
				list.add(map);
			}
		} catch (Exception e) {
			// Failures are printed only, and the rows read so far are returned.
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return list;
	}
}
