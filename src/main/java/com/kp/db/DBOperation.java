/*
 * Gets and closes JDBC connections through an IExtendDBConnection class named by the
 * global/databse/impl key, instantiated by reflection on each call, so that class needs a public
 * no-argument constructor.
 */
package com.kp.db;

import com.kp.persistance.PersistenceException;
import com.peldelia.bfs.common.api.IExtendDBConnection;
import com.peldelia.fc.bfms.xmlconfig.XMLConfig;

import java.sql.Connection;

public class DBOperation {
	
	/**
	 * 获取数据库连接
	 * @return 返回的数据库连接
	 */
	public Connection getCon() throws PersistenceException {
		String connectImpl = XMLConfig.getKey("global", "databse", "impl");
		
		try {
			IExtendDBConnection iDb = (IExtendDBConnection)Class.forName(connectImpl).newInstance();
			return iDb.getCon();
		} catch (Exception e) {
			// Class lookup, instantiation, cast and connection errors all surface as
			// PersistenceException.
			throw new PersistenceException(e);
		}
		
	}	
	
	/**
	 * 关闭数据库连接
	 * @param con
	 */
	public void closeCon(Connection con){
		String connectImpl = XMLConfig.getKey("global", "databse", "impl");
		try {
			IExtendDBConnection iDb = (IExtendDBConnection)Class.forName(connectImpl).newInstance();
			iDb.closeCon(con);
		} catch (Exception e) {
			// Close failures are only printed, so callers never see them.
			e.printStackTrace();
		}		
	}
}
