/*
 * Pages through BFS_BFMS_BUSI_PACK rows of one domain and namespace in CREATETIME order, using SQL
 * Server "top ... not in (top ...)" paging. Each row is returned as a map of lower-case keys, and
 * all JDBC resources are closed in finally.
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

public class BusiPackInstOperation {
	/**
	 * 得到指定begin和length的list
	 * @param begin
	 * @param length
	 * @param resultString 查询条件字符串
	 * @return
	 */
	public ArrayList getPackListWithPage(String queryID, String begin, String length, String resultString) {
		String[] resultArray = resultString.split(",");
		String creator = resultArray[0];
		// The domain id is the second comma-separated field of resultString. For example, "u1,D01"
		// gives "D01".
		String domainid = resultArray[1];
		ArrayList list = new ArrayList();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// These parses run outside the try, so non-numeric begin or length throws
		// NumberFormatException before any connection opens.
		int min = Integer.parseInt(begin) + 1;
		int max = Integer.parseInt(begin) + Integer.parseInt(length);
		try {
			// begin and length enter the SQL as the caller's text. The subquery skips the first
			// begin PACKIDs in CREATETIME order, and the outer query returns the next length rows.
			String sql = "select top " + length + " * from BFS_BFMS_BUSI_PACK where "
					+ "PACKID not in (select top " + begin +" PACKID from BFS_BFMS_BUSI_PACK "
					+ "where DOMAINID=? AND NAMESPACEID=? order by CREATETIME) "
					+ "and DOMAINID=? AND NAMESPACEID=? order by CREATETIME";
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			// The same domain and namespace values are bound for the subquery and again for the
			// outer filter.
			ps.setString(1, domainid);
			ps.setString(2, queryID);
			ps.setString(3, domainid);
			ps.setString(4, queryID);
			rs = ps.executeQuery();
			while(rs.next()){
				Map map = new HashMap();
				map.put("packid",rs.getString("PACKID"));
				map.put("packdefname",rs.getString("PACKDEFNAME"));
				map.put("packchname",rs.getString("PACKCHNAME"));
				map.put("description",rs.getString("DESCRIPTION"));
				map.put("createtime",rs.getString("CREATETIME"));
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
