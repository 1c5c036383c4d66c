package com.peldelia.fc.bfms.jdbc;

import com.kp.persistance.PersistenceException;
import com.peldelia.fc.bfms.jdbc.repository.LOBManipulator;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;

public class MetaDataEngineForLob {
	public HashMap getLOB(Connection conn ,ResultSet rs ,HashMap mapFiled,String[] orderInfor) throws Exception{
		LOBManipulator lob = LOBManipulator.getInstance(conn);
		HashMap fieldName2LOBType = new HashMap();
		for (Iterator it = mapFiled.keySet().iterator(); it.hasNext();) {
			String filedName = (String) it.next();
			String filedType = "";
			// Any type other than exactly "BLOB", including null, is treated as CLOB.
			if ("BLOB".equals((String) mapFiled.get(filedName))) {
				filedType = "BLOB";				
			}else{
				filedType = "CLOB";
			}
			fieldName2LOBType.put(filedName, filedType);
		}
		// orderInfor is passed through unchanged, and the result is keyed by field name.
		HashMap fieldName2ByteArr = lob.getBytesValueFromLOB(conn, rs, fieldName2LOBType, orderInfor);
		return fieldName2ByteArr;
	}
	
	
	//保存BLOB/CLOB字段到数据库
	public void saveLOB(Connection conn ,String tableName ,HashMap mapFiled,HashMap mapValue,String whereSQL) throws PersistenceException{
		LOBManipulator lob = LOBManipulator.getInstance(conn);
		HashMap fileName2InputStream = new HashMap();
		HashMap fieldName2LOBType = new HashMap();
		for (Iterator it = mapFiled.keySet().iterator(); it.hasNext();) {
			String filedName = (String) it.next();
			
			String filedType = "";
			if ("BLOB".equals((String) mapFiled.get(filedName))) {
				filedType = "BLOB";
				// Fields whose value is null go into neither map, so inputStreamToDB never sees
				// them.
				if(mapValue.get(filedName)!=null){
					// BLOB values must be byte[] and are wrapped in a stream. CLOB values must be
					// String and are passed as they are.
					byte[] buf = (byte[]) mapValue.get(filedName);
					fieldName2LOBType.put(filedName, filedType);
					fileName2InputStream.put(filedName, new ByteArrayInputStream(buf));
				}
				
			}else{
				filedType = "CLOB";
				if(mapValue.get(filedName)!=null){
					fieldName2LOBType.put(filedName, filedType);
					fileName2InputStream.put(filedName, (String)mapValue.get(filedName));
				}
			}
			
		}
		
		lob.inputStreamToDB(conn, tableName, fileName2InputStream, fieldName2LOBType, whereSQL);
		
	}

}
