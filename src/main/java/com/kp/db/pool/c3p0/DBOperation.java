/*
 * Gets connections from the shared C3P0 pooled data source and closes them again after use.
 */
package com.kp.db.pool.c3p0;

import com.peldelia.bfs.common.api.IExtendDBConnection;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 从C3P0连接池(bfms.xml global/databse)取得元数据库连接.
 */
public class DBOperation implements IExtendDBConnection {

	public Connection getCon() {
		try {
			return C3P0DataSource.getInstance().getComboPooledDataSource().getConnection();
		} catch (SQLException e) {
			e.printStackTrace();
			// A failed checkout is printed and returned as null, so callers must check the result
			// before using it.
			return null;
		}
	}

	public void closeCon(Connection con) {
		if (con != null) {
			try {
				// Closing a pooled connection hands it back to the pool; a null argument is
				// ignored.
				con.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
}
