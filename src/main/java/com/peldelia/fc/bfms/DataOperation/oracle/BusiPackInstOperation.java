/*
 * Lists the business packages of one namespace in the login domain from BFS_BFMS_BUSI_PACK, newest
 * first, one page at a time using Oracle ROWNUM bounds. The domain is the second comma-separated
 * part of resultString, and begin and length become an inclusive 1-based row range. Each row
 * becomes a map, with its creation time reformatted through DatabaseUtil.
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
import java.util.Map;

/**   
 * <p>Title: BusiPackInstOperation</p>   
 * <p>Description: [查询业务构件]</p>   
 */
public class BusiPackInstOperation {
	
	/**
	 * 根据条件并分页查询业务构件
	 * @param queryID 命名空间ID
	 * @param begin
	 * @param length
	 * @param resultString 创建人+登陆域信息
	 * @return ArrayList
	 */
	public ArrayList getPackListWithPage(String queryID, String begin, String length, String resultString) {
		// resultString must contain a comma, or resultArray[1] throws; only the domain ID after
		// the comma is used.
		String[] resultArray = resultString.split(",");
		String creator = resultArray[0];
		String domainid = resultArray[1];
		String sql = "";
		// Sorting by CREATETIME DESC puts the most recently created packages on the first page.
		sql = "SELECT * FROM (SELECT A.*, ROWNUM RN FROM (SELECT * FROM BFS_BFMS_BUSI_PACK WHERE DOMAINID=? AND NAMESPACEID=? " +
				" ORDER BY CREATETIME DESC) A WHERE ROWNUM <= ?) WHERE RN >= ?";
		ArrayList list = new ArrayList();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// With begin 0 and length 15, min is 1 and max is 15, so the first fifteen packages are
		// returned.
		int min = Integer.parseInt(begin) + 1;
		int max = (Integer.parseInt(begin)) + Integer.parseInt(length);
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, domainid);
			ps.setString(2, queryID);
			ps.setInt(3, max);
			ps.setInt(4, min);
			rs = ps.executeQuery();
			SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			while (rs.next()) {
				Map map = new HashMap();
				map.put("packid", rs.getString("PACKID"));
				map.put("packdefname", rs.getString("PACKDEFNAME"));
				map.put("packchname", rs.getString("PACKCHNAME"));
				map.put("description", rs.getString("DESCRIPTION"));
				// A null or unparseable CREATETIME is kept as read, so the row stays in the list.
				String createtime = DatabaseUtil.reformat(simple, rs.getString("CREATETIME"));
				map.put("createtime", createtime);
				list.add(map);
			}
		} catch (Exception e) {
			// The error is printed and then rethrown wrapped, so callers never receive a partial
			// list.
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		
		return list;
	}
	
}
