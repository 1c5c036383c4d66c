/*
 * Converts a map of field names to column types into the name-to-"BLOB"/"CLOB" map that
 * LOBManipulator expects. It then has LOBManipulator either read LOB columns from a ResultSet or
 * write values to a table.
 */
package com.peldelia.fc.bfms.jdbc;

import com.kp.persistance.PersistenceException;
import com.peldelia.fc.bfms.jdbc.repository.LOBManipulator;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;

public class MetaDataEngineForLob {
	public HashMap getLOB(Connection conn ,ResultSet rs ,HashMap mapField,String[] orderInfor) throws Exception{
		LOBManipulator lob = LOBManipulator.getInstance(conn);
		HashMap fieldName2LOBType = new HashMap();
		for (Iterator it = mapField.keySet().iterator(); it.hasNext();) {
			String fieldName = (String) it.next();
			String fieldType = "";
			// Any type value other than exactly "BLOB", null included, is treated as CLOB.
			if ("BLOB".equals((String) mapField.get(fieldName))) {
				fieldType = "BLOB";				
			}else{
				fieldType = "CLOB";
			}
			fieldName2LOBType.put(fieldName, fieldType);
		}
		// The ResultSet and orderInfor are passed through untouched.
		return lob.getBytesValueFromLOB(conn, rs, fieldName2LOBType, orderInfor);
	}
	
	
	//保存BLOB/CLOB字段到数据库
	public void saveLOB(Connection conn ,String tableName ,HashMap mapField,HashMap mapValue,String whereSQL) throws PersistenceException{
		LOBManipulator lob = LOBManipulator.getInstance(conn);
		HashMap fieldName2InputStream = new HashMap();
		HashMap fieldName2LOBType = new HashMap();
		for (Iterator it = mapField.keySet().iterator(); it.hasNext();) {
			String fieldName = (String) it.next();
			
			String fieldType = "";
			if ("BLOB".equals((String) mapField.get(fieldName))) {
				fieldType = "BLOB";
				// A null value leaves the field out of both maps, so that column is not written.
				if(mapValue.get(fieldName)!=null){
					// A BLOB value must be a byte[], otherwise this cast throws
					// ClassCastException.
					byte[] buf = (byte[]) mapValue.get(fieldName);
					fieldName2LOBType.put(fieldName, fieldType);
					fieldName2InputStream.put(fieldName, new ByteArrayInputStream(buf));
				}
				
			}else{
				fieldType = "CLOB";
				if(mapValue.get(fieldName)!=null){
					fieldName2LOBType.put(fieldName, fieldType);
					// A CLOB value is stored as its String itself, not wrapped in a stream.
					fieldName2InputStream.put(fieldName, (String)mapValue.get(fieldName));
				}
			}
			
		}
		
		lob.inputStreamToDB(conn, tableName, fieldName2InputStream, fieldName2LOBType, whereSQL);
		
	}

}
