/*
 * Reads and writes ER definitions in BFS_BFMS_ER and looks up ER links in BFS_BFMS_ERBO_REF,
 * mapping rows to and from ErTmpBean. Plain columns go through prepared statements. The DBBOXML
 * CLOB is read and written separately through MetaDataEngineForLob, on the same connection and
 * with a hand-built WHERE condition. Every method opens its own connection and closes it in
 * finally, so no state is shared between calls. Only insertERMeta groups its statements in a
 * transaction. Errors are printed and reported through return values (false, null, -1 or 0) rather
 * than thrown.
 */
package com.peldelia.fc.bfms.jdbc.repository;

import com.kp.bean.ErTmpBean;
import com.kp.db.DBOperation;
import com.kp.persistance.PersistenceException;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineForLob;
import com.peldelia.fc.common.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class JdbcErRepositoryTemp {

    /**
     * Returns true once the DELETE has run, even if no row had that id. Returns false only when an
     * exception was caught.
     */
    public boolean deleteERByID(String erId) {
        String sql = "DELETE FROM BFS_BFMS_ER"
                + " WHERE ERDEFID=?";
        Connection con = null;
        PreparedStatement ps = null;
        try {
            con = (new DBOperation()).getCon();
            ps = con.prepareStatement(sql);
            ps.setString(1, erId);
            ps.executeUpdate();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(con);
        }
        return false;
    }

    /**
     * Removes every row whose ERDEFNAME matches. Returns true even when none matched.
     */
    public boolean deleteERByName(String erName) {
        String sql = "DELETE FROM BFS_BFMS_ER"
                + " WHERE ERDEFNAME=?";
        Connection con = null;
        PreparedStatement ps = null;
        try {
            con = (new DBOperation()).getCon();
            ps = con.prepareStatement(sql);
            ps.setString(1, erName);
            ps.executeUpdate();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(con);
        }
        return false;
    }

    /**
     * Returns null if no row matches or on error. If several rows share the id, each replaces the
     * previous bean, so the last row read is returned.
     */
    public ErTmpBean queryERMeta(int erId) {
        ErTmpBean er = null;
        String sql = "SELECT ERDEFID,ERDEFNAME,ERCHNAME,DESCRIPTION,CREATETIME,CREATOR,"
                + "NAMESPACEID,DOMAINID,CURRENTSTATE,"
                + "DBBOXML"
                + " FROM "
                + "BFS_BFMS_ER"
                + " WHERE ERDEFID=?";
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            con = (new DBOperation()).getCon();
            ps = con.prepareStatement(sql);
            ps.setInt(1, erId);
            rs = ps.executeQuery();
            while (rs.next()) {
                er = new ErTmpBean();
                er.setErDefId(rs.getInt("ERDEFID"));
                er.setErDefName(rs.getString("ERDEFNAME"));
                er.setErChName(rs.getString("ERCHNAME"));
                er.setDescription(rs.getString("DESCRIPTION"));
                er.setCreateTime(rs.getTimestamp("CREATETIME"));
                er.setCreator(rs.getString("CREATOR"));
                er.setNameSpaceId(rs.getString("NAMESPACEID"));
                er.setDomainId(rs.getString("DOMAINID"));
                er.setCurrentstate(rs.getString("CURRENTSTATE"));
                // DBBOXML is read through the LOB helper instead of rs.getString. The map gives
                // the column's type as CLOB, and the array lists the columns to read. The helper
                // is passed the still-open connection and the result set positioned on the current
                // row.
                MetaDataEngineForLob lob = new MetaDataEngineForLob();
                HashMap mapField = new HashMap();
                mapField.put("DBBOXML", "CLOB");
                HashMap mapValues = lob.getLOB(con, rs, mapField,
                        new String[] { "DBBOXML" });
                er.setDbBoXml((String) mapValues.get("DBBOXML"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseManager.closeResultSet(rs);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(con);
        }
        return er;
    }

    /**
     * Same mapping as queryERMeta(int) but keyed by ERDEFNAME, so the last of any rows sharing the
     * name is returned.
     */
    public ErTmpBean queryERMeta(String erName) {
        ErTmpBean er = null;
        String sql = "SELECT ERDEFID,ERDEFNAME,ERCHNAME,DESCRIPTION,CREATETIME,CREATOR,"
                + "NAMESPACEID,DOMAINID,CURRENTSTATE,"
                + "DBBOXML"
                + " FROM "
                + "BFS_BFMS_ER"
                + " WHERE ERDEFNAME=?";
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            con = (new DBOperation()).getCon();
            ps = con.prepareStatement(sql);
            ps.setString(1, erName);
            rs = ps.executeQuery();
            while (rs.next()) {
                er = new ErTmpBean();
                er.setErDefId(rs.getInt("ERDEFID"));
                er.setErDefName(rs.getString("ERDEFNAME"));
                er.setErChName(rs.getString("ERCHNAME"));
                er.setDescription(rs.getString("DESCRIPTION"));
                er.setCreateTime(rs.getTimestamp("CREATETIME"));
                er.setCreator(rs.getString("CREATOR"));
                er.setNameSpaceId(rs.getString("NAMESPACEID"));
                er.setDomainId(rs.getString("DOMAINID"));
                er.setCurrentstate(rs.getString("CURRENTSTATE"));
                MetaDataEngineForLob lob = new MetaDataEngineForLob();
                HashMap mapField = new HashMap();
                mapField.put("DBBOXML", "CLOB");
                HashMap mapValues = lob.getLOB(con, rs, mapField,
                        new String[] { "DBBOXML" });
                er.setDbBoXml((String) mapValues.get("DBBOXML"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseManager.closeResultSet(rs);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(con);
        }
        return er;
    }

    public int insertERMeta(ErTmpBean er) {
        // The initial 1 is overwritten on both paths: the bean's id after commit, or -1 on
        // failure.
        int ret = 1;
        String sql = "INSERT INTO "
                + "BFS_BFMS_ER"
                + " (ERDEFID,ERDEFNAME,ERCHNAME,DESCRIPTION,CREATETIME,CREATOR,"
                + "NAMESPACEID,DOMAINID,CURRENTSTATE) VALUES"
                + " (?,?,?,?,?,?,?,?,?)";
        Connection con = null;
        boolean autoCommit = true;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            int index = 1;
            con = (new DBOperation()).getCon();
            // The connection's auto-commit mode is saved here and restored in finally, so the
            // connection is left in the mode it had before this method.
            autoCommit = con.getAutoCommit();
            // Turning auto-commit off makes the row INSERT and the CLOB write below one
            // transaction: both are committed together or rolled back together.
            con.setAutoCommit(false);
            ps = con.prepareStatement(sql);
            // ERDEFID is taken from the bean; this method does not generate it.
            ps.setInt(index++, er.getErDefId());
            ps.setString(index++, er.getErDefName());
            ps.setString(index++, er.getErChName());
            ps.setString(index++, er.getDescription());
            ps.setTimestamp(index++, er.getCreateTime());
            ps.setString(index++, er.getCreator());
            ps.setString(index++, er.getNameSpaceId());
            ps.setString(index++, er.getDomainId());
            ps.setString(index++, er.getCurrentstate());
            ps.executeUpdate();
            MetaDataEngineForLob lob = new MetaDataEngineForLob();
            // The LOB helper takes a literal condition. For id 42 it is ERDEFID=42, which points
            // at the row just inserted in the same uncommitted transaction.
            String whereSQL = "ERDEFID" + "="
                    + er.getErDefId() + "";
            HashMap mapField = new HashMap();
            mapField.put("DBBOXML", "CLOB");
            HashMap mapValue = new HashMap();
            mapValue.put("DBBOXML", er.getDbBoXml());
            lob.saveLOB(con, "BFS_BFMS_ER", mapField, mapValue,
                    whereSQL);
            // Commits only after both the row and the CLOB have been written.
            con.commit();
            ret = er.getErDefId();
        } catch (Exception e) {
            ret = -1;
            e.printStackTrace();
            // The rollback also discards the inserted row, so a failed CLOB write leaves no ER row
            // behind.
            DatabaseManager.rollback(con);
        } finally {
            DatabaseManager.closeResultSet(rs);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.setAutoCommit(con, autoCommit);
            DatabaseManager.closeConnection(con);
        }
        return ret;
    }

    /**
     * Updates every plain column except the key ERDEFID, then rewrites DBBOXML. Returns erId on
     * success and -1 on failure.
     */
    public int updateERMeta(int erId, ErTmpBean er) {
        int ret = 1;
        String sql = "UPDATE "
                + "BFS_BFMS_ER"
                + " SET ERDEFNAME=?,ERCHNAME=?,DESCRIPTION=?,CREATETIME=?,CREATOR=?,"
                + "NAMESPACEID=?,DOMAINID=?,CURRENTSTATE=? WHERE ERDEFID=?";
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            int index = 1;
            con = (new DBOperation()).getCon();
            ps = con.prepareStatement(sql);
            ps.setString(index++, er.getErDefName());
            ps.setString(index++, er.getErChName());
            ps.setString(index++, er.getDescription());
            ps.setTimestamp(index++, er.getCreateTime());
            ps.setString(index++, er.getCreator());
            ps.setString(index++, er.getNameSpaceId());
            ps.setString(index++, er.getDomainId());
            ps.setString(index++, er.getCurrentstate());
            ps.setInt(index++, erId);
            // This method neither commits nor rolls back. Whether the UPDATE and the later CLOB
            // save stick together is left to the connection's own auto-commit mode.
            ps.executeUpdate();
            MetaDataEngineForLob lob = new MetaDataEngineForLob();
            String whereSQL = "ERDEFID" + "="
                    + erId + "";
            HashMap mapField = new HashMap();
            mapField.put("DBBOXML", "CLOB");
            HashMap mapValue = new HashMap();
            mapValue.put("DBBOXML", er.getDbBoXml());
            lob.saveLOB(con, "BFS_BFMS_ER", mapField, mapValue,
                    whereSQL);
            ret = erId;
        } catch (Exception e) {
            ret = -1;
            e.printStackTrace();
        } finally {
            DatabaseManager.closeResultSet(rs);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(con);
        }
        return ret;
    }

    /**
     * Keyed by name, so neither ERDEFNAME nor ERDEFID is changed. On success ret keeps its initial
     * 1 instead of an id; -1 signals failure.
     */
    public int updateERMeta(String erDefName, ErTmpBean er) {
        int ret = 1;
        String sql = "UPDATE "
                + "BFS_BFMS_ER"
                + " SET ERCHNAME=?,DESCRIPTION=?,CREATETIME=?,CREATOR=?,"
                + "NAMESPACEID=?,DOMAINID=?,CURRENTSTATE=? WHERE ERDEFNAME=?";
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            int index = 1;
            con = (new DBOperation()).getCon();
            ps = con.prepareStatement(sql);
            ps.setString(index++, er.getErChName());
            ps.setString(index++, er.getDescription());
            ps.setTimestamp(index++, er.getCreateTime());
            ps.setString(index++, er.getCreator());
            ps.setString(index++, er.getNameSpaceId());
            ps.setString(index++, er.getDomainId());
            ps.setString(index++, er.getCurrentstate());
            ps.setString(index++, erDefName);
            ps.executeUpdate();
            MetaDataEngineForLob lob = new MetaDataEngineForLob();
            // the name goes into a literal SQL condition, so quotes are doubled
            String safeName = erDefName == null ? null : erDefName.replace("'", "''");
            // For the name ab'c the condition becomes ERDEFNAME='ab''c'. A null name is
            // concatenated as ERDEFNAME='null'.
            String whereSQL = "ERDEFNAME" + "='"
                    + safeName + "'";
            HashMap mapField = new HashMap();
            mapField.put("DBBOXML", "CLOB");
            HashMap mapValue = new HashMap();
            mapValue.put("DBBOXML", er.getDbBoXml());
            lob.saveLOB(con, "BFS_BFMS_ER", mapField, mapValue,
                    whereSQL);
        } catch (Exception e) {
            ret = -1;
            e.printStackTrace();
        } finally {
            DatabaseManager.closeResultSet(rs);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(con);
        }
        return ret;
    }

    /**
     * 在ERBO关系表里，根据boId取得erId
     */
    public int getERdefId(int boId) {
        // Only the first matching link is read. With no ORDER BY, if a BO is linked to several
        // ERs, which one is returned depends on the database's row order. Returns 0 when no link
        // exists or when a PersistenceException or SQLException was caught.
        String query = "SELECT ERDEFID FROM "
                + "BFS_BFMS_ERBO_REF WHERE "
                + "BODEFID = ?";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        int erId = 0;
        try {
            conn = (new DBOperation()).getCon();
            ps = conn.prepareStatement(query);
            ps.setInt(1, boId);
            rs = ps.executeQuery();
            if (rs.next()) {
                erId = rs.getInt("ERDEFID");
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
        return erId;
    }

}
