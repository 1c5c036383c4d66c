/*
 * Pages through business functions in BFS_BFMS_DATAFUNS on Oracle, filtering by substring on the
 * function name and class name and by an exact numeric flag. Results are ordered by DATAFUNNAME
 * and cut to an inclusive row range with ROWNUM. Each row is mapped to its id, name, url, params,
 * description and flag.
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
 * <p>Title: DataOperation</p>   
 * <p>Description: [查询业务函数]</p>   
 */
public class DataOperation {
	
	/**
	 * 根据条件并分页查询业务函数
	 * @param query_datafunname 函数名称
	 * @param query_flag 函数标志
	 * @param query_datafunurl 函数类名
	 * @param begin
	 * @param length
	 * @return ArrayList
	 */
	public ArrayList getDataListWithPage(String query_datafunname, String query_flag, 
			String query_datafunurl, String begin, String length) {
		ArrayList list = new ArrayList();
		// Both text filters become substring patterns: an empty string matches every non-null
		// value, and a null becomes the text %null%.
		query_datafunname = "%"+query_datafunname+"%";
		query_datafunurl = "%"+query_datafunurl+"%";
		String sql = "SELECT * FROM (SELECT A.*, ROWNUM RN FROM (SELECT * FROM BFS_BFMS_DATAFUNS T WHERE T.DATAFUNNAME " +
				"LIKE ? AND T.FLAG = ? AND DATAFUNURL LIKE ? ORDER BY DATAFUNNAME) A WHERE ROWNUM <= ?) WHERE RN >= ?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// min and max are computed outside the try, so a non-numeric begin or length reaches the
		// caller as a NumberFormatException.
		int min = Integer.parseInt(begin) + 1;
		int max = (Integer.parseInt(begin)) + Integer.parseInt(length);
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, query_datafunname);
			// query_flag must be an integer string; otherwise parseInt throws inside the try, the
			// error is printed and an empty list is returned.
			ps.setInt(2, Integer.parseInt(query_flag));
			ps.setString(3, query_datafunurl);
			ps.setInt(4, max);
			ps.setInt(5, min);
			rs = ps.executeQuery();
			while (rs.next()) {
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
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		
		return  list;
	}
	
}
