/*
 * Null-tolerant helpers for JDBC cleanup: each close, rollback or auto-commit call is skipped on
 * null and catches SQLException, so a finally block can call them in turn without one failure
 * stopping the rest.
 */
package com.peldelia.fc.common;

import com.peldelia.fc.bfms.logger.BFMSLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 关闭数据库资源. 每个方法都接受null, 且不抛出异常(调用处在finally中使用).
 */
public class DatabaseManager {

	/**
	 * 关闭数据库连接. 连接池的连接在close后归还连接池.
	 */
	public static void closeConnection(Connection conn) {
		if (conn != null) {
			try {
				conn.close();
			} catch (SQLException e) {
				BFMSLogger.error(e.getMessage());
			}
		}
	}

	public static void closeStatement(Statement stmt) {
		if (stmt != null) {
			try {
				stmt.close();
			} catch (SQLException e) {
				BFMSLogger.error(e.getMessage());
			}
		}
	}

	public static void closePreparedStatement(PreparedStatement pstmt) {
		// A PreparedStatement is a Statement, so the shared close path handles it.
		closeStatement(pstmt);
	}

	/**
	 * 回滚事务, 用在catch中. 回滚失败时只打印异常.
	 */
	public static void rollback(Connection conn) {
		if (conn != null) {
			try {
				conn.rollback();
			} catch (SQLException e) {
				// Unlike the close methods, rollback and auto-commit failures print a stack trace
				// instead of going to BFMSLogger.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 恢复连接原来的自动提交方式, 用在finally中closeConnection之前. 失败时只打印异常.
	 */
	public static void setAutoCommit(Connection conn, boolean autoCommit) {
		if (conn != null) {
			try {
				conn.setAutoCommit(autoCommit);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	public static void closeResultSet(ResultSet rs) {
		if (rs != null) {
			try {
				rs.close();
			} catch (SQLException e) {
				BFMSLogger.error(e.getMessage());
			}
		}
	}
}
