package com.peldelia.fc.bfms.DataOperation.sqlserver2005.nousing;

import com.kp.db.DBOperation;
import com.peldelia.fc.common.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 抽取 BFS_BFMS_NAMESPACE 表的 DataOperation suite。 */
public class CommonNameSpaceOperation {

	/*
	 * method name: getNameSpaceListWithPage
	 * 
	 * params: (1) begin 查询下页起始（分页）(2) length 查询的条数
	 * 
	 * return: (1) 命名空间信息列表
	 * 
	 * 查询操作域下的命名空间信息并带有分页功能
	 */
	public ArrayList getNameSpaceListWithPage(String begin,
			String length, String resultString) {

		// Runs before the try. A resultString with no comma throws ArrayIndexOutOfBoundsException
		// to the caller.
		String[] resultArray = resultString.split(",");
		String creator = resultArray[0];    // 操作员id
		String domainid = resultArray[1];   // 操作域id

		ArrayList list = new ArrayList();

		// Ordered by DISPLAYORDER, then SPACENAME. begin+length and begin are spliced into the text, so
		// TOP begin+length is applied first and rn>begin second.
		String sql = "SELECT * FROM (SELECT top " + (Integer.parseInt(begin) + Integer.parseInt(length)) + " row_number() over (ORDER BY DISPLAYORDER, SPACENAME)  rn ,* FROM  BFS_BFMS_NAMESPACE WHERE DOMAINID=?) a where a.rn>"
				+ begin;

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// A non-numeric begin or length throws NumberFormatException when the SQL is built, outside the try.
		int min = Integer.parseInt(begin) + 1;
		int max = Integer.parseInt(begin) + Integer.parseInt(length);

		try {
			// 执行SQL语句
			con = (new DBOperation()).getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, domainid);
			rs = ps.executeQuery();

			// 取得数据
			while (rs.next()) {
				Map map = new HashMap();
				map.put("spacename", rs.getString("SPACENAME"));
				map.put("namespaceid", rs.getString("NAMESPACEID"));
				map.put("parentid", rs.getString("PARENTID"));
				list.add(map);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return list;
	}

}
