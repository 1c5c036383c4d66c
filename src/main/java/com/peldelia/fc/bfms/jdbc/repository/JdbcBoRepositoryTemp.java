/*
 * Maintains rows of BFS_BFMS_BO_TMP, whose XML columns BOXML and DBBOXML are handled as CLOBs
 * through MetaDataEngineForLob, and replaces a BO's link row in BFS_BFMS_ERBO_REF. Each method
 * takes its own connection from DBOperation and closes its statement and connection in finally.
 * Writes set the plain columns with one statement, then hand the XML values to saveLOB with a
 * WHERE fragment naming the same row. Reads fill a BoTmpBean and pull the CLOBs from the current
 * result row with getLOB. Failures are printed and reported through the return value (-1, false, 0
 * or null) instead of being thrown.
 */
package com.peldelia.fc.bfms.jdbc.repository;

import com.kp.bean.BoTmpBean;
import com.kp.db.DBOperation;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineForLob;
import com.peldelia.fc.common.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

public class JdbcBoRepositoryTemp {
	public int deleteBOMeta(int bmId) {
		String sql = "DELETE FROM BFS_BFMS_BO_TMP WHERE BODEFID=?";

		int ret = 1;
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setInt(1, bmId);
			// Returns the number of rows deleted, 0 when no row has this id; any failure gives -1.
			ret = ps.executeUpdate();
		} catch (Exception e) {
			ret = -1;
			e.printStackTrace();
		} finally {
        	DatabaseManager.closePreparedStatement(ps);
        	DatabaseManager.closeConnection(con);
		}
		return ret;
	}

	public boolean deleteBOByName(String boName) {
		String sql = "DELETE FROM BFS_BFMS_BO_TMP WHERE BODEFNAME=?";

		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, boName);
			// Reports true whenever the statement runs, even if no row matched the name.
			ps.executeUpdate();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
        	DatabaseManager.closePreparedStatement(ps);
        	DatabaseManager.closeConnection(con);

		}
	}

	public int insertBOMeta(BoTmpBean bm) {
		int ret = 1;
		String sql = "INSERT INTO BFS_BFMS_BO_TMP (BODEFID,BODEFNAME,BOCHNAME,DESCRIPTION,CREATETIME,CREATOR,NAMESPACEID,DOMAINID) VALUES (?,?,?,?,?,?,?,?)";
		Connection con = null;
		boolean autoCommit = true;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			int index = 1;
			con = new DBOperation().getCon();
			// The connection's auto-commit setting is saved here and restored in finally, so the
			// insert and the CLOB save below commit or roll back as one unit.
			autoCommit = con.getAutoCommit();
			con.setAutoCommit(false);
			ps = con.prepareStatement(sql);
			ps.setInt(index++, bm.getBoDefId());
			ps.setString(index++, bm.getBoDefName());
			ps.setString(index++, bm.getBoChName());
			ps.setString(index++, bm.getDescription());
			ps.setTimestamp(index++, bm.getCreateTime());
			ps.setString(index++, bm.getCreator());
			ps.setInt(index++, bm.getNameSpaceId());
			ps.setString(index++, bm.getDomainId());
			ps.executeUpdate();

			MetaDataEngineForLob lob = new MetaDataEngineForLob();
			// Builds a literal condition from the numeric id, e.g. id 42 gives BODEFID=42. saveLOB
			// uses the same connection, so it runs inside the same uncommitted transaction as the
			// insert.
			String whereSQL = "BODEFID=" + bm.getBoDefId() + "";
			HashMap mapField = new HashMap();
			mapField.put("BOXML", "CLOB");
			mapField.put("DBBOXML", "CLOB");
			HashMap mapValue = new HashMap();
			mapValue.put("BOXML", bm.getBoXml());
			mapValue.put("DBBOXML", bm.getDbBoXml());

			lob.saveLOB(con, "BFS_BFMS_BO_TMP", mapField, mapValue, whereSQL);
			con.commit();

			// On success the bean's own id is returned, not a generated key; on failure -1 after
			// rollback.
			ret = bm.getBoDefId();
		} catch (Exception e) {
			ret = -1;
			e.printStackTrace();
			DatabaseManager.rollback(con);
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.setAutoCommit(con, autoCommit);
			DatabaseManager.closeConnection(con);
		}
		return ret;
	}

	public BoTmpBean queryBOMeta(int bmId) {
		BoTmpBean bo = null;
		String sql = "SELECT BODEFID,BODEFNAME,BOCHNAME,DESCRIPTION,CREATETIME,CREATOR,NAMESPACEID,DOMAINID,ISVERIFY,BOXML,DBBOXML FROM BFS_BFMS_BO_TMP WHERE BODEFID=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setInt(1, bmId);
			rs = ps.executeQuery();
			// If several rows share the id, each pass overwrites bo, so the last row wins; no row
			// or any error leaves null.
			while (rs.next()) {
				bo = new BoTmpBean();
				bo.setBoDefId(rs.getInt("BODEFID"));
				bo.setBoDefName(rs.getString("BODEFNAME"));
				bo.setBoChName(rs.getString("BOCHNAME"));
				bo.setDescription(rs.getString("DESCRIPTION"));
				bo.setCreateTime(rs.getTimestamp("CREATETIME"));
				bo.setCreator(rs.getString("CREATOR"));
				bo.setNameSpaceId(rs.getInt("NAMESPACEID"));
				bo.setDomainId(rs.getString("DOMAINID"));
				bo.setIsVerify(rs.getInt("ISVERIFY"));

				MetaDataEngineForLob lob = new MetaDataEngineForLob();	
				HashMap mapField = new HashMap();
				mapField.put("BOXML", "CLOB");
				mapField.put("DBBOXML", "CLOB");

				// The CLOBs are read from the row the cursor is on, so this must stay inside the
				// loop before rs.next() moves it.
				HashMap mapValues = lob.getLOB(con, rs, mapField, new String[] { "BOXML", "DBBOXML"});
				bo.setBoXml((String) mapValues.get("BOXML"));
				bo.setDbBoXml((String) mapValues.get("DBBOXML"));

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return bo;
	}

	public BoTmpBean queryBOMeta(String bmName) {
		BoTmpBean bo = null;
		String sql = "SELECT BODEFID,BODEFNAME,BOCHNAME,DESCRIPTION,CREATETIME,CREATOR,NAMESPACEID,DOMAINID,ISVERIFY,BOXML,DBBOXML FROM BFS_BFMS_BO_TMP WHERE BODEFNAME=?";

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, bmName);
			rs = ps.executeQuery();
			// When the name matches more than one row, the last one read is returned.
			while (rs.next()) {
				bo = new BoTmpBean();
				bo.setBoDefId(rs.getInt("BODEFID"));
				bo.setBoDefName(rs.getString("BODEFNAME"));
				bo.setBoChName(rs.getString("BOCHNAME"));
				bo.setDescription(rs.getString("DESCRIPTION"));
				bo.setCreateTime(rs.getTimestamp("CREATETIME"));
				bo.setCreator(rs.getString("CREATOR"));
				bo.setNameSpaceId(rs.getInt("NAMESPACEID"));
				bo.setDomainId(rs.getString("DOMAINID"));
				bo.setIsVerify(rs.getInt("ISVERIFY"));

				MetaDataEngineForLob lob = new MetaDataEngineForLob();
				HashMap mapField = new HashMap();
				mapField.put("BOXML", "CLOB");
				mapField.put("DBBOXML", "CLOB");
				HashMap mapValues = lob.getLOB(con, rs, mapField,
						new String[] { "BOXML", "DBBOXML" });

				bo.setBoXml((String) mapValues.get("BOXML"));
				bo.setDbBoXml((String) mapValues.get("DBBOXML"));

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return bo;
	}

	public int queryBODEFID(String bodefName, String domainID) {
		int retTemp = 0;
		String sql = "SELECT BODEFID FROM BFS_BFMS_BO_TMP WHERE BODEFNAME=? AND DOMAINID =?";

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, bodefName);
			ps.setString(2, domainID);
			rs = ps.executeQuery();
			// Yields the last matching id; 0 means either no match or a failure.
			while (rs.next()) {

				retTemp = rs.getInt("BODEFID");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return retTemp;
	}

	public int updateBOMeta(int bmId, BoTmpBean bm) {

		int ret = 1;
		// DOMAINID is left unchanged. No commit or auto-commit change is made here, so whether
		// this update and the CLOB save form one unit depends on the connection's default mode.
		String sql = "UPDATE BFS_BFMS_BO_TMP SET BODEFNAME=?,BOCHNAME=?,DESCRIPTION=?,CREATETIME=?,CREATOR=?,NAMESPACEID=? WHERE BODEFID=?";

		Connection con = null;
		PreparedStatement ps = null;
		try {
			int index = 1;
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);

			ps.setString(index++, bm.getBoDefName());
			ps.setString(index++, bm.getBoChName());
			ps.setString(index++, bm.getDescription());
			ps.setTimestamp(index++, bm.getCreateTime());
			ps.setString(index++, bm.getCreator());
			ps.setInt(index++, bm.getNameSpaceId());
			ps.setInt(index++, bmId);
			ps.executeUpdate();

			MetaDataEngineForLob lob = new MetaDataEngineForLob();
			String whereSQL = "BODEFID=" + bmId + "";
			HashMap mapField = new HashMap();
			mapField.put("BOXML", "CLOB");
			mapField.put("DBBOXML", "CLOB");
			HashMap mapValue = new HashMap();
			mapValue.put("BOXML", bm.getBoXml());
			mapValue.put("DBBOXML", bm.getDbBoXml());
			lob.saveLOB(con, "BFS_BFMS_BO_TMP",
					mapField, mapValue, whereSQL);

			// Returns the id passed in even when no row matched; -1 only on an exception.
			ret = bmId;
		} catch (Exception e) {
			ret = -1;
			e.printStackTrace();
		} finally {
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return ret;
	}

	public int updateBOMeta(String boDefName, BoTmpBean bm) {

		int ret = 1;
		// The name is only the key, so this overload cannot rename a BO; success returns 1, not an
		// id.
		String sql = "UPDATE BFS_BFMS_BO_TMP SET BOCHNAME=?,DESCRIPTION=?,CREATETIME=?,CREATOR=?,NAMESPACEID=? WHERE BODEFNAME=?";
		Connection con = null;
		PreparedStatement ps = null;
		try {
			int index = 1;
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(index++, bm.getBoChName());
			ps.setString(index++, bm.getDescription());
			ps.setTimestamp(index++, bm.getCreateTime());
			ps.setString(index++, bm.getCreator());
			ps.setInt(index++, bm.getNameSpaceId());
			ps.setString(index++, boDefName);
			ps.executeUpdate();

			MetaDataEngineForLob lob = new MetaDataEngineForLob();
			// quotes are doubled so the name cannot break out of the SQL literal
			String safeName = boDefName == null ? null : boDefName.replace("'", "''");
			// For example, O'Neil becomes BODEFNAME='O''Neil'.
			String whereSQL = "BODEFNAME='" + safeName + "'";
			HashMap mapField = new HashMap();
			mapField.put("BOXML", "CLOB");
			mapField.put("DBBOXML", "CLOB");
			HashMap mapValue = new HashMap();
			mapValue.put("BOXML", bm.getBoXml());
			mapValue.put("DBBOXML", bm.getDbBoXml());

			lob.saveLOB(con, "BFS_BFMS_BO_TMP",
					mapField, mapValue, whereSQL);

		} catch (Exception e) {
			ret = -1;
			e.printStackTrace();
		} finally {
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);

		}
		return ret;
	}

	/**
	 * 删除一条ER-BO的关联记录 并且新增一条ER-BO的关联记录
	 */
	public int insertBoAndERRef(int boId, int erId) {
		int returnValue = 0;

		String del = "DELETE FROM BFS_BFMS_ERBO_REF WHERE BODEFID=?";
		String insert = "INSERT INTO  BFS_BFMS_ERBO_REF(ERDEFID,BODEFID) VALUES(?,?)";

		Connection con = null;
		PreparedStatement ps = null;
		boolean autoCommit = true;
		// Both statements run in one transaction. Every existing link of this BO is removed, then
		// one link to erId is added, so the BO ends with a single ER link.
		try {
			con = new DBOperation().getCon();
			autoCommit = con.getAutoCommit();
			con.setAutoCommit(false);
			ps = con.prepareStatement(del);
			ps.setInt(1, boId);
			ps.executeUpdate();
			// The delete statement is closed before ps is reused; the finally block closes only
			// the insert statement.
			DatabaseManager.closePreparedStatement(ps);

			ps = con.prepareStatement(insert);
			ps.setInt(1, erId);
			ps.setInt(2, boId);
			// Returns the insert's row count, normally 1; 0 after any failure and rollback.
			returnValue = ps.executeUpdate();
			con.commit();

		} catch (Exception e) {
			returnValue = 0;
			e.printStackTrace();
			DatabaseManager.rollback(con);
		} finally {
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.setAutoCommit(con, autoCommit);
			DatabaseManager.closeConnection(con);
		}
		return returnValue;

	}

}
