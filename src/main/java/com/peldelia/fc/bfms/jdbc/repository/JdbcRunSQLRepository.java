/*
 * Executes a caller-built SQL update statement exactly as given, with no bound parameters, on a
 * fresh connection. It returns the affected row count, or -1 after printing any exception.
 */
package com.peldelia.fc.bfms.jdbc.repository;

import com.kp.db.DBOperation;
import com.peldelia.fc.common.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;

public class JdbcRunSQLRepository {

	/**
	 * 执行传入的SQL更新语句
	 * @param sql
	 * @return 受影响的记录数;失败时为-1
	 */
	public int runFormatSQL(String sql) {
		int ret = 1;
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ret = ps.executeUpdate();
		} catch (Exception e) {
			ret = -1;
			e.printStackTrace();
		} finally {
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return ret;
	}
}
