/*
 * Returns one page of namespaces in the login domain from BFS_BFMS_NAMESPACE, ordered by
 * DISPLAYORDER and then SPACENAME, as maps of spacename, namespaceid and parentid. The page is cut
 * with Oracle ROWNUM bounds derived from begin and length. Any failure after the bounds are
 * computed is printed and returns the rows read so far.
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

/**   
 * <p>Title: CommonNameSpaceOperation</p>   
 * <p>Description: [查询命名空间]</p>   
 */
public class CommonNameSpaceOperation {
	
	/**
	 * 加载命名空间结果集，并分页
	 * @param begin
	 * @param length
	 * @param resultString 创建人+登陆域
	 * @return ArrayList
	 */
	public ArrayList getNameSpaceListWithPage(String begin, String length, String resultString) {
		// The domain ID is the second comma-separated part of resultString; a string without a
		// comma throws before the query runs.
		String[] resultArray = resultString.split(",");
		String creator = resultArray[0];
		String domainid = resultArray[1];
		ArrayList list = new ArrayList();
		String sql = "SELECT * FROM (SELECT A.*, ROWNUM RN FROM (SELECT * FROM BFS_BFMS_NAMESPACE WHERE DOMAINID=? " +
				"ORDER BY DISPLAYORDER, SPACENAME) A WHERE ROWNUM <= ?) WHERE RN >= ?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// With begin 10 and length 10, max 20 is bound to the ROWNUM placeholder and min 11 to the
		// RN placeholder, so rows 11 to 20 come back.
		int min = Integer.parseInt(begin) + 1;
		int max = (Integer.parseInt(begin)) + Integer.parseInt(length);
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, domainid);
			ps.setInt(2, max);
			ps.setInt(3, min);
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
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		
		return list;
	}

}
