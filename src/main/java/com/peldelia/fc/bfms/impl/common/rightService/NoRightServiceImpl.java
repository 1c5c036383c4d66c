/*
 * Grants access to every namespace: the user id is ignored and all NAMESPACEID values in
 * BFS_BFMS_NAMESPACE are returned as strings.
 */
package com.peldelia.fc.bfms.impl.common.rightService;

import com.kp.db.DBOperation;
import com.peldelia.fc.bfms.intf.rightService.IRightService;
import com.peldelia.fc.common.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class NoRightServiceImpl implements IRightService {

	public List getNameSpaceIdsFromUserId(String userid) {
		List al = new ArrayList();
		String sql = "SELECT NAMESPACEID FROM BFS_BFMS_NAMESPACE  WHERE 1=1 ";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			DBOperation dbOperation = new DBOperation();
			con = dbOperation.getCon();
			ps = con.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				String nameSpaceID = rs.getString("NAMESPACEID");
				al.add(nameSpaceID);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return al;
	}

}
