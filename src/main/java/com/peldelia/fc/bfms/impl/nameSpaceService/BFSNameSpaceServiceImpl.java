/*
 * Builds one level of the namespace tree from the database: each row whose PARENTID matches
 * becomes a <BFS_BFMS_NAMESPACE> fragment holding its id and name, with no root element around
 * them.
 */
package com.peldelia.fc.bfms.impl.nameSpaceService;

import com.kp.db.DBOperation;
import com.peldelia.bfs.common.api.IExtendBusinessCatalog;
import com.peldelia.fc.common.DatabaseManager;
import com.peldelia.fc.common.XMLManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class BFSNameSpaceServiceImpl implements IExtendBusinessCatalog {

	public String getBusinessCatalogTreeList(String parentId, String userid) {
		String xmlData = "";
		String sql = "SELECT NAMESPACEID,SPACENAME FROM BFS_BFMS_NAMESPACE WHERE PARENTID=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			DBOperation dbOperation = new DBOperation();
			con = dbOperation.getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, parentId);
			rs = ps.executeQuery();
			while (rs.next()) {
				xmlData += "<BFS_BFMS_NAMESPACE>";
				xmlData += "<NAMESPACEID>" + rs.getString("NAMESPACEID") + "</NAMESPACEID>";
				// Only SPACENAME goes through XMLManager.escapeText; NAMESPACEID is inserted
				// exactly as read.
				xmlData += "<SPACENAME>" + XMLManager.escapeText(rs.getString("SPACENAME")) + "</SPACENAME>";
				xmlData += "</BFS_BFMS_NAMESPACE>";
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return xmlData;
	}

}
