/*
 * Builds one UPDATE statement that sets every column named in fieldName2LOBType, binds each
 * column's value from fieldName2InputStream, and runs it on the caller's connection. Columns typed
 * BLOB, in any letter case, are read fully into memory and bound as binary streams. Every other
 * type is treated as a String and bound as a character stream. Any exception is printed, wrapped
 * in PersistenceException and rethrown, and the statement is closed whether or not the update
 * succeeds.
 */
package com.peldelia.fc.bfms.jdbc.repository;

import com.kp.persistance.PersistenceException;
import com.peldelia.fc.common.CharsetManager;
import com.peldelia.fc.common.DatabaseManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Iterator;

public class SybaseLOBManipulator extends LOBManipulator{
	
      /**
       * 把一个或多个LOB类型的字段的内容写入数据库表。
       * @param conn 数据库连接
       * @param tableName 表名
       * @param fieldName2InputStream key是LOB类型字段名称。如果是BLOB类型，放置二进制输入流(InputStream)，
       * 否则放置字符串(String)
       * @param fieldName2LOBType key是LOB类型字段名称，值为字段类型，如：BLOB、CLOB。
       * @param whereSql 更新条件
       * @throws PersistenceException 
       */
	public void inputStreamToDB(Connection conn, String tableName,
			HashMap fieldName2InputStream, HashMap fieldName2LOBType,
			String whereSql) throws PersistenceException {
		
		// Records each column's name and type in the same order its placeholder is appended, so
		// the binding loop can use i+1 as the parameter index.
		String[][] metadata = new String[fieldName2LOBType.size()][2];
		StringBuffer buf = new StringBuffer();
		buf.append("UPDATE ").append(tableName).append(" SET ");
		int idx = 0;
		//循环处理字段
		Iterator fieldNameIter = fieldName2LOBType.keySet().iterator();
		while(fieldNameIter.hasNext()){
			String fieldName = fieldNameIter.next().toString(); //字段名称
			String lobType = fieldName2LOBType.get(fieldName) + ""; //字段对应值类型   
			metadata[idx][0] = fieldName;
			metadata[idx][1] = lobType;
			
			// Puts a comma before every column but the first; columns A and B give UPDATE t SET
			// A=?, B=? WHERE ...
			if(idx++ > 0){
				buf.append(", ");
			}
			buf.append(fieldName).append("=?");
		}
		buf.append(" WHERE ").append(whereSql);
		String updateSQL = buf.toString();
		
		PreparedStatement preparedstatement = null;
		
  		try {
  			// 执行SQL
  			preparedstatement = conn.prepareStatement(updateSQL);
  			for (int i = 0; i < metadata.length; i++) {
				String fieldName  = metadata[i][0]; // 字段名称
				String lobType    = metadata[i][1]; // 字段对应值类型
  				if("BLOB".equalsIgnoreCase(lobType)){
  					//二进制输入流
  					InputStream inputStream = (InputStream)fieldName2InputStream.get(fieldName);
  					// Reading the whole stream first gives the exact byte count that
  					// setBinaryStream is passed.
  					byte[] bytes = readFully(inputStream);
  					preparedstatement.setBinaryStream(i+1, new ByteArrayInputStream(bytes), bytes.length);
	  			}else{
  					//字符输入流
	  				String inputStr = (String)fieldName2InputStream.get(fieldName);
	  				// A column missing from fieldName2InputStream leaves inputStr null, and the
	  				// resulting NullPointerException is wrapped in PersistenceException.
	  				InputStream inputStream = new ByteArrayInputStream(inputStr.getBytes(CharsetManager.charsetName)) ;
	  				BufferedReader bufReader = new BufferedReader(new InputStreamReader(inputStream,CharsetManager.charsetName));
	  				// The length passed is the string's char count, and the reader decodes bytes
	  				// just encoded with the same charset.
	  				preparedstatement.setCharacterStream(i+1, bufReader, inputStr.length());
	  			}
  			}
  			preparedstatement.executeUpdate();
		}catch(Exception e){
			e.printStackTrace();
			throw new PersistenceException(e);
		}finally{
			DatabaseManager.closePreparedStatement(preparedstatement);
		}
	}
}
