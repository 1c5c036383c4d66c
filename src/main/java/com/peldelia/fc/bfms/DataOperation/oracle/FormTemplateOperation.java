/*
 * Three paging queries over form template tables, each filtered by a domain id taken from the
 * second comma-separated part of resultString, and each returning maps keyed by lower-case column
 * names. The first two bind a namespace id to a fixed query on the main or the test table; the
 * third builds its WHERE clause from whichever keys a query map holds. All use the zero-based
 * offset and length to build a one-based ROWNUM window and open a connection per call. The
 * main-table methods rethrow failures wrapped in RuntimeException, while the test-table method
 * only prints them.
 */
package com.peldelia.fc.bfms.DataOperation.oracle;

import com.kp.db.DBOperation;
import com.peldelia.fc.common.DatabaseManager;
import com.peldelia.fc.common.DatabaseUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FormTemplateOperation {
	/**
	 * 分页查询表单模板
	 * 
	 * @param queryID
	 * @param begin
	 * @param length
	 * @param type
	 * @return
	 */
	public ArrayList getTemplateListWithPage(String queryID, String begin,
			String length, String type, String resultString) {
		String[] resultArray = resultString.split(",");
		String creator = resultArray[0];
		String domainid = resultArray[1];
		String sql = "";
		// Sorted by definition name, then version, so each template's versions sit together; the
		// ROWNUM window is cut only after that sort in the inner query.
		sql = "SELECT * FROM (SELECT A.*, ROWNUM RN FROM (SELECT * FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE DOMAINID=? AND NAMESPACEID=?  ORDER BY FORMDEFNAME,VERSIONSIGN) A WHERE ROWNUM <= ?) WHERE RN >= ?";
		ArrayList list = new ArrayList();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// begin 10 and length 10 give min 11 and max 20.
		int min = Integer.parseInt(begin) + 1;
		int max = Integer.parseInt(begin) + Integer.parseInt(length);
		try {
			// 获取数据库连接
			con = new DBOperation().getCon();
			// 创建
			ps = con.prepareStatement(sql);
			ps.setString(1, domainid);
			ps.setString(2, queryID);

			ps.setInt(3, max);
			ps.setInt(4, min);

			rs = ps.executeQuery();
			// 日期格式化
			SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			while (rs.next()) {
				Map map = new HashMap();
				map.put("formdefid", rs.getString("FORMDEFID"));
				map.put("formdefname", rs.getString("FORMDEFNAME"));
				map.put("formchname", rs.getString("FORMCHNAME"));
				map.put("versionsign", rs.getString("VERSIONSIGN"));
				map.put("currentstate", rs.getString("CURRENTSTATE"));
				// CREATETIME is normalised to yyyy-MM-dd HH:mm:ss. A null or unparseable value is
				// kept as read.
				String createtime = DatabaseUtil.reformat(simple, rs.getString("CREATETIME"));
				map.put("createtime", createtime);
				map.put("versiondesc", rs.getString("VERSIONDESC"));
				map.put("description", rs.getString("DESCRIPTION"));
				// The main table supplies REFBODEFID under the key refbodefid, while the
				// test-table method reads BODEFID into bodefid.
				map.put("refbodefid", rs.getString("REFBODEFID"));
				map.put("formtype", rs.getString("FORMTYPE"));
				list.add(map);
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}

		return list;
	}
	
	/**
	 * 分页查询表单模板
	 * 测试表bfs_bfms_formtemplate_tmp_test
	 * 
	 * @param queryID
	 * @param begin
	 * @param length
	 * @param type
	 * @return
	 */
	public ArrayList getTemplateTestdbListWithPage(String queryID, String begin,
			String length, String type, String resultString) {
		String[] resultArray = resultString.split(",");
		String creator = resultArray[0];
		String domainid = resultArray[1];
		String sql = "";
		if(type.equals("namespaceid")){
			sql = "SELECT * FROM (SELECT A.*, ROWNUM RN FROM (SELECT * FROM BFS_BFMS_FORMTEMPLATE_TMP_TEST WHERE DOMAINID=? AND NAMESPACEID=?  ORDER BY FORMDEFNAME,VERSIONSIGN) A WHERE ROWNUM <= ?) WHERE RN >= ?";
			
		}else{
			sql = "SELECT * FROM (SELECT A.*, ROWNUM RN FROM (SELECT * FROM BFS_BFMS_FORMTEMPLATE_TMP_TEST WHERE DOMAINID=? AND NAMESPACEID=?  ORDER BY FORMDEFNAME,VERSIONSIGN) A WHERE ROWNUM <= ?) WHERE RN >= ?";
		}
		
		
		ArrayList list = new ArrayList();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int min = Integer.parseInt(begin) + 1;
		int max = Integer.parseInt(begin) + Integer.parseInt(length);
		try {
			
			// 获取数据库连接
			
			con = new DBOperation().getCon();
			// 创建
			ps = con.prepareStatement(sql);
			ps.setString(1, domainid);
			ps.setString(2, queryID);

			ps.setInt(3, max);
			ps.setInt(4, min);

			rs = ps.executeQuery();
			while (rs.next()) {
				Map map = new HashMap();
				map.put("formdefid", rs.getString("FORMDEFID"));
				map.put("formdefname", rs.getString("FORMDEFNAME"));
				map.put("formchname", rs.getString("FORMCHNAME"));
				map.put("versionsign", rs.getString("VERSIONSIGN"));
				map.put("currentstate", rs.getString("CURRENTSTATE"));
				// CREATETIME from the test table is stored exactly as read, with no reformatting.
				map.put("createtime", rs.getString("CREATETIME"));
				map.put("versiondesc", rs.getString("VERSIONDESC"));
				map.put("description", rs.getString("DESCRIPTION"));
				map.put("bodefid", rs.getString("BODEFID"));
				map.put("formtype", rs.getString("FORMTYPE"));
				list.add(map);
			}

		} catch (Exception e) {
			// Failures are printed only, so the caller gets the rows read so far.
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}

		return list;
	}

	public ArrayList getTemplateListExtWithPage(Map queryMap, String begin,
			String length, String type, String resultString) {
		String[] resultArray = resultString.split(",");
		String creator = resultArray[0];
		String domainid = resultArray[1];
		String sql = "";
		// The inner query is left open after the domain filter so optional conditions can be
		// appended before the suffix closes it.
		sql = "SELECT * FROM (SELECT A.*, ROWNUM RN FROM (SELECT * FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE DOMAINID=?";
		// 查询条件的绑定参数，按占位符顺序
		ArrayList params = new ArrayList();
		params.add(domainid);

		ArrayList list = new ArrayList();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int min = Integer.parseInt(begin) + 1;
		int max = Integer.parseInt(begin) + Integer.parseInt(length);
		// max and min are ints parsed from the arguments, so they are concatenated into the SQL
		// text rather than bound; only the condition values go through placeholders.
		String sqlsuffix = " ORDER BY FORMDEFNAME,VERSIONSIGN) A WHERE ROWNUM <="
				+ max + ") WHERE RN >= " + min;
		try {
			// Only key presence matters: a key mapped to null still adds its condition and binds
			// the text null, through String.valueOf here and through string concatenation below.
			if (queryMap.containsKey("NAMESPACEID")) {
				sql = sql + " and NAMESPACEID=?";
				params.add(String.valueOf(queryMap.get("NAMESPACEID")));
			}
			if (queryMap.containsKey("FORMDEFNAME")) {
				// Name, Chinese name and version filters are substring matches: the value abc
				// becomes %abc%, matching it anywhere in the column.
				sql = sql + " and FORMDEFNAME like ?";
				params.add("%" + queryMap.get("FORMDEFNAME") + "%");
			}
			if (queryMap.containsKey("FORMCHNAME")) {
				sql = sql + " and FORMCHNAME like ?";
				params.add("%" + queryMap.get("FORMCHNAME") + "%");
			}

			if (queryMap.containsKey("VERSIONSIGN")) {
				sql = sql + " and VERSIONSIGN like ?";
				params.add("%" + queryMap.get("VERSIONSIGN") + "%");
			}
			// Conditions are appended in a fixed order (namespace, name, Chinese name, version),
			// and params grows in that same order, which keeps placeholder i+1 aligned with params
			// entry i.
			sql = sql + sqlsuffix;

			// 获取数据库连接
			con = new DBOperation().getCon();
			// 创建
			ps = con.prepareStatement(sql);
			for (int i = 0; i < params.size(); i++) {
				// Every entry is a String: the domain id, a String.valueOf result or a
				// concatenated pattern, so the cast holds.
				ps.setString(i + 1, (String) params.get(i));
			}
			rs = ps.executeQuery();
			// 日期格式化
			SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			while (rs.next()) {
				Map map = new HashMap();
				map.put("formdefid", rs.getString("FORMDEFID"));
				map.put("formdefname", rs.getString("FORMDEFNAME"));
				map.put("formchname", rs.getString("FORMCHNAME"));
				map.put("versionsign", rs.getString("VERSIONSIGN"));
				map.put("currentstate", rs.getString("CURRENTSTATE"));
				String createtime = rs.getString("CREATETIME");
				// Unlike reformat, parse throws on an unparseable value, and the catch below turns
				// that into a RuntimeException for the whole page; null stays null.
				map.put("createtime", createtime == null ? null : simple.format(simple.parse(createtime)));
				map.put("versiondesc", rs.getString("VERSIONDESC"));
				map.put("description", rs.getString("DESCRIPTION"));
				map.put("refbodefid", rs.getString("REFBODEFID"));
				map.put("formtype", rs.getString("FORMTYPE"));
				list.add(map);
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closeStatement(ps);
			DatabaseManager.closeConnection(con);
		}

		return list;
	}

}
