/*
 * Obtains connections by looking up a javax.sql.DataSource in JNDI under the name stored by
 * setParames, which must run before getCon. Every getCon call builds a new InitialContext and does
 * a fresh lookup, because nothing is cached between calls. Any naming or SQL failure is logged and
 * makes getCon return null. closeCon closes the given connection and does nothing for null.
 */
package com.peldelia.fc.bfms.datasource;

import com.kp.bean.DataSourceBean;
import com.peldelia.bfs.common.api.IExtendDBConnection;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.logger.LoggerUtil;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * 根据JNDINAME查找数据源并得到连接
 */
public class DBJNDIImpl implements IExtendDBConnection {
    private String poolName;

    /**
     * 得到JNDINAME参数
     * 
     * @param dataSourceBean
     */
    public void setParames(DataSourceBean dataSourceBean) {
        this.poolName = dataSourceBean.getJNDINAME();
    }

    /**
     * 根据传入的参数得到连接
     * @return Connection
     */
    public Connection getCon() {
        Connection conn = null;
        try {
            //初始化名字
            Context ctx = new InitialContext();
            if (ctx == null) {
                BFMSLogger.error("Context is null.");
            }
            // 数据库连接池名字
            DataSource ds = (DataSource) ctx.lookup(poolName);
            if (ds == null) {
                BFMSLogger.error("Datasource is null.");
            }
            conn = ds.getConnection();
        } catch (Exception e) {
            BFMSLogger.error("Get datasource failed.");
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
            BFMSLogger.error("Get datasource failed.");
            LoggerUtil.printException(e, null);
        }
    }
}
