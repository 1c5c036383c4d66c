/*
 * Pages the form instances of BFS_BFMS_FORMINST that have one FORMDEFNAME, numbering them with
 * row_number over FORMDEFNAME. Each row is returned as a map of its eleven columns under lowercase
 * keys, after one connection is opened and then closed in finally.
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

/** 抽取 BFS_BFMS_FORMINST 表的 DataOperation suite。 */
public class FormInstOperation {

	public ArrayList getInstListWithPage(String queryID, String begin,
			String length) {

		String sql = "";
		sql = "SELECT * FROM (SELECT A.*, ROWNUM RN FROM (SELECT * FROM BFS_BFMS_FORMINST WHERE FORMDEFNAME=?  ORDER BY FORMDEFNAME) A WHERE ROWNUM <= ?) WHERE RN >= ?";
		
		// TOP begin+length numbers the first rows by FORMDEFNAME, and rn>begin drops the first begin of
		// them.
		sql="SELECT * FROM (SELECT top " + (Integer.parseInt(begin) + Integer.parseInt(length)) + " row_number() over (ORDER BY FORMDEFNAME)  rn ,* FROM  BFS_BFMS_FORMINST WHERE FORMDEFNAME=?) a where a.rn>"+ begin;

		ArrayList list = new ArrayList();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Map map = null;
		// begin and length are parsed outside the try, as when the SQL was built, so non-numeric
		// input throws NumberFormatException to the caller.
		int min = Integer.parseInt(begin) + 1;
		int max = Integer.parseInt(begin) + Integer.parseInt(length);

		try {
			con = (new DBOperation()).getCon();
			ps = con.prepareStatement(sql);
			// queryID is the only bound value and is matched exactly against FORMDEFNAME. TOP and
			// the rn bound are already part of the text.
			ps.setString(1, queryID);
			rs = ps.executeQuery();

			while (rs.next()) {
				map = new HashMap();
				map.put("forminstid", rs.getString("FORMINSTID"));
				map.put("busikey", rs.getString("BUSIKEY"));
				map.put("formdefname", rs.getString("FORMDEFNAME"));
				map.put("versionsign", rs.getString("VERSIONSIGN"));
				map.put("formdefid", rs.getString("FORMDEFID"));
				map.put("bodefid", rs.getString("BODEFID"));
				map.put("createtime", rs.getString("CREATETIME"));
				map.put("creator", rs.getString("CREATOR"));
				map.put("forminstname", rs.getString("FORMINSTNAME"));
				map.put("forminstdesc", rs.getString("FORMINSTDESC"));
				map.put("forminstdata", rs.getString("FORMINSTDATA"));
				list.add(map);
			}

		} catch (Exception e) {
			// Failures are printed, and the rows collected so far are returned.
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return list;
	}

}
