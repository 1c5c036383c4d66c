/*
 * Builds an IExtendDBConnection from a DataSourceBean and chooses the implementation by the bean's
 * type string. The public entry points differ only in where the bean comes from. It can come from
 * the business cache, keyed by form name and version and filled through SyncManager on a miss. It
 * can also come from the metadata engine, with or without a default. Each call returns a new
 * implementation object set up with setParames.
 */
package com.peldelia.fc.bfms.util;

import com.kp.bean.DataSourceBean;
import com.peldelia.bfs.common.api.IExtendDBConnection;
import com.peldelia.fc.bfms.cache.BusiCacheManager;
import com.peldelia.fc.bfms.datasource.DBC3P0Impl;
import com.peldelia.fc.bfms.datasource.DBExtendImpl;
import com.peldelia.fc.bfms.datasource.DBJNDIImpl;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.logger.LoggerUtil;
import com.peldelia.fc.common.BusicCacheCommon;

public class DataSourceUtil {
    /*******************************************************************************************************************
     * 根据formDefName和version,缓存中获取dataSource,取到连接
     * 
     * @param formDefName
     *            表单定义名称
     * @param versionSign
     *            版本标志
     * @return 取到相应的连接,null则失败
     */
    public static IExtendDBConnection getDBConnection(String formDefName, String versionSign) {
        DataSourceBean dataSourceBean;
        try {
            // The cache key is formDefName, "_", then versionSign; for example "orderForm" with
            // "v1" gives "orderForm_v1".
            dataSourceBean = (DataSourceBean) BusiCacheManager.getInCacheMap(BusicCacheCommon.DataSourcePrifix, new StringBuffer().append(formDefName).append("_").append(versionSign)
                    .toString());
            // On a cache miss, the bean returned by SyncManager is used as it is.
            dataSourceBean = dataSourceBean == null ? SyncManager.setDataSourceMapAndCluseterMapForJava(formDefName, versionSign) : dataSourceBean;
            return getDBConnection(dataSourceBean);
        } catch (Exception e) {
            BFMSLogger.error(new StringBuffer().append("Error occurs while loading datasource from cache 【Form define name=")
                    .append(formDefName).append("】【Form version=【").append(versionSign).append("】,error info:")
                    .append(e.getMessage()).toString());
            LoggerUtil.printException(e, null);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据数据源ID，从元数据引擎获取数据源，创建连接方法
     */
    public static IExtendDBConnection getDBConnection(String dataSourceName) {
        MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
        DataSourceBean dataSourceBean = metaDataEngineTemp.getDataSourceWithDefault(dataSourceName);
        return getDBConnection(dataSourceBean);
    }

    /**
     * 根据数据源ID，从元数据引擎获取数据源，创建连接方法
     */
    public static IExtendDBConnection getDBConnectionWithNoDefault(String dataSourceName) {
        MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
        DataSourceBean dataSourceBean = metaDataEngineTemp.getDataSource(dataSourceName);
        // A data source unknown to the metadata engine yields null without reaching the type
        // dispatch.
        if (dataSourceBean == null) {
            return null;
        }
        return getDBConnection(dataSourceBean);
    }

    /**
     * 根据数据源对象，创建连接方法
     */
    public static IExtendDBConnection getDBConnection(DataSourceBean dataSourceBean) {
        // The type must match exactly, case included, one of "JNDI", "C3P0" or "EXTEND". Any other
        // type, null included, returns null. The bean itself must not be null.
        if ("JNDI".equals(dataSourceBean.getType())) {
            DBJNDIImpl dBJNDIImpl = new DBJNDIImpl();
            dBJNDIImpl.setParames(dataSourceBean);
            return dBJNDIImpl;
        } else if ("C3P0".equals(dataSourceBean.getType())) {
            DBC3P0Impl dBC3P0Impl = new DBC3P0Impl();
            dBC3P0Impl.setParames(dataSourceBean);
            return dBC3P0Impl;
        } else if ("EXTEND".equals(dataSourceBean.getType())) {
            DBExtendImpl dBExtendImpl = new DBExtendImpl();
            dBExtendImpl.setParames(dataSourceBean);
            return dBExtendImpl;
        } else {
            return null;
        }
    }
}
