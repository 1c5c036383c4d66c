/*
 * Keeps one process-wide registry of C3P0 pools so that callers asking for the same database share
 * one pool. getComboPooledDataSource builds a key from driver class, JDBC URL and user name. It
 * returns the pool stored under that key, or else builds a pool from the bean and stores it. Both
 * methods are synchronized on the singleton, so two threads cannot create separate pools for one
 * key. The password and pool sizes are not part of the key, so a later bean that differs only in
 * those gets the pool configured from the first bean.
 */
package com.peldelia.fc.bfms.datasource.c3p0;

import com.kp.bean.DataSourceBean;
import com.mchange.v2.c3p0.ComboPooledDataSource;

import java.util.HashMap;
import java.util.Map;

/**
 * C3P0数据源连接池
 */
public class C3P0DataSourceImpl {
    private static C3P0DataSourceImpl instance = new C3P0DataSourceImpl(); // 单例模式
    /**
     * Maps key strings to ComboPooledDataSource objects. Entries are never removed, and the map is
     * only used inside synchronized methods.
     */
    private Map            comboPooledDataSourceMap = new HashMap();

    /**
     * Wraps each part in parentheses: driver d, URL u and user x give "(d)(u)(x)". A null part
     * appears as the text null.
     */
    private String getKey(String c3P0_DRIVERCLASS, String c3P0_URL,
                          String c3P0_USERNAME) {
        return "(" + c3P0_DRIVERCLASS + ")(" + c3P0_URL + ")("
               + c3P0_USERNAME + ")";
    }

    /**
     * 获取类的唯一实例，单例模式中使用的方法
     * @return C3P0DataSourceImpl
     */
    public static C3P0DataSourceImpl getInstance() {
        return instance;
    }

    /**
     * 构造函数
     */
    private C3P0DataSourceImpl() {
    }

    /**
     * 初始化datasource
     * @param dataSourceBean
     * @return ComboPooledDataSource
     */
    private synchronized ComboPooledDataSource getComboPooledDataSourceByDataSourceBean(DataSourceBean dataSourceBean) {
        // Builds a new pool on every call. Any exception, such as setDriverClass rejecting the
        // driver, prints its cause and returns null.
        try {
            ComboPooledDataSource comboPooledDataSource = new ComboPooledDataSource();
            comboPooledDataSource.setDriverClass(dataSourceBean
                .getC3P0_DRIVERCLASS());
            comboPooledDataSource.setJdbcUrl(dataSourceBean.getC3P0_URL());
            comboPooledDataSource.setUser(dataSourceBean.getC3P0_USERNAME());
            comboPooledDataSource.setPassword(dataSourceBean.getC3P0_PASSWORD());
            comboPooledDataSource.setMaxPoolSize(dataSourceBean
                .getC3P0_MAXPOOLSIZE());
            comboPooledDataSource.setMinPoolSize(dataSourceBean
                .getC3P0_MINPOOLSIZE());
            comboPooledDataSource.setInitialPoolSize(dataSourceBean
                .getC3P0_POOLSIZE());
            // The value -1 leaves C3P0's default in place, and any other value is passed on as the
            // acquire retry delay.
            if (dataSourceBean.getRETRY_CONNECT_COUNT() != -1) {
                comboPooledDataSource.setAcquireRetryDelay(dataSourceBean
                    .getRETRY_CONNECT_COUNT());
            }
            if (null != dataSourceBean.getTEST_CONNECT_SQL()
                        && !"".equals(dataSourceBean.getTEST_CONNECT_SQL())
                        && !"null".equals(dataSourceBean.getTEST_CONNECT_SQL())) {
                comboPooledDataSource.setPreferredTestQuery(dataSourceBean
                    .getTEST_CONNECT_SQL());
            }
            return comboPooledDataSource;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * 根据传入的参数得到数据源，已创建的按驱动、URL和用户名复用
     * @param dataSourceBean
     * @return ComboPooledDataSource
     */
    public synchronized ComboPooledDataSource getComboPooledDataSource(DataSourceBean dataSourceBean){
        String key = this.getKey(dataSourceBean
            .getC3P0_DRIVERCLASS(), dataSourceBean
            .getC3P0_URL(), dataSourceBean.getC3P0_USERNAME());
        Object returnObj = this.comboPooledDataSourceMap.get(key);
        // If building fails, null is stored and returned. The next call reads null again and
        // retries the build.
        if(returnObj==null){
            ComboPooledDataSource comboPooledDataSource = this.getComboPooledDataSourceByDataSourceBean(dataSourceBean);
            this.comboPooledDataSourceMap.put(key, comboPooledDataSource);
            return comboPooledDataSource;
        }else{
            return (ComboPooledDataSource)returnObj;
        }
    }
}
