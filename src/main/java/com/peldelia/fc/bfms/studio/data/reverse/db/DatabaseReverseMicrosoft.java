/*
 * Reverse-engineers column types for SQL Server. It queries the system catalog tables for one
 * column's declared type name and maps that name through a local table of default types. It closes
 * the JDBC result set and statement it opened, but not the connection it gets from getCon.
 */
package com.peldelia.fc.bfms.studio.data.reverse.db;

import com.peldelia.fc.common.DatabaseManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class DatabaseReverseMicrosoft extends DatabaseReverse {
    /**
     * Rows are {database type, mapped type} pairs read by defaultType; this table has no rows, so
     * every lookup falls through to null.
     */
    private String[][] defaultTypes = new String[][] {};

    
    public DatabaseReverseMicrosoft() {
        isToUpperCase = false;
        dbType = "sqlserver";
    }

    protected boolean isSupport(String tableName) {
        return false;
    }

    
    protected String getCatalog() {
        return null;
    }

    
    /**
     * Finds the type name by joining sysobjects to syscolumns on id and to systypes on xtype,
     * filtered by table and column name; the schema argument takes no part in the query. Only the
     * first row is read, and any exception is printed before null is returned.
     */
    public String otherColumnType(String tableName, String colName, String schema) {
        String sql = null;
        PreparedStatement stmt = null;
        ResultSet result = null;
        try {
            sql = "select "
                +" b.length data_length "
                +", b.prec data_precision"
                +", b.scale data_scale" + 
                ",  b.isnullable NULLABLE" +
                ", b.name column_name" +
                ", c.name Data_Type";
            sql += " from sysobjects a, syscolumns b, systypes c ";
            sql += " where"
                + " a.id = b.id "
                + " and a.name = ?"
                + " ";
            sql += " and c.xtype = b.xtype ";
            // A column joins to every type that shares its xtype, so excluding sysname drops the
            // alias row that would otherwise match alongside nvarchar columns.
            sql += " and c.name <> 'sysname'";
            sql += " and b.name = ?";
            stmt = getCon().prepareStatement(sql);
            stmt.setString(1, tableName);
            stmt.setString(2, colName);
            result = stmt.executeQuery();
            String dbType = null;
            String eosType = null;
            if (result.next()) {
                dbType = result.getString("Data_Type").trim();
            }
            // When no row matched, dbType stays null; equalsIgnoreCase answers false for a null
            // argument, so the lookup simply finds nothing.
            String defType = defaultType(dbType);
            if (defType == null)
                return eosType;
            else
                return defType;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseManager.closeResultSet(result);
            DatabaseManager.closeStatement(stmt);

        }
        return null;
    }

    /**
     * Case-insensitive linear scan that returns the second cell of the first matching row, or
     * null.
     */
    private String defaultType(String type) {
        for (int i = 0; i < defaultTypes.length; i++) {
            if (defaultTypes[i][0].equalsIgnoreCase(type)) {
                return defaultTypes[i][1];
            }
        }
        return null;
    }
    
    
    public String filterDateType(String col) {
        return super.filterDateType(col);
    }
}
