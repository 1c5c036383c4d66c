/*
 * Implements IExtendDBConnection by borrowing connections from a JNDI DataSource named by the
 * global/databse/poolName key, and returns them by closing them.
 */
package com.kp.db.pool;

import com.peldelia.bfs.common.api.IExtendDBConnection;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.xmlconfig.XMLConfig;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

public class DBOperation implements IExtendDBConnection{
	/**
	 * 获取数据库连接
	 * @return 返回的数据库连接
	 */
	public Connection getCon() {		
		Connection conn = null;
		try {
			Context ctx = new InitialContext();
			if (ctx == null) {
				BFMSLogger.error("No matched context ");
				return null;
			}
			String poolName = XMLConfig.getKey("global", "databse", "poolName");
			DataSource ds = (DataSource) ctx.lookup(poolName);
			
			if (ds == null) {
				BFMSLogger.error("No matched datasource ");
				return null;
			}
			conn = ds.getConnection();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Callers must check for null: lookup or connection failures are printed and leave conn
		// null rather than throwing.
		return conn;
	}
           
	/**
	 * 关闭数据库连接
	 * @param con
	 */
	public void closeCon(Connection con){
		// Null is ignored, so the null that getCon may return can be passed straight back here.
		if (con != null) {
			try {
				con.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
}
