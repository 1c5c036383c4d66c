/*
 * Abstract base that picks a LOB writer for the database product and reads LOB columns of the
 * current result-set row. getInstance inspects the connection metadata. Subclasses implement
 * inputStreamToDB, and readFully turns a stream into bytes of known length.
 */
package com.peldelia.fc.bfms.jdbc.repository;

import com.kp.persistance.PersistenceException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;

/**
 * 读写LOB字段, 按数据库选择实现.
 */
public abstract class LOBManipulator {

	/**
	 * Sybase用SybaseLOBManipulator, 其它数据库(setString/setBinaryStream可用的)用DB2LOBManipulator.
	 */
	public static LOBManipulator getInstance(Connection conn) {
		try {
			String product = conn.getMetaData().getDatabaseProductName();
			// This is a case-insensitive substring match, so any product name containing SYBASE
			// selects the Sybase variant. A null name or a metadata error falls through to the
			// default.
			if (product != null && product.toUpperCase().indexOf("SYBASE") >= 0) {
				return new SybaseLOBManipulator();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new DB2LOBManipulator();
	}

	/**
	 * Reads the stream to its end, so the length passed with it is exact.
	 */
	protected static byte[] readFully(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		int n;
		while ((n = in.read(chunk)) != -1)
			out.write(chunk, 0, n);
		return out.toByteArray();
	}

	public abstract void inputStreamToDB(Connection conn, String tableName, HashMap fieldName2InputStream,
			HashMap fieldName2LOBType, String whereSql) throws PersistenceException;

	/**
	 * 读结果集当前行的LOB字段, BLOB为byte[], CLOB为String(空值为"").
	 * @param orderInfo 要读的字段名
	 */
	public HashMap getBytesValueFromLOB(Connection conn, ResultSet rs, HashMap fieldName2LOBType,
			String[] orderInfo) throws PersistenceException {
		HashMap values = new HashMap();
		try {
			for (int i = 0; i < orderInfo.length; i++) {
				String fieldName = orderInfo[i];
				// Only the exact type string BLOB reads bytes; any other or missing type is read
				// as text. An SQL NULL text becomes "", while a null BLOB stays null.
				if ("BLOB".equals(fieldName2LOBType.get(fieldName))) {
					values.put(fieldName, rs.getBytes(fieldName));
				} else {
					String text = rs.getString(fieldName);
					values.put(fieldName, text == null ? "" : text);
				}
			}
		} catch (Exception e) {
			throw new PersistenceException(e);
		}
		return values;
	}
}
