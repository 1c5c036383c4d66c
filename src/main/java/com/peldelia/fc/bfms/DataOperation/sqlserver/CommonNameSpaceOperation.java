/*
 * Pages through the namespaces of one domain in DISPLAYORDER with SQL Server "top ... not in (top
 * ...)" paging. Only the name, id and parent id of each namespace are returned, as maps.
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

public class CommonNameSpaceOperation {
	/**
	 * 得到指定begin和length的list,sql返回值为一个map的数组
	 * @param begin
	 * @param length
	 * @param resultString 查询条件字符串
	 * @return
	 */
	public ArrayList getNameSpaceListWithPage(String begin, String length, String resultString) {
		String[] resultArray = resultString.split(",");
		// Only the second comma-separated field is read, so the input must contain a comma. For
		// example, ",D01" works and gives "D01".
		String domainid = resultArray[1];
		ArrayList list = new ArrayList();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			// With begin "10" and length "10", the ten NAMESPACEIDs earliest in DISPLAYORDER are
			// excluded and the next ten are returned. Non-numeric values throw inside the try and
			// end up as an empty list.
			String sql = "select top " + Integer.parseInt(length) + " * from BFS_BFMS_NAMESPACE where "
					+ "NAMESPACEID not in (select top " + Integer.parseInt(begin) +" NAMESPACEID from BFS_BFMS_NAMESPACE "
					+ "where DOMAINID=? order by DISPLAYORDER) "
					+ "and DOMAINID=? order by DISPLAYORDER";
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			// The domain id is bound twice, once for the subquery and once for the outer filter.
			ps.setString(1, domainid);
			ps.setString(2, domainid);
			rs = ps.executeQuery();
			while(rs.next()){
				Map map = new HashMap();
				map.put("spacename",rs.getString("SPACENAME"));
				map.put("namespaceid",rs.getString("NAMESPACEID"));
				map.put("parentid",rs.getString("PARENTID"));
				list.add(map);
			}
		} catch (Exception e) {
			// Errors are printed, and a partial or empty list is returned.
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return list;
	}
}
