/*
 * Pages through registered functions matching four substring filters, ordered by Chinese name, and
 * returns one map per row keyed by lower-case column names.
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

public class FunsOperation {
	/**
	 * 设置查询参数，分页
	 * @param funchname
	 * @param javaorjs
	 * @param funtype
	 * @param sysfun
	 * @param begin
	 * @param length
	 * @return ArrayList
	 */
	public ArrayList getFunsListWithPage(String funchname, String javaorjs, String funtype, String sysfun, String begin,
			String length) {

		ArrayList list = new ArrayList();
		// Each filter is wrapped as %value%, so an empty string matches any non-null value, while
		// a null argument becomes the literal pattern %null%. Rows whose column is NULL never
		// match LIKE, whatever the filter.
		funchname = "%"+funchname+"%";
		javaorjs = "%"+javaorjs+"%";
		funtype = "%"+funtype+"%";
		sysfun = "%"+sysfun+"%";
		String sql = "SELECT * FROM (SELECT A.*, ROWNUM RN FROM (SELECT * FROM BFS_BFMS_FUNS WHERE FUNCHNAME LIKE ? AND JAVAORJS LIKE ? AND FUNTYPE LIKE ? AND SYSFUN LIKE ? ORDER BY FUNCHNAME) A WHERE ROWNUM <= ?) WHERE RN >= ?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// begin 0 and length 20 select rows 1 to 20; the outer RN filter is needed because ROWNUM
		// is numbered only as rows pass the inner cap.
		int min = Integer.parseInt(begin) + 1;
		int max = Integer.parseInt(begin) + Integer.parseInt(length);
		
		
		try {
			// 获取数据库连接
			con = new DBOperation().getCon();
			// 创建
			ps = con.prepareStatement(sql);
			ps.setString(1, funchname);
			ps.setString(2, javaorjs);
			ps.setString(3, funtype);
			ps.setString(4, sysfun);
			ps.setInt(5, max);
			ps.setInt(6, min);
			rs = ps.executeQuery();
			while (rs.next()) {
				Map map = new HashMap();
				map.put("funid", rs.getString("FUNID"));
				map.put("funname", rs.getString("FUNNAME"));
				map.put("funchname", rs.getString("FUNCHNAME"));
				map.put("javaorjs", rs.getString("JAVAORJS"));
				map.put("funtype", rs.getString("FUNTYPE"));
				map.put("fundesc", rs.getString("FUNDESC"));
				map.put("params", rs.getString("PARAMS"));
				map.put("sysfun", rs.getString("SYSFUN"));
				list.add(map);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Errors are printed and rethrown wrapped, so callers never see a partial page.
			throw new RuntimeException(e);
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}

		return list;
	}

}
