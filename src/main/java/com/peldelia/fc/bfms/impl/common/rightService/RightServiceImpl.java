/*
 * Finds the namespaces a user may access by joining namespace-group links to user-group links on
 * GROUPID and filtering on the user id.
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

public class RightServiceImpl implements IRightService {

	public List getNameSpaceIdsFromUserId(String userid) {
		List al = new ArrayList();
		String sql = "SELECT BFS_BFMS_NAMESPACE_GROUP_REF.NAMESPACEID FROM BFS_BFMS_NAMESPACE_GROUP_REF,BFS_BFMS_USER_GROUP_REF WHERE BFS_BFMS_NAMESPACE_GROUP_REF.GROUPID = BFS_BFMS_USER_GROUP_REF.GROUPID AND BFS_BFMS_USER_GROUP_REF.USERID=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			DBOperation dbOperation = new DBOperation();
			con = dbOperation.getCon();
			ps = con.prepareStatement(sql);
			// The user id is bound as a parameter; a user in several groups that share a namespace
			// gets that ID once per group, since the query has no DISTINCT.
			ps.setString(1, userid);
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
