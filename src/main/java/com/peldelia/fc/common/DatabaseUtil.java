package com.peldelia.fc.common;

import com.kp.db.DBOperation;
import com.kp.persistance.PersistenceException;

import java.sql.Connection;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DatabaseUtil {

	public static final String DB_ORACLE = "oracle";
	public static final String DB_SQLSERVER = "sqlserver";
	public static final String DB_DB2 = "db2";

/**
 * 得到数据库类型
 * @return String 
 * oracle or sqlserver or db2
*/
	public static String getDBType() {
		String dbType = DB_ORACLE;//默认为oracle
		Connection con = null;
		try {
			con = new DBOperation().getCon();
	        dbType = getDbTypeFromConnection(con);
		} catch (PersistenceException e) {
			e.printStackTrace();
		} finally{
			DatabaseManager.closeConnection(con);
		}
		return dbType;
	}

	public static String getDbTypeFromConnection(Connection con) {
		String dbType = DB_ORACLE;
		String s=null;
		try {
			s = con.getMetaData().getDatabaseProductName().toUpperCase();
		} catch (Exception e) {
			s="";
			e.printStackTrace();
		}
		
		if(s.indexOf("MICROSOFT SQL SERVER")>=0){
			dbType = DB_SQLSERVER;
		}else if(s.indexOf("DB2")>=0){
			dbType = DB_DB2;
		}else{
			dbType = DB_ORACLE;
		}
		return dbType;
	}
	
	/**
	 * 通过执行sql语句创建表
	 * 使用于创建临时表
	 * @param sql
	 * @param con
	 * @return
	 */
	public static boolean createTableBySQL(String sql, Connection con){
		Statement st = null;
		try{
			st = con.createStatement();
			st.executeUpdate(sql);
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}finally{
			DatabaseManager.closeStatement(st);
		}
	}

	/**
	 * Formats a time column read as text through format, which drops any trailing fraction such
	 * as ".0". A null or unparseable value is returned as read.
	 */
	public static String reformat(SimpleDateFormat format, String value) {
		if (value == null) {
			return null;
		}
		try {
			return format.format(format.parse(value));
		} catch (ParseException e) {
			return value;
		}
	}

}
