/*
 * Supplies JDBC connections from a C3P0 pool picked by the stored DataSourceBean, so setParames
 * must run before getCon. getCon asks the shared C3P0DataSourceImpl singleton for the pool
 * matching the bean's driver, URL and user, then borrows one connection from it. closeCon closes
 * the connection. Both methods log and swallow failures, so getCon returns null on any error.
 */
package com.peldelia.fc.bfms.datasource;

import com.kp.bean.DataSourceBean;
import com.mchange.v2.c3p0.ComboPooledDataSource;
import com.peldelia.bfs.common.api.IExtendDBConnection;
import com.peldelia.fc.bfms.datasource.c3p0.C3P0DataSourceImpl;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.logger.LoggerUtil;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 从C3P0的连接池中得到连接
 */
public class DBC3P0Impl implements IExtendDBConnection {
    /**
     * A null bean makes the pool lookup throw inside getCon, which then logs the error and returns
     * null.
     */
    private DataSourceBean dataSourceBean;

    /**
     * 得到数据源的相关参数
     */
    public void setParames(DataSourceBean dataSourceBean) {
        this.dataSourceBean = dataSourceBean;
    }

    /**
     * 根据传入的参数得到连接
     * @return Connection
     */
    public Connection getCon() {
        Connection conn = null;
        try {
            ComboPooledDataSource comboPooledDataSource = C3P0DataSourceImpl.getInstance()
                    .getComboPooledDataSource(dataSourceBean);
            conn = comboPooledDataSource.getConnection();
        } catch (Exception e) {
            BFMSLogger.error("Get datasource failed");
            LoggerUtil.printException(e, null);
        }
        return conn;
    }

    public void closeCon(Connection con) {
        try {
            if (con != null) {
                con.close();
            }
        } catch (SQLException e) {
            BFMSLogger.error("Get datasource failed");
            LoggerUtil.printException(e, null);
        }
    }
}
