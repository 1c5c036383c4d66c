/*
 * Reads the form database version from the FORM_DB_VERSION row of BFS_SYSTEMINFO once, when the
 * class is initialised. Afterwards it serves the value from a static field.
 */
package com.peldelia.fc.bfms.util;

import com.kp.db.DBOperation;
import com.kp.persistance.PersistenceException;
import com.peldelia.fc.common.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DatabaseVersionUtil {
    private static String db_version = null;

    public static String getCurrentDBVersion() {
        return db_version;
    }

    static {
        // Runs once at class initialisation, and nothing else assigns db_version, so later changes
        // to the table are not seen.
        db_version = getCurrentDBVersionFromDB();
    }

    private static String getCurrentDBVersionFromDB() {
        String queryVersionSql = "SELECT CONFIGVALUE FROM BFS_SYSTEMINFO WHERE CONFIGKEY='FORM_DB_VERSION' ";
        PreparedStatement prepared = null;
        ResultSet rset = null;
        Connection conn = null;
        // This value is returned when no row is found or the query throws SQLException or
        // PersistenceException.
        String version = "1.0";
        try {
            conn = new DBOperation().getCon();
            prepared = conn.prepareStatement(queryVersionSql);
            rset = prepared.executeQuery();
            // Only the first row is read; the break stops the loop.
            while (rset.next()) {
                version = rset.getString("CONFIGVALUE");
                break;
            }
        } catch (SQLException sqle) {
        } catch (PersistenceException e) {

        } finally {
            DatabaseManager.closeResultSet(rset);
            DatabaseManager.closePreparedStatement(prepared);
            DatabaseManager.closeConnection(conn);
        }
        return version;
    }
}
