/*
 * Pages the business packages of BFS_BFMS_BUSI_PACK for one domain and namespace, ordered by
 * CREATETIME. TOP, the domain, the namespace and the lower rn bound are all bound as parameters.
 * Each row becomes a map with lowercase keys, and the JDBC resources close in finally.
 */
package com.peldelia.fc.bfms.DataOperation.sqlserver2005.nousing;

import com.kp.db.DBOperation;
import com.peldelia.fc.common.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 抽取 BFS_BFMS_BUSI_PACK 表的 DataOperation suite。 */
public class BusiPackInstOperation {

	public ArrayList getPackListWithPage(String queryID, String begin,
			String length, String resultString) {
		// The domain id comes from the second comma-separated field, so resultString needs at
		// least one comma.
		String[] resultArray = resultString.split(",");
		String creator = resultArray[0];
		String domainid = resultArray[1];

		String sql = "";
		sql="SELECT * FROM (SELECT top (?) row_number() over (ORDER BY CREATETIME)  rn ,* FROM  BFS_BFMS_BUSI_PACK WHERE DOMAINID=? AND NAMESPACEID=? ) a where a.rn>?";

		ArrayList list = new ArrayList();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Map map = null;
		// Parsed before the try, so non-numeric input throws to the caller. For example, begin=20
		// and length=10 bind TOP 30 and rn>20.
		int min = Integer.parseInt(begin);
		int max = Integer.parseInt(begin) + Integer.parseInt(length);

		try {
			con = (new DBOperation()).getCon();
			ps = con.prepareStatement(sql);
			// Bound in placeholder order: TOP, DOMAINID, NAMESPACEID, then the rn lower bound.
			ps.setInt(1,max);
			ps.setString(2,domainid);
			ps.setString(3,queryID);
			ps.setInt(4, min);
			rs = ps.executeQuery();

			while (rs.next()) {
				map = new HashMap();
				map.put("packid", rs.getString("PACKID"));
				map.put("packdefname", rs.getString("PACKDEFNAME"));
				map.put("packchname", rs.getString("PACKCHNAME"));
				map.put("description", rs.getString("DESCRIPTION"));
				map.put("createtime", rs.getString("CREATETIME"));

				list.add(map);
			}

		} catch (Exception e) {
			// Failures are printed, and the rows read so far are returned.
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return list;
	}
}
