/*
 * Reads and writes BFS_BFMS_BUSI_PACK rows as BusiPackBean objects, one JDBC statement per call.
 * Each method opens its own connection through DBOperation and closes everything it opened in
 * finally. PersistenceException and SQLException are printed and swallowed, so writes report 0
 * rows on failure and lookups return null. The three lookups share one column list and mapping and
 * differ only in the column they filter on.
 */
package com.peldelia.fc.bfms.jdbc.repository;

import com.kp.bean.BusiPackBean;
import com.kp.db.DBOperation;
import com.kp.persistance.PersistenceException;
import com.peldelia.fc.common.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class JdbcBusiPackRepository {

	public int insertBusiPack(BusiPackBean inputBean) {
		String insert = "INSERT INTO BFS_BFMS_BUSI_PACK(PACKID,PACKDEFNAME,PACKCHNAME,DESCRIPTION,CREATOR,DOMAINID,CREATETIME,NAMESPACEID) VALUES(?,?,?,?,?,?,?,?)";
		Connection conn = null;
		PreparedStatement ps = null;
		// index advances with each bind, so the setters must follow the column list: CREATETIME is
		// bound seventh and NAMESPACEID, a string here, eighth.
		int index = 1;
		int returnValue = 0;
		try {
			conn = new DBOperation().getCon();
			ps = conn.prepareStatement(insert);
			ps.setInt(index++, inputBean.getPACKID());
			ps.setString(index++, inputBean.getPACKDEFNAME());
			ps.setString(index++, inputBean.getPACKCHNAME());
			ps.setString(index++, inputBean.getDESCRIPTION());
			ps.setString(index++, inputBean.getCREATOR());
			ps.setString(index++, inputBean.getDOMAINID());
			ps.setTimestamp(index++, inputBean.getCREATETIME());
			ps.setString(index++, inputBean.getNAMESPACEID());
			// Returns the inserted row count, 1 on success; 0 also covers a failure.
			returnValue = ps.executeUpdate();
		} catch (PersistenceException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(conn);
		}
		return returnValue;
	}

	public int updateBusiPack(BusiPackBean inputBean) {
		String update = "UPDATE BFS_BFMS_BUSI_PACK SET PACKID=?,PACKDEFNAME=?,PACKCHNAME=?,DESCRIPTION=?,CREATOR=?,DOMAINID=?,CREATETIME=?,NAMESPACEID=? WHERE PACKID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		int index = 1;
		int returnValue = 0;
		try {
			conn = new DBOperation().getCon();
			ps = conn.prepareStatement(update);
			// PACKID is bound both as the first SET value and as the key, so the pack keeps its
			// id; the statement has nine placeholders.
			ps.setInt(index++, inputBean.getPACKID());
			ps.setString(index++, inputBean.getPACKDEFNAME());
			ps.setString(index++, inputBean.getPACKCHNAME());
			ps.setString(index++, inputBean.getDESCRIPTION());
			ps.setString(index++, inputBean.getCREATOR());
			ps.setString(index++, inputBean.getDOMAINID());
			ps.setTimestamp(index++, inputBean.getCREATETIME());
			ps.setString(index++, inputBean.getNAMESPACEID());
			ps.setInt(index++, inputBean.getPACKID());
			// 0 means no row had this PACKID or the update failed.
			returnValue = ps.executeUpdate();
		} catch (PersistenceException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(conn);
		}
		return returnValue;
	}

	public BusiPackBean getBusiPackById(int packId) {
		String query = "SELECT PACKID,PACKDEFNAME,PACKCHNAME,DESCRIPTION,CREATOR,DOMAINID,CREATETIME,NAMESPACEID FROM BFS_BFMS_BUSI_PACK WHERE PACKID = ?";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		BusiPackBean busiPack = null;
		try {
			conn = new DBOperation().getCon();
			ps = conn.prepareStatement(query);
			ps.setInt(1, packId);
			rs = ps.executeQuery();
			// Only the first row is mapped; null means no match or an error.
			if (rs.next()) {
				busiPack = new BusiPackBean();
				busiPack.setPACKID(rs.getInt("PACKID"));
				busiPack.setPACKDEFNAME(rs.getString("PACKDEFNAME"));
				busiPack.setPACKCHNAME(rs.getString("PACKCHNAME"));
				busiPack.setDESCRIPTION(rs.getString("DESCRIPTION"));
				busiPack.setCREATOR(rs.getString("CREATOR"));
				busiPack.setDOMAINID(rs.getString("DOMAINID"));
				busiPack.setCREATETIME(rs.getTimestamp("CREATETIME"));
				busiPack.setNAMESPACEID(rs.getString("NAMESPACEID"));
			}
		} catch (PersistenceException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(conn);
		}
		return busiPack;
	}

	public BusiPackBean getBusiPackByDefName(String defName) {
		String query = "SELECT PACKID,PACKDEFNAME,PACKCHNAME,DESCRIPTION,CREATOR,DOMAINID,CREATETIME,NAMESPACEID FROM BFS_BFMS_BUSI_PACK WHERE PACKDEFNAME = ?";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		BusiPackBean busiPack = null;
		try {
			conn = new DBOperation().getCon();
			ps = conn.prepareStatement(query);
			ps.setString(1, defName);
			rs = ps.executeQuery();
			// With no ORDER BY, the database decides which row comes back when several share a
			// name.
			if (rs.next()) {
				busiPack = new BusiPackBean();
				busiPack.setPACKID(rs.getInt("PACKID"));
				busiPack.setPACKDEFNAME(rs.getString("PACKDEFNAME"));
				busiPack.setPACKCHNAME(rs.getString("PACKCHNAME"));
				busiPack.setDESCRIPTION(rs.getString("DESCRIPTION"));
				busiPack.setCREATOR(rs.getString("CREATOR"));
				busiPack.setDOMAINID(rs.getString("DOMAINID"));
				busiPack.setCREATETIME(rs.getTimestamp("CREATETIME"));
				busiPack.setNAMESPACEID(rs.getString("NAMESPACEID"));
			}
		} catch (PersistenceException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(conn);
		}
		return busiPack;
	}

	public BusiPackBean getBusiPackByDefCHName(String defCHName) {
		String query = "SELECT PACKID,PACKDEFNAME,PACKCHNAME,DESCRIPTION,CREATOR,DOMAINID,CREATETIME,NAMESPACEID FROM BFS_BFMS_BUSI_PACK WHERE PACKCHNAME = ?";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		BusiPackBean busiPack = null;
		try {
			conn = new DBOperation().getCon();
			ps = conn.prepareStatement(query);
			ps.setString(1, defCHName);
			rs = ps.executeQuery();
			// Matches PACKCHNAME exactly, with the same first-row and null rules as the other
			// lookups.
			if (rs.next()) {
				busiPack = new BusiPackBean();
				busiPack.setPACKID(rs.getInt("PACKID"));
				busiPack.setPACKDEFNAME(rs.getString("PACKDEFNAME"));
				busiPack.setPACKCHNAME(rs.getString("PACKCHNAME"));
				busiPack.setDESCRIPTION(rs.getString("DESCRIPTION"));
				busiPack.setCREATOR(rs.getString("CREATOR"));
				busiPack.setDOMAINID(rs.getString("DOMAINID"));
				busiPack.setCREATETIME(rs.getTimestamp("CREATETIME"));
				busiPack.setNAMESPACEID(rs.getString("NAMESPACEID"));
			}
		} catch (PersistenceException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(conn);
		}
		return busiPack;
	}

}
