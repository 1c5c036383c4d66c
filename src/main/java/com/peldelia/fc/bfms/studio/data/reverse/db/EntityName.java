/*
 * Pairs a table name with the JDBC Connection it belongs to, as a plain holder with getters and
 * setters.
 */
package com.peldelia.fc.bfms.studio.data.reverse.db;

import java.sql.Connection;

public class EntityName {

    private Connection con = null;

    private String tabName = null;

    public EntityName() {
        super();
    }

    /**
     * Keeps the given connection as is; this class neither opens nor closes it.
     */
    public EntityName(String tableName, Connection con) {
        super();
        this.con = con;
        this.tabName = tableName;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public Connection getCon() {
        return con;
    }

    public void setCon(Connection con) {
        this.con = con;
    }

}
