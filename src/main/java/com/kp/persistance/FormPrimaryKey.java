/*
 * Produces a new key value, as a string, for one table field. If the DbBo names a key creator
 * class for that table and field, the class is loaded by reflection and asked for a key; otherwise
 * the core generator is used.
 */
package com.kp.persistance;

import com.kp.metadata.dbbo.DbBo;
import com.peldelia.fc.bfms.intf.keyService.Ikey;
import com.peldelia.fc.bfms.primaryKey.PrimaryKey;

public class FormPrimaryKey {
	
	public static String getFormBusiPrimaryKey(DbBo dbbo,String tableName,String fieldName) throws PersistenceException{
		String keyStr =dbbo.getKeyCreatorStr(tableName, fieldName);
		// A null or empty class name, or the literal "null", means no creator is configured.
		if(keyStr!=null&&!keyStr.equals("")&&!keyStr.equals("null")){
			Ikey ikey;
			try {
				ikey = (Ikey) Class.forName(keyStr).newInstance();
				return String.valueOf(ikey.createKey());
			} catch (Exception e) {
				return String.valueOf(PrimaryKey.getFormBusiPrimaryKeyCore());
			}
		}else{
			return String.valueOf(PrimaryKey.getFormBusiPrimaryKeyCore());
		}
	}

}
