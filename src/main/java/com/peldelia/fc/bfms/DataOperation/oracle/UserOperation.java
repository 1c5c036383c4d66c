/*
 * Finds users whose login name contains a given text and returns one page of them, sorted by
 * Chinese name, as maps of id, login name and Chinese name.
 */
package com.peldelia.fc.bfms.DataOperation.oracle;

import com.kp.db.DBOperation;
import com.peldelia.fc.common.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserOperation {
	/**
	 * 根据名字模糊查询同名用户
	 * @param name
	 * @param begin
	 * @param length
	 * @return List
	 */
	public List getUserListWithPage(String name, String begin,
			String length) {
		String sql = "";
		sql = "SELECT * FROM (SELECT A.*, ROWNUM RN FROM (SELECT * FROM BFS_BFMS_USER WHERE UNAME LIKE ? ORDER BY CHNAME ASC) A WHERE ROWNUM <= ?) WHERE RN >= ?";
		ArrayList list = new ArrayList();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// begin 30 and length 15 give rows 31 to 45.
		int min = Integer.parseInt(begin) + 1;
		int max = Integer.parseInt(begin) + Integer.parseInt(length);
		try {

			// 获取数据库连接
			con = new DBOperation().getCon();
			// 创建
			ps = con.prepareStatement(sql);
			// The name is matched as a substring; a null name binds the pattern %null%.
			ps.setString(1, "%"+name+"%");
			ps.setInt(2, max);
			ps.setInt(3, min);

			// 执行
			rs = ps.executeQuery();
			while (rs.next()) {
				Map map = new HashMap();
				map.put("userId", rs.getString("USERID"));
				map.put("uName", rs.getString("UNAME"));
				map.put("chName", rs.getString("CHNAME"));
				list.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Failures are printed and rethrown, so callers get either a full page or an
			// exception.
			throw new RuntimeException(e);
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}

		return list;
	}
}
