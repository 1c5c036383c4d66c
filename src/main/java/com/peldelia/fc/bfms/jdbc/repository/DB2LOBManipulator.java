/*
 * Writes the LOB columns of an existing table row with one parameterised UPDATE built from a
 * field-to-type map. BLOB fields are bound as byte streams and every other field as a string. It
 * runs on a connection the caller owns and closes only its own statement.
 */
package com.peldelia.fc.bfms.jdbc.repository;

import com.kp.persistance.PersistenceException;
import com.peldelia.fc.common.DatabaseManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 处理DB的LOB 需要根据不同的DB提供不同的类
 */

public class DB2LOBManipulator extends LOBManipulator {
	
	/**
	 * Builds one UPDATE that sets every field in fieldName2LOBType from a parameter, binds each
	 * value from fieldName2InputStream and runs it on the caller's connection, which is left open.
	 * Any failure is wrapped in PersistenceException.
	 */
	public void inputStreamToDB(Connection conn, String tableName,
            HashMap fieldName2InputStream,
            HashMap fieldName2LOBType, String whereSql)
            throws PersistenceException {
        // Records each field's name and type in key-iteration order, so the second loop binds
        // parameter i+1 to the same column that was the i-th placeholder in the SQL.
        String[][] metadata = new String[fieldName2LOBType.size()][2];
        StringBuffer buf = new StringBuffer();
        buf.append("UPDATE ").append(tableName).append(" SET ");
        int idx = 0;
        for (Iterator it = fieldName2LOBType.keySet().iterator(); it.hasNext();) {
            String fieldName = it.next().toString();
            // Concatenating with an empty string turns a null type into the text null, which then
            // goes to the string branch.
            String lobType = fieldName2LOBType.get(fieldName) + "";
            metadata[idx][0] = fieldName;
            metadata[idx][1] = lobType;
            // A comma goes before every field except the first, so two fields give SET A=?, B=?.
            if (idx++ > 0)
                buf.append(", ");
            buf.append(fieldName).append("=?");
        }
        // whereSql is appended as raw SQL text, so it must be a complete condition such as
        // BODEFID=5 with any literal already quoted.
        buf.append(" WHERE ").append(whereSql);
        String updateSQL = buf.toString();
        PreparedStatement preparedstatement = null;
        try {
            preparedstatement = conn.prepareStatement(updateSQL);
            for (int i = 0; i < metadata.length; i++) {
                String fieldName = metadata[i][0];
                String lobType = metadata[i][1];
                if ("BLOB".equalsIgnoreCase(lobType)) {
                	InputStream inputStream = (InputStream)fieldName2InputStream.get(fieldName);
                	// The stream is buffered in full so its exact length can be passed to
                	// setBinaryStream.
                	byte[] bytes = readFully(inputStream);
                	preparedstatement.setBinaryStream(
                            i + 1,
                            new ByteArrayInputStream(bytes),
                            bytes.length
                    );
                } else {
                	String inputStr = (String) fieldName2InputStream.get(fieldName);
                	// A missing or null text value is stored as an empty string, never as SQL
                	// NULL.
                	if(inputStr==null)inputStr="";
                	preparedstatement.setString(i + 1, inputStr);
                }
            }
            preparedstatement.executeUpdate();
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistenceException(e);
        } finally {
        	DatabaseManager.closePreparedStatement(preparedstatement);
        }
    }
	
}
