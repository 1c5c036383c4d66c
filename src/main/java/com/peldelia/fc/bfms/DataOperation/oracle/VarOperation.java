/*
 * Reads one page of variable rows from BFS_BFMS_VARS using Oracle ROWNUM paging. Each row comes
 * back as a map with lower-case keys. The single method picks one of two SQL texts from the type
 * flag and binds parameters in the positions that text expects. It opens its own connection and
 * closes the result set, statement and connection in finally.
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

public class VarOperation {

	/**
	 * 分页查询变量列表，type为"1"时按命名空间查询，否则查询VARTYPE为0的变量
	 */
	public ArrayList getVarListWithPage(String queryID, String begin, String length,String type) {
		String sql = "";
		// A type of "1" lists VARTYPE 1 rows of the namespace in queryID; any other value lists
		// every VARTYPE 0 row and ignores queryID. A null type throws here, before any connection
		// opens.
		if(type.equals("1")){
			sql = "SELECT * FROM (SELECT A.*, ROWNUM RN FROM (SELECT * FROM BFS_BFMS_VARS WHERE NAMESPCEID = ? AND VARTYPE = 1 ORDER BY VARCHNAME) A WHERE ROWNUM <= ?) WHERE RN >= ?";
		} else {
			sql = "SELECT * FROM (SELECT A.*, ROWNUM RN FROM (SELECT * FROM BFS_BFMS_VARS WHERE VARTYPE=0 ORDER BY VARCHNAME) A WHERE ROWNUM <= ?) WHERE RN >= ?";
		}
		ArrayList list = new ArrayList();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// begin is a zero-based offset and ROWNUM is one-based. For example, begin "20" and length
		// "10" give min 21 and max 30, which is rows 21 to 30 in VARCHNAME order. Text that is not
		// numeric throws NumberFormatException here, outside the try.
		int min = Integer.parseInt(begin) + 1;
		int max = Integer.parseInt(begin) + Integer.parseInt(length);
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			// The namespace SQL has three markers and the other has two, so the bind positions
			// must follow the same branch.
			if(type.equals("1")){
				ps.setString(1, queryID);
				ps.setInt(2, max);
				ps.setInt(3,min);
			} else {
				ps.setInt(1, max);
				ps.setInt(2,min);
			}
			rs = ps.executeQuery();
			while(rs.next()){
				Map map = new HashMap();
				map.put("varid", rs.getString("varid"));
				map.put("varname", rs.getString("varname"));
				map.put("varchname", rs.getString("varchname"));
				map.put("vartype", rs.getString("vartype"));
				map.put("reflector", rs.getString("reflector"));
				// The column is read as NAMESPCEID but stored under the key namespaceid.
				map.put("namespaceid", rs.getString("namespceid"));
				map.put("params", rs.getString("params"));
				list.add(map);
			}
		} catch (Exception e) {
			// The error is only printed, and the rows gathered so far are returned.
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return list;
	}
}
