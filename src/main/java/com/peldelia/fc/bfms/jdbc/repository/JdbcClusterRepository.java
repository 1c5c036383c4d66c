/*
 * Stores integer counters under string keys in table BFS_BFMS_CLUSTER. It can read one counter,
 * read all of them, count the rows for a key, add one to a counter, and insert a new key starting
 * at 1. Each method opens its own connection through DBOperation, runs one parameterized
 * statement, and closes the result set, statement and connection in its finally block, so calls
 * share no state. Failures are printed and turned into a default return value instead of being
 * thrown.
 */
package com.peldelia.fc.bfms.jdbc.repository;

import com.kp.db.DBOperation;
import com.peldelia.fc.common.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

public class JdbcClusterRepository {

	/**
	 * Returns 0 when the key has no row or the query fails. If several rows match, the loop keeps
	 * the last row's value.
	 */
	public int getValue(String key) {
		int value = 0;
		String sql = "SELECT CLUSTERKEY,CLUSTERVALUE FROM BFS_BFMS_CLUSTER WHERE CLUSTERKEY=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, key);
			rs = ps.executeQuery();
			while (rs.next()) {
				value = rs.getInt("CLUSTERVALUE");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return value;
	}

	/**
	 * Values are read as strings, so a row with CLUSTERVALUE 5 maps its key to "5", not to an
	 * Integer. On failure the method returns whatever entries were put before the error, possibly
	 * an empty map.
	 */
	public Map getAllClusterValue() {
		Map map = new HashMap();
		String sql = "SELECT CLUSTERKEY,CLUSTERVALUE FROM BFS_BFMS_CLUSTER";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				String key = rs.getString("CLUSTERKEY");
				String value = rs.getString("CLUSTERVALUE");
				map.put(key, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return map;
	}

	/**
	 * COUNT(*) always yields exactly one row, so the loop runs once. A result of 0 means either no
	 * matching row or a failed query.
	 */
	public int getCounts(String key) {
		int value = 0;
		String sql = "SELECT COUNT(*) AS AAA FROM BFS_BFMS_CLUSTER WHERE CLUSTERKEY=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, key);
			rs = ps.executeQuery();
			while (rs.next()) {
				value = rs.getInt("AAA");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return value;
	}

	/**
	 * Returns 1 whenever no exception occurs, even when no row has this key and nothing changes.
	 * The increment is done in SQL, not by reading and writing the value back.
	 */
	public int addValue(String key) {
		int ret = 1;
		Connection con = null;
		PreparedStatement ps = null;
		try {
			String sql = "UPDATE BFS_BFMS_CLUSTER SET CLUSTERVALUE=CLUSTERVALUE+1 WHERE CLUSTERKEY=?";
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, key);
			ps.executeUpdate();
		} catch (Exception e) {
			ret = 0;
			e.printStackTrace();
		} finally {
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return ret;
	}

	public int insertCluster(String key) {
		int ret = 1;
		String sql = "INSERT INTO BFS_BFMS_CLUSTER (CLUSTERKEY,CLUSTERVALUE) VALUES (?,?)";
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = new DBOperation().getCon();
			// The post-increment binds the key at position 1 and the starting value 1 at position
			// 2.
			int index = 1;
			ps = con.prepareStatement(sql);
			ps.setString(index++, key);
			ps.setInt(index++, 1);
			ps.executeUpdate();
		} catch (Exception e) {
			ret = 0;
			e.printStackTrace();
		} finally {
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return ret;
	}
}
