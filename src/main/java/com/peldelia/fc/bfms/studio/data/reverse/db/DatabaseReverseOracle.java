/*
 * Reverse-engineers column types for Oracle by reading one column's Data_Type from the
 * all_tab_columns dictionary view, filtered by table, owner and column. Names listed in
 * defaultTypes map directly, any TIMESTAMP(n) type takes the base class's preferred date-time
 * type, and anything else yields null. The result set and statement are closed in finally; the
 * connection from getCon is left open.
 */
package com.peldelia.fc.bfms.studio.data.reverse.db;

import com.peldelia.fc.common.DatabaseManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class DatabaseReverseOracle extends DatabaseReverse {

    /**
     * Single-cell rows: on a match defaultType returns the cell itself, and row 0 (FLOAT) is
     * special-cased before the loop.
     */
    private String[][] defaultTypes = new String[][] {
            {
                "FLOAT"
            }, 
            {
                "double"
            },
            {
                "blob"
            },
            {
                "clob"
            },
            {
                "NVARCHAR2"
            }
            
    };

    
    public DatabaseReverseOracle() {
        dbType = "oracle";
    }

    protected boolean isSupport(String tableName) {
        return false;
    }

    
    
    protected String getCatalog() {
        return "";
    }

    
    /**
     * Names are compared by equality in the query, and Oracle stores unquoted dictionary names in
     * upper case, so the table, schema and column arguments must match that case.
     */
    public String otherColumnType(String tabName, String colName, String schema) {
        String sql = null;
        PreparedStatement stmt = null;
        ResultSet result = null;
        try {
            sql =
                " SELECT "
                    + " column_name, Data_Type, data_length, "
                    + " data_precision, data_scale, NULLABLE "
                    + " FROM "
                    + "   all_tab_columns "
                    + " WHERE "
                    + "  table_name = ?"
                    + " AND "
                    + "    OWNER = ?"
                    + " AND "
                    + "    column_name = ?";
            stmt = getCon().prepareStatement(sql);
            stmt.setString(1, tabName);
            stmt.setString(2, schema);
            stmt.setString(3, colName);
            result = stmt.executeQuery();
            String dbType = null;
            String eosType = null;
            if (result.next()) {
                dbType = result.getString("Data_Type").trim(); //数据库类型
            }
            String defType = defaultType(dbType);
            if (defType != null) {
                return defType;
            } else {
                dbType = dbType.trim();
                // Oracle reports timestamp columns with their fractional precision, e.g.
                // TIMESTAMP(6), so they are matched by prefix; TIMESTAMP(6) WITH TIME ZONE also
                // starts this way and takes the same path.
                if (dbType.toUpperCase().startsWith("TIMESTAMP(")) {
                    return getPreferenceEosTypeForDateTime();
                }
            }
            // Types with no mapping, such as NUMBER or VARCHAR2, reach here and yield null.
            return eosType;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseManager.closeResultSet(result);
            DatabaseManager.closeStatement(stmt);
        }
        return null;
    }

    /**
     * Example: FLOAT returns BigDecimal rather than its own name; CLOB matches the row clob
     * case-insensitively and returns the table's lower-case spelling clob; NUMBER matches nothing
     * and returns null.
     */
    private String defaultType(String type) {
        //数据断类型为FLOAT时，默认的运行时面类型为BigDecimal，而不是double
        if (type.equalsIgnoreCase(defaultTypes[0][0])) {
            return "BigDecimal";
        }
        for (int i = 0; i < defaultTypes.length; i++) {
            if (defaultTypes[i][0].equalsIgnoreCase(type)) {
                return defaultTypes[i][0];
            }
        }

        return null;
    }

}
