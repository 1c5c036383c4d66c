/*
 * Hands connection work to another IExtendDBConnection class named by the bean's conImpl value.
 * getCon and closeCon each load that class by reflection and create a fresh instance through its
 * no-argument constructor. As a result, the instance that closes a connection is never the one
 * that opened it, and setParames is never called on that instance here. Errors are logged, and
 * getCon then returns null.
 */
package com.peldelia.fc.bfms.datasource;

import com.kp.bean.DataSourceBean;
import com.peldelia.bfs.common.api.IExtendDBConnection;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.logger.LoggerUtil;

import java.sql.Connection;

/**
 * 传入扩展类型的类名称得到连接，
 * 注意：该类需要实现接口IExtendDBConnection
 */
public class DBExtendImpl implements IExtendDBConnection {
    private String conImpl;

    /**
     * 得到扩展数据源的相关参数
     */
    public void setParames(DataSourceBean dataSourceBean) {
        this.conImpl = dataSourceBean.getConImpl();
    }

    /**
     * 根据传入的参数得到连接
     * @return Connection
     */
    public Connection getCon() {
        Connection conn = null;
        try {
            IExtendDBConnection iDb =
                    (IExtendDBConnection)Class.forName(this.conImpl).newInstance();
            conn = iDb.getCon();
        } catch (Exception e) {
            BFMSLogger.error("Get datasource failed");
            LoggerUtil.printException(e, null);
        }
        return conn;
    }

    public void closeCon(Connection con) {
        try {
            IExtendDBConnection iDb =
                    (IExtendDBConnection)Class.forName(this.conImpl).newInstance();
            iDb.closeCon(con);
        } catch (Exception e) {
            BFMSLogger.error("Get datasource failed");
            LoggerUtil.printException(e, null);
        }
    }
}
