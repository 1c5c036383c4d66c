/*
 * Returns one page of user groups under a parent group, newest first, as maps with camel-case
 * keys, reformatting the creation time through DatabaseUtil.reformat with one formatter reused for
 * every row.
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
import java.util.List;
import java.util.Map;

public class UserGroupOperation {
	public List getUserGroupListWithPage(String groupid, String begin,
			String length) {

		// Filters by parent only, with no domain condition; the nested ROWNUM query keeps the DESC
		// sort ahead of the page cut.
		String sql = "SELECT * FROM (SELECT A.*, ROWNUM RN FROM (SELECT * FROM BFS_BFMS_USER_GROUP WHERE PARENTID=?  ORDER BY CREATETIME DESC) A WHERE ROWNUM <= ?) WHERE RN >= ?";
		ArrayList list = new ArrayList();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// begin 0 and length 10 give min 1 and max 10; a non-numeric argument throws
		// NumberFormatException before the connection is opened.
		int min = Integer.parseInt(begin) + 1;
		int max = Integer.parseInt(begin) + Integer.parseInt(length);
		try {

			// 获取数据库连接
			con = new DBOperation().getCon();
			// 创建
			ps = con.prepareStatement(sql);
			ps.setString(1, groupid);
			ps.setInt(2, max);
			ps.setInt(3, min);

			rs = ps.executeQuery();
			SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			while (rs.next()) {
				Map map = new HashMap();
				map.put("groupId", rs.getString("GROUPID"));
				map.put("groupName", rs.getString("GROUPNAME"));
				map.put("depict", rs.getString("DEPICT"));
				// CREATETIME is normalised to yyyy-MM-dd HH:mm:ss. A null or unparseable value is
				// kept as read.
				String createTime = DatabaseUtil.reformat(simple, rs.getString("CREATETIME"));
				map.put("createTime", createTime);
				map.put("parentId", rs.getString("PARENTID"));
				list.add(map);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Printed and rethrown wrapped, so no partial list reaches the caller.
			throw new RuntimeException(e);
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}

		return list;
	}
}
