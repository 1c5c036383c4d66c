/*
 * Does the same work as JdbcClusterRepository, method for method, against table
 * BFS_BFMS_CLUSTER_TEST, with the same layout of string key and integer counter. Every call gets a
 * fresh connection from DBOperation, runs one prepared statement, and releases the result set,
 * statement and connection in finally, in the reverse of the order they were opened. Exceptions
 * are printed and become a fallback return value: 0 for lookups and failed writes, and an empty or
 * partly filled map for the full read.
 */
package com.peldelia.fc.bfms.jdbc.repository;

import com.kp.db.DBOperation;
import com.peldelia.fc.common.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

/**
 * 测试方案使用的cluster。完全模仿生产环境。
 */
public class JdbcClusterRepositoryTest {

	/**
	 * Only CLUSTERVALUE is used. A missing key or an error gives 0, and when keys repeat, the last
	 * row read wins.
	 */
	public int getValue(String key) {
		int value = 0;
		String sql = "SELECT CLUSTERKEY,CLUSTERVALUE FROM BFS_BFMS_CLUSTER_TEST WHERE CLUSTERKEY=?";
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
	 * Each row becomes a String-to-String entry; for example, key "a" with value 3 becomes "a" ->
	 * "3". When keys repeat, the last row's value is kept.
	 */
	public Map getAllClusterValue() {
		Map map = new HashMap();
		String sql = "SELECT CLUSTERKEY,CLUSTERVALUE FROM BFS_BFMS_CLUSTER_TEST";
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
	 * The result is the number of rows holding this key, read from the single COUNT row through
	 * the alias AAA.
	 */
	public int getCounts(String key) {
		int value = 0;
		String sql = "SELECT COUNT(*) AS AAA FROM BFS_BFMS_CLUSTER_TEST WHERE CLUSTERKEY=?";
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
	 * An UPDATE that matches no row changes nothing yet still returns 1; only an exception gives
	 * 0. The key must already be inserted for the increment to have any effect.
	 */
	public int addValue(String key) {
		int ret = 1;
		Connection con = null;
		PreparedStatement ps = null;
		try {
			String sql = "UPDATE BFS_BFMS_CLUSTER_TEST SET CLUSTERVALUE=CLUSTERVALUE+1 WHERE CLUSTERKEY=?";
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

	/**
	 * New keys start at 1. The method returns 0 only when the insert throws, for example when the
	 * database rejects the row.
	 */
	public int insertCluster(String key) {
		int ret = 1;
		String sql = "INSERT INTO BFS_BFMS_CLUSTER_TEST (CLUSTERKEY,CLUSTERVALUE) VALUES (?,?)";
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = new DBOperation().getCon();
			// Positions 1 and 2 are filled in statement order by post-incrementing index.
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
