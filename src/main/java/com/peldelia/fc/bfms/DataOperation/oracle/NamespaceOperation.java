/*
 * Lists one page of child namespaces under a parent within a domain, ordered by display order and
 * then name, and returns each as a map of name, id and parent id.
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

public class NamespaceOperation {
	/*
	 * 分页查询指定父节点下的命名空间
	 */
	public ArrayList getNameSpaceListWithPage(String queryID, String begin,
			String length, String resultString) {
		// Only the second comma-separated part, the domain id, is bound; fewer than two parts
		// throws before the query runs.
		String[] resultArray = resultString.split(",");
		String creator = resultArray[0];
		String domainid = resultArray[1];
		ArrayList list = new ArrayList();
		// SPACENAME orders namespaces that share a DISPLAYORDER value.
		String sql = "SELECT * FROM (SELECT A.*, ROWNUM RN FROM (SELECT * FROM BFS_BFMS_NAMESPACE WHERE DOMAINID=? AND PARENTID=?  ORDER BY DISPLAYORDER, SPACENAME) A WHERE ROWNUM <= ?) WHERE RN >= ?";

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// begin 5 and length 5 give rows 6 to 10 of the sorted children.
		int min = Integer.parseInt(begin) + 1;
		int max = Integer.parseInt(begin) + Integer.parseInt(length);
		try {
			// 获取数据库连接
			con = new DBOperation().getCon();
			// 创建
			ps = con.prepareStatement(sql);
			ps.setString(1, domainid);
			ps.setString(2, queryID);

			ps.setInt(3, max);
			ps.setInt(4, min);

			rs = ps.executeQuery();
			while (rs.next()) {
				Map map = new HashMap();
				map.put("spacename", rs.getString("SPACENAME"));
				map.put("namespaceid", rs.getString("NAMESPACEID"));
				map.put("parentid", rs.getString("PARENTID"));
				list.add(map);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Failures are printed and rethrown wrapped in RuntimeException.
			throw new RuntimeException(e);
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}

		return list;
	}

}
