package com.peldelia.fc.bfms;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import com.kp.db.DBOperation;
import com.peldelia.fc.bfms.jdbc.repository.KeyUtil;

/**
 * Plain SQL on the project's database for the tests: statements, single values, keys, the time,
 * and names no other row has.
 */
public class TestDb {
	private static long last;

	/** prefix + ten base-36 digits that grow with the clock: no call or run repeats one, and none begins another. */
	public static synchronized String unique(String prefix) {
		last = Math.max(last + 1, System.currentTimeMillis() * 1000);
		return prefix + Long.toString(last, 36);
	}

	/** The next key of a BFS_BFMS_UNIQUE_KEY counter, as the application takes it. */
	public static int key(String code) {
		return KeyUtil.getInstance().getNextKey(code);
	}

	public static Timestamp now() {
		return new Timestamp(System.currentTimeMillis());
	}

	/** Runs one statement with the values as parameters and answers its update count. */
	public static int update(String sql, Object... values) throws Exception {
		try (Connection con = new DBOperation().getCon(); PreparedStatement ps = prepare(con, sql, values)) {
			return ps.executeUpdate();
		}
	}

	/** The first column of the first row the query answers, or null. */
	public static String value(String sql, Object... values) throws Exception {
		try (Connection con = new DBOperation().getCon(); PreparedStatement ps = prepare(con, sql, values);
				ResultSet rs = ps.executeQuery()) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	private static PreparedStatement prepare(Connection con, String sql, Object[] values) throws SQLException {
		PreparedStatement ps = con.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			ps.setObject(i + 1, values[i]);
		}
		return ps;
	}
}
