/*
 * Reads and changes form-template records in three libraries: the design library
 * (BFS_BFMS_FORMTEMPLATE_TMP), the test library (BFS_BFMS_FORMTEMPLATE_TMP_TEST) and the runtime
 * library (BFS_BFMS_FORMTEMPLATE), together with their class rows and form–data-source links. The
 * class has no fields, and most methods that touch the database open a connection through
 * DBOperation, run prepared statements and close everything in a finally block, so calls share
 * nothing but the database. Publishing runs moveToTestdb and then moveToRuntimeLib, moving a form
 * through CURRENTSTATE values 1 (new), 2 (published) and 3 (deleted). Several entry points receive
 * IDs shifted by 2000000 and subtract that before querying. Paged list queries are handed to a
 * vendor-specific class chosen by database type, and most failures are printed and turned into a
 * status code, an empty map or null.
 */
package com.peldelia.fc.bfms.DataOperation.impl;

import com.kp.db.DBOperation;
import com.kp.persistance.PersistenceException;
import com.peldelia.bfs.common.api.IExtendFormVersionHandler;
import com.peldelia.fc.bfms.DataOperation.IFormTemplateOperation;
import com.peldelia.fc.bfms.DataOperation.oracle.FormTemplateOperation;
import com.peldelia.fc.bfms.interfaceClass.console.BusiCacheManager;
import com.peldelia.fc.bfms.interfaceClass.console.CreateNewVersion;
import com.peldelia.fc.bfms.interfaceClass.console.FormKeyMgr;
import com.peldelia.fc.bfms.interfaceClass.console.FormTemplate;
import com.peldelia.fc.bfms.interfaceClass.console.JdbcRunSQLRepository;
import com.peldelia.fc.bfms.interfaceClass.console.PrimaryKey;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineForLob;
import com.peldelia.fc.bfms.util.DatabaseVersionUtil;
import com.peldelia.fc.bfms.xmlconfig.XMLConfig;
import com.peldelia.fc.common.DatabaseManager;
import com.peldelia.fc.common.DatabaseUtil;
import com.peldelia.fc.common.XMLManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * FormTemplateOperation:表单库表操作的Service接口实现
 */
public class FormTemplateOperationImpl implements IFormTemplateOperation {
	/** 根据数据库类型选择不同的SQL执行 */
	public ArrayList getTemplateListWithPage(String queryID, String begin, String length, String type, String resultString) {
		// Picks the vendor-specific implementation from the configured database type; any type
		// other than sqlserver or db2, including an unknown one, falls back to the Oracle class.
		String dbType = DatabaseUtil.getDBType();
		if ("oracle".equals(dbType)) {
			return new FormTemplateOperation().getTemplateListWithPage(queryID, begin, length, type, resultString);
		} else if ("sqlserver".equals(dbType)) {
			return new com.peldelia.fc.bfms.DataOperation.sqlserver.FormTemplateOperation().getTemplateListWithPage(queryID, begin, length, type, resultString);
		} else if ("db2".equals(dbType)) {
			return new com.peldelia.fc.bfms.DataOperation.db2.FormTemplateOperation().getTemplateListWithPage(queryID, begin, length, type, resultString);
		} else {
			return new FormTemplateOperation().getTemplateListWithPage(queryID, begin, length, type, resultString);
		}
	}

	/** 根据数据库类型选择不同的SQL执行 */
	public ArrayList getTemplateTestdbListWithPage(String queryID, String begin, String length, String type, String resultString) {
		// Same dispatch as the design-library paging method, but it pages the test-library list
		// instead.
		String dbType = DatabaseUtil.getDBType();
		if ("oracle".equals(dbType)) {
			return new FormTemplateOperation().getTemplateTestdbListWithPage(queryID, begin, length, type, resultString);
		} else if ("sqlserver".equals(dbType)) {
			return new com.peldelia.fc.bfms.DataOperation.sqlserver.FormTemplateOperation().getTemplateTestdbListWithPage(queryID, begin, length, type, resultString);
		} else if ("db2".equals(dbType)) {
			return new com.peldelia.fc.bfms.DataOperation.db2.FormTemplateOperation().getTemplateTestdbListWithPage(queryID, begin, length, type, resultString);
		} else {
			return new FormTemplateOperation().getTemplateTestdbListWithPage(queryID, begin, length, type, resultString);
		}
	}

	/**
	 * @param parentId
	 * @return 查询已发布的表单组成树全表组成的XML,用于显示业务包树
	 */

	public String getPublishTemplateTreeList(String parentId) {
		String sql_temp = "";
		// Only rows in state 2 are read. DISTINCT over the three columns merges published versions
		// that share both names and a namespace into one element.
		sql_temp = "SELECT DISTINCT FORMCHNAME,FORMDEFNAME, NAMESPACEID FROM BFS_BFMS_FORMTEMPLATE WHERE CURRENTSTATE='2' and  NAMESPACEID = ?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String xmlData = null;
		try {
			con = new DBOperation().getCon();

			// The wrapper is opened before the query runs. On any exception the whole result
			// becomes null, so callers get either a complete document or nothing. With no matching
			// rows the result is just the empty root/data pair.
			xmlData = "<root><data>";
			ps = con.prepareStatement(sql_temp);
			ps.setString(1, parentId);
			rs = ps.executeQuery();

			while (rs.next()) {
				xmlData = xmlData + "<BFS_BFMS_FORMTEMPLATE_TMP>";
				// Each value goes through XMLManager.escapeAll so that markup characters in names
				// cannot break the generated XML.
				xmlData = xmlData + "<" + "FORMCHNAME" + ">" + XMLManager.escapeAll(rs.getString("FORMCHNAME")) + "</" + "FORMCHNAME" + ">";
				xmlData = xmlData + "<" + "FORMDEFNAME" + ">" + XMLManager.escapeAll(rs.getString("FORMDEFNAME")) + "</" + "FORMDEFNAME" + ">";
				xmlData = xmlData + "<" + "NAMESPACEID" + ">" + XMLManager.escapeAll(rs.getString("NAMESPACEID")) + "</" + "NAMESPACEID" + ">";
				xmlData = xmlData + "</BFS_BFMS_FORMTEMPLATE_TMP>";
			}
			xmlData = xmlData + "</data></root>";
		} catch (Exception e) {
			e.printStackTrace();
			xmlData = null;
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return xmlData;
	}

	/**
	 * @param parentId
	 *            ,queryID
	 * @return 查询某业务包下所有版本的表单
	 */
	public String getTemplateVersionList(String parentId, String formchname, String resultString, String sqlWhere) {
		String sql_temp_version = "";
		// An empty, null or literal "null" filter selects every column. Otherwise the caller's
		// text is put verbatim in front of the two bound conditions, so it has to be a complete
		// boolean expression such as one column comparison. Both branches return the four columns
		// the loop reads.
		if (sqlWhere == null || sqlWhere.equals("") || sqlWhere.equals("null")) {
			sql_temp_version = "SELECT * FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE NAMESPACEID = ? and FORMCHNAME = ?";
		} else {
			sql_temp_version = "SELECT  FORMDEFID,FORMCHNAME, NAMESPACEID,VERSIONSIGN FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE " + sqlWhere + " and  NAMESPACEID = ? and FORMCHNAME = ?";
		}
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String xmlData = null;

		try {
			con = new DBOperation().getCon();

			ps = con.prepareStatement(sql_temp_version);
			ps.setString(1, parentId);
			ps.setString(2, formchname);
			rs = ps.executeQuery();
			// The list element carries a type attribute naming the row element, and every version
			// row of the namespace and Chinese name becomes one BFS_BFMS_FORMTEMPLATE_TMP_VERSION
			// child.
			xmlData = "<root><data>";
			xmlData = xmlData + "<list" + " type='BFS_BFMS_FORMTEMPLATE_TMP_VERSION'>";

			while (rs.next()) {
				xmlData = xmlData + "<BFS_BFMS_FORMTEMPLATE_TMP_VERSION>";
				xmlData = xmlData + "<" + "FORMCHNAME" + ">" + XMLManager.escapeAll(rs.getString("FORMCHNAME")) + "</" + "FORMCHNAME" + ">";
				xmlData = xmlData + "<" + "NAMESPACEID" + ">" + rs.getString("NAMESPACEID") + "</" + "NAMESPACEID" + ">";
				xmlData = xmlData + "<" + "VERSIONSIGN" + ">" + rs.getString("VERSIONSIGN") + "</" + "VERSIONSIGN" + ">";
				xmlData = xmlData + "<" + "FORMDEFID" + ">" + rs.getString("FORMDEFID") + "</" + "FORMDEFID" + ">";
				xmlData = xmlData + "</BFS_BFMS_FORMTEMPLATE_TMP_VERSION>";
			}
			xmlData = xmlData + "</list>";
			xmlData = xmlData + "</data></root>";

		} catch (Exception e) {
			e.printStackTrace();
			xmlData = null;
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return xmlData;
	}

	/**
	 * @param formdefid
	 * @return 查询此表单是否可以删除(1 可以删除 2运行库中存在 3存在实例)
	 */
	public int getDeleteCheck(String queryID) {
		// Codes: 1 = no runtime row and no instance, 2 = a runtime row exists, 3 = instances
		// exist. The runtime table and the instance table are checked one after the other on the
		// same connection.
		String sql1 = "SELECT COUNT(1) COUNT FROM BFS_BFMS_FORMTEMPLATE WHERE FORMDEFID=?";
		String sql2 = "SELECT COUNT(1) COUNT FROM BFS_BFMS_FORMINST WHERE FORMDEFID=?";
		int returnValue = 1;
		Connection con = null;
		PreparedStatement ps1 = null;
		ResultSet rs1 = null;
		int count1 = 0;
		PreparedStatement ps2 = null;
		ResultSet rs2 = null;
		int count2 = 0;

		try {
			con = new DBOperation().getCon();

			ps1 = con.prepareStatement(sql1);
			// 传入的ID带有2000000的偏移
			int i = Integer.parseInt(queryID) - 2000000;
			// Example: queryID "2000042" becomes 42. The first query binds it as a string and the
			// second repeats the subtraction and binds it as an int. A non-numeric queryID throws
			// NumberFormatException, which the catch turns into 2.
			ps1.setString(1, String.valueOf(i));
			rs1 = ps1.executeQuery();
			// A COUNT query returns exactly one row, so next() is called without testing its
			// result.
			rs1.next();
			count1 = Integer.parseInt(rs1.getString("COUNT"));
			if (count1 > 0)
				returnValue = 2; // 运行库中存在该表单
			ps2 = con.prepareStatement(sql2);
			ps2.setInt(1, Integer.parseInt(queryID) - 2000000);
			rs2 = ps2.executeQuery();
			rs2.next();
			count2 = Integer.parseInt(rs2.getString("COUNT"));
			// The instance check runs second, so a form that is both in the runtime library and
			// instantiated reports 3, not 2.
			if (count2 > 0)
				returnValue = 3; // 表单有实例存在

		} catch (Exception e) {
			e.printStackTrace();
			returnValue = 2;// 出错时按不可删除返回
		} finally {
			DatabaseManager.closeResultSet(rs1);
			DatabaseManager.closeResultSet(rs2);
			DatabaseManager.closePreparedStatement(ps1);
			DatabaseManager.closePreparedStatement(ps2);
			DatabaseManager.closeConnection(con);
		}
		return returnValue;
	}

	/**
	 * @param formdefname
	 * @return 查询表单是否可以插入(0 表单名可用 1 表单中文名可用 2表单名字重复 3表单中文重复) type
	 */
	public int getInsertCheck(String name, String type) {
		String sql = null;
		// Any type other than "formdefname" is treated as a Chinese-name check. A null type throws
		// NullPointerException here, before any connection is opened.
		if (type.equals("formdefname")) {
			sql = "SELECT COUNT(1) COUNT FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFNAME=?";
		} else {
			sql = "SELECT COUNT(1) COUNT FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMCHNAME=?";
		}
		int returnValue = 0;
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int count = 0;

		try {
			con = new DBOperation().getCon();

			ps = con.prepareStatement(sql);
			ps.setString(1, name);
			rs = ps.executeQuery();
			rs.next();
			// The count is read as a string and parsed, which keeps the method independent of the
			// numeric type each database returns for COUNT.
			count = Integer.parseInt(rs.getString("COUNT"));
			if (count > 0) {
				if (type.equals("formdefname")) {
					returnValue = 2;// 表单名重复
				} else {
					returnValue = 3;// 表单中文名重复
				}
			} else {
				if (type.equals("formdefname")) {
					returnValue = 0;// 表单名可用
				} else {
					returnValue = 1;// 表单中文名可用
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			returnValue = type.equals("formdefname") ? 2 : 3;// 出错时按有重复返回
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return returnValue;
	}

	/**
	 * @param namespaceid
	 * @return 返回某业务包满足条件的表单的个数 queryID 业务包的ID
	 */
	public int getTemplateListCount(String queryID, String type, String resultString) {
		// resultString must hold at least two comma-separated parts, otherwise indexing the split
		// array throws before the try block.
		String[] resultArray = resultString.split(",");
		String creator = resultArray[0];
		String domainid = resultArray[1];
		String sql = "";

		sql = "SELECT COUNT(1) COUNT FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE DOMAINID=? AND NAMESPACEID=?";

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int count = 0;
		try {
			con = new DBOperation().getCon();

			ps = con.prepareStatement(sql);
			// DOMAINID is bound to the constant "0" and not to the value split from resultString.
			// On failure the method returns 0, the same as an empty namespace.
			ps.setString(1, "0");
			ps.setString(2, queryID);
			rs = ps.executeQuery();
			rs.next();
			count = Integer.parseInt(rs.getString("COUNT"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return count;
	}

	/**
	 * @param namespaceid
	 * @return 返回某业务包满足条件的测试库表单的个数 queryID 业务包的ID
	 */
	public int getTemplateTestdbListCount(String queryID, String type, String resultString) {
		// Mirrors getTemplateListCount but counts rows in the test library.
		String[] resultArray = resultString.split(",");
		String creator = resultArray[0];
		String domainid = resultArray[1];
		String sql = "";

		sql = "SELECT COUNT(1) COUNT FROM BFS_BFMS_FORMTEMPLATE_TMP_TEST WHERE DOMAINID=? AND NAMESPACEID=?";

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int count = 0;
		try {
			con = new DBOperation().getCon();

			ps = con.prepareStatement(sql);
			ps.setString(1, "0");
			ps.setString(2, queryID);
			rs = ps.executeQuery();
			rs.next();
			count = Integer.parseInt(rs.getString("COUNT"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return count;
	}

	/**
	 * @param resultString
	 * @return 在新建表单 queryID 可以为业务包namespaceid 或者 表单的formdefname
	 *         type为namespaceid的话是新建表单
	 *         type为formdefname的话新建版本,返回的是一个Map<>
	 */
	public Map getTemplatePreNew(String queryID, String type, String resultString) {
		// Builds the default field map for the "new form" or "new version" page. With type
		// "formdefname", queryID is a form name. With any other type, queryID is a numeric
		// namespace ID.
		String[] resultArray = resultString.split(",");
		String creator = resultArray[0];
		String domainid = resultArray[1];
		String sql = "";

		if (type.equals("formdefname")) {
			sql = "SELECT * FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE DOMAINID=? AND FORMDEFNAME=? ORDER BY VERSIONSIGN ASC";
		} else {
			sql = "SELECT * FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE DOMAINID=? AND NAMESPACEID=? ORDER BY VERSIONSIGN DESC";
		}

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Map map = new HashMap();
		// Default version for a brand-new form. The "0.0" pattern turns the float 0.9 into "0.9".
		Float version = new Float(0.9);
		DecimalFormat versionFormat = new DecimalFormat("0.0");
		try {
			con = new DBOperation().getCon();

			ps = con.prepareStatement(sql);
			ps.setString(1, domainid);
			if (type.equals("formdefname")) {
				ps.setString(2, queryID);
			} else {
				// The namespace ID is bound as an int, so a non-numeric queryID throws
				// NumberFormatException. The catch then returns the map as it stands: empty, with
				// no versionsign, currentstate or createtime.
				ps.setInt(2, Integer.parseInt(queryID));
			}
			rs = ps.executeQuery();

			// Each row overwrites the four keys, so the map ends up holding the last row. For a
			// form name (ascending VERSIONSIGN) that is the highest version. For a namespace
			// (descending) it is the lowest. With no rows the keys stay absent.
			while (rs.next()) {
				map.remove("formdefname");
				map.remove("formchname");
				map.remove("namespaceid");
				map.remove("formtype");
				map.put("formdefname", rs.getString("FORMDEFNAME"));
				map.put("formchname", rs.getString("FORMCHNAME"));
				map.put("namespaceid", rs.getString("NAMESPACEID"));
				map.put("formtype", rs.getString("FORMTYPE"));
			}

			// For a new form the namespace always comes from the request, even when no existing
			// form matched.
			if (!type.equals("formdefname")) {
				map.put("namespaceid", queryID);
			}

			if (type.equals("formdefname")) {
				// For a new version the stored sign is replaced with FormKeyMgr's next sign for
				// that form name and passed through the same "0.0" pattern, so for example a next
				// sign of 2 is stored as "2.0".
				version = Float.valueOf(FormKeyMgr.getNextVersionSign(queryID));
			}

			map.put("versionsign", versionFormat.format(version).toString());
			map.put("currentstate", "1");	// 1 新创建  2已发布  3已删除
			map.put("creator", "test");
			map.put("domainid", "0");
			// This pattern ends with a space, so createtime carries a trailing blank.
			// InsertVersion and saveAs parse it with a pattern without the space, which still
			// works because SimpleDateFormat.parse reads only the leading date and time.
			SimpleDateFormat datestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss "); // mm是分钟
			// MM是月份
			// 必须用HH:mm:ss
			// 不能用hh
			Calendar ca = Calendar.getInstance();
			map.put("createtime", datestamp.format(ca.getTime()));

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
	 * @param queryID
	 * @return 到达修改页面 返回表单信息的Map resultString为creator,domainid
	 */
	public Map getTemplatePreUpdate(String queryID, String resultString) {
		// The two parts of resultString are required here as in the other methods, but only
		// domainid is bound. The map's creator and domainid are filled with fixed values further
		// down.
		String[] resultArray = resultString.split(",");
		String creator = resultArray[0];
		String domainid = resultArray[1];
		String sql = "";
		sql = "SELECT * FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE DOMAINID=? AND FORMDEFID=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Map map = new HashMap();
		new Float(0.9);
		new java.text.DecimalFormat("0.0");
		try {
			SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			con = new DBOperation().getCon();

			ps = con.prepareStatement(sql);
			ps.setString(1, domainid);
			ps.setString(2, queryID);
			rs = ps.executeQuery();

			// The row is read without testing next(). When no form matches, the first getString
			// throws, the catch swallows it, and an empty map is returned.
			rs.next();
			map.put("formdefid", rs.getString("FORMDEFID"));
			map.put("formdefname", rs.getString("FORMDEFNAME"));
			map.put("formchname", rs.getString("FORMCHNAME"));
			map.put("description", rs.getString("DESCRIPTION"));
			map.put("versionsign", rs.getString("VERSIONSIGN"));
			map.put("versiondesc", rs.getString("VERSIONDESC"));
			map.put("currentstate", rs.getString("CURRENTSTATE"));
			// Parsing and re-formatting keeps only the second-level part of the stored time. A
			// database string with a fractional suffix such as ".0" loses it, because parse stops
			// after the seconds field.
			map.put("createtime", simple.format(simple.parse(rs.getString("CREATETIME"))));
			map.put("creator", "test");
			map.put("domainid", "0");
			map.put("namespaceid", rs.getString("NAMESPACEID"));
			map.put("refbodefid", rs.getString("REFBODEFID"));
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
	 * @param formdefid
	 * @return 删除某表单在表单库、测试库、运行库中的数据及数据源关联 queryID:formdefid 1成功 0失败
	 */
	public int deleteTemplateByID(String queryID) {
		Connection conn = null;
		PreparedStatement ps = null;
		PreparedStatement refPs = null;
		ResultSet rs = null;
		try {

			conn = new DBOperation().getCon();

			// Cleanup order: class rows first, then the data-source links of every version row
			// with this ID (design and runtime link tables), then cache removal for published or
			// deleted rows, and finally the template rows in the design, test and runtime
			// libraries.
			ps = conn.prepareStatement("DELETE FROM BFS_BFMS_CLASS_TMP WHERE FORMID =?");
			ps.setString(1, queryID);
			ps.executeUpdate();
			DatabaseManager.closePreparedStatement(ps);

			// 需维护绑定数据源与表单的关系
			ps = conn.prepareStatement("SELECT FORMDEFNAME,VERSIONSIGN,CURRENTSTATE FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFID=?");
			ps.setString(1, queryID);
			rs = ps.executeQuery();
			// The row set is read in full before the template rows are deleted, so the name,
			// version and state used for link and cache cleanup still exist at this point.
			while (rs.next()) {
				refPs = conn.prepareStatement("DELETE FROM BFS_BFMS_FORM_TMP_DS_REF WHERE FORMDEFNAME=? AND VERSIONSIGN=?");
				refPs.setString(1, rs.getString("FORMDEFNAME"));
				refPs.setString(2, rs.getString("VERSIONSIGN"));
				refPs.executeUpdate();
				DatabaseManager.closePreparedStatement(refPs);
				refPs = conn.prepareStatement("DELETE FROM BFS_BFMS_FORM_DS_REF WHERE FORMDEFNAME=? AND VERSIONSIGN=?");
				refPs.setString(1, rs.getString("FORMDEFNAME"));
				refPs.setString(2, rs.getString("VERSIONSIGN"));
				refPs.executeUpdate();
				DatabaseManager.closePreparedStatement(refPs);

				// 根据表单状态清理缓存
				String formStatus = rs.getString("CURRENTSTATE");
				if (formStatus != null) {
					// Only states 2 and 3 can have a copy on the cache server. The cache entry is
					// keyed by the form ID passed in, not by name and version.
					if ("2".equals(formStatus) || "3".equals(formStatus)) {
						// 运行库表单：删除cache服务器上缓存
						BusiCacheManager.removeAndSynFormCache(queryID);
					}
				}
			}
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			ps = conn.prepareStatement("DELETE FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFID= ?");
			ps.setString(1, queryID);
			ps.executeUpdate();
			DatabaseManager.closePreparedStatement(ps);

			ps = conn.prepareStatement("DELETE FROM BFS_BFMS_FORMTEMPLATE_TMP_TEST WHERE FORMDEFID= ?");
			ps.setString(1, queryID);
			ps.executeUpdate();
			DatabaseManager.closePreparedStatement(ps);
			ps = conn.prepareStatement("DELETE FROM BFS_BFMS_FORMTEMPLATE WHERE FORMDEFID= ?");
			ps.setString(1, queryID);
			ps.executeUpdate();
			// 1 is returned only after all the deletes have run. PersistenceException and
			// SQLException become 0, while other exceptions leave the method uncaught.
			return 1;
		} catch (PersistenceException e) {
			e.printStackTrace();
			return 0;
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(refPs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(conn);
		}

	}

	/**
	 * @param FORMDEFID
	 * @return 发布某表单：先移至测试库，成功后再移至运行库 queryID 是formdefID
	 */
	public int publishTemplateByID(String formdefid) {
		int returnValue = 0;
		// moveToTestdb returns 1 on success, 0 when the form is missing or a database error
		// occurs, and -1, -2 or -3 when FormTemplate.checkFormTemplate rejects the form.
		returnValue = moveToTestdb(formdefid);

		// Any result other than 1 from the test step is returned unchanged, and the runtime
		// library is then not touched.
		if (returnValue != 1) {
			return returnValue;
		}
		returnValue = moveToRuntimeLib(formdefid);
		return returnValue;
	}

	/**
	 * @param formdefid
	 * @return 反发布表单,将表单的状态改为新创建 queryID:formdefid
	 */
	public int unpublishTemplateByID(String queryID) {
		int returnValue = 0;

		// Example: "2000007" becomes "7", which is then placed inside quotes in both UPDATE
		// statements, so the ID is compared as text.
		int tmp = Integer.parseInt(queryID) - 2000000;
		queryID = String.valueOf(tmp);
		String sql1 = "UPDATE BFS_BFMS_FORMTEMPLATE_TMP SET CURRENTSTATE='1' WHERE FORMDEFID = '" + queryID + "'";
		String sql2 = "UPDATE BFS_BFMS_FORMTEMPLATE SET CURRENTSTATE='1' WHERE FORMDEFID = '" + queryID + "'";

		// A negative result from the design-library update stops the method before the runtime
		// library is changed. Otherwise the runtime update's result is returned.
		returnValue = JdbcRunSQLRepository.runFormatSQL(sql1);
		if (returnValue < 0) {
			return returnValue;
		}
		returnValue = JdbcRunSQLRepository.runFormatSQL(sql2);
		return returnValue;
	}

	/**
	 * FormDefID 发布新版本 queryID 是formdefID
	 * 
	 * @return -1 没有FormXML -2 没有refbodefid -3 没有StandardBO 否则为发布结果
	 */
	public int publishNewVersionByID(String queryID) {
		int returnValue = 0;

		// The incoming ID carries the 2000000 offset. Once it is subtracted, the same plain ID is
		// used for the check, the lookup and the new version.
		int tmp = Integer.parseInt(queryID) - 2000000;
		queryID = String.valueOf(tmp);
		// The same three rejections that moveToTestdb reports are checked here first, so no new
		// version is created for a form that could not be published.
		String res = FormTemplate.checkFormTemplate(queryID);
		if (res.equals("NOFORMXML")) {
			returnValue = -1;
			return returnValue;
		}
		if (res.equals("NOREFBO")) {
			returnValue = -2;
			return returnValue;
		}
		if (res.equals("NOBO")) {
			returnValue = -3;
			return returnValue;
		}

		returnValue = 0;

		// 生成新版本并发布
		String sql = "SELECT * FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFID = ?";
		String formdefname = "";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = new DBOperation().getCon();

			ps = con.prepareStatement(sql);
			ps.setString(1, queryID);
			rs = ps.executeQuery();
			// next() is not tested. When the ID has no design row, the first getString throws and
			// the catch leaves returnValue at 0.
			rs.next();

			formdefname = rs.getString("FORMDEFNAME");
			// The next version sign comes from FormKeyMgr for the form name. CreateNewVersion
			// copies the form under that sign and a compact yyyyMMddHHmmss timestamp and returns
			// the new form's plain ID.
			String nextVersionSign = FormKeyMgr.getNextVersionSign(formdefname);
			SimpleDateFormat datestamp = new SimpleDateFormat("yyyyMMddHHmmss"); // mm是分钟
			// MM是月份
			// 必须用HH:mm:ss
			// 不能用hh
			Calendar ca = Calendar.getInstance();
			String currentTime = datestamp.format(ca.getTime());
			String newFormDefID = CreateNewVersion.createNewVersion(queryID, nextVersionSign, currentTime);
			String newFormDefIDConsole = String.valueOf(Integer.parseInt(newFormDefID) + 2000000);
			// The new copy, not the original ID, is published, so the full test-then-runtime move
			// and its checks run again on the new version.
			returnValue = publishTemplateByID(newFormDefID);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}

		return returnValue;
	}

	/**
	 * @param map 表单Map
	 *            map是表单名+表单中文名+版本+描述,formdefid resultString是用户名,domainid
	 * @return 插入到表单库表中 1:插入成功 2:相同表单名版本存在 0:插入失败
	 */
	public int InsertVersion(Map map, String resultString) {

		// Returns 2 when the name and version pair already exists in the design library, otherwise
		// the row count of the INSERT (1 on success). Any exception, including a bad date or
		// namespace, leaves it at 0.
		String[] resultArray = resultString.split(",");
		String creator = resultArray[0];
		String domainid = resultArray[1];
		Connection conn = null;
		PreparedStatement ps1 = null;
		ResultSet rset = null;
		int returnValue = 0;
		int key = 0;
		try {
			conn = new DBOperation().getCon();

			String query = "SELECT FORMDEFNAME FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFNAME=? AND VERSIONSIGN=?";
			ps1 = conn.prepareStatement(query);
			ps1.setString(1, (String) map.get("formdefname"));
			ps1.setString(2, (String) map.get("versionsign"));
			rset = ps1.executeQuery();
			// Only existence matters, so the first matching row is enough to refuse the insert.
			if (rset.next()) {
				return 2;// 该表单名版本已存在
			}
			DatabaseManager.closeResultSet(rset);
			DatabaseManager.closePreparedStatement(ps1);

			String sql = "INSERT INTO BFS_BFMS_FORMTEMPLATE_TMP (FORMDEFID,FORMDEFNAME,FORMCHNAME,DESCRIPTION,VERSIONSIGN,VERSIONDESC,CURRENTSTATE,CREATETIME,CREATOR,DOMAINID,NAMESPACEID,FORMTYPE) VALUES(?,?,?,?,?,?,?,?,?,?,?,?)";
			ps1 = conn.prepareStatement(sql);
			// The new FORMDEFID comes from PrimaryKey rather than from the map, so a formdefid key
			// in the map is ignored here.
			key = PrimaryKey.getFormTempPrimaryKey();
			ps1.setInt(1, key);
			ps1.setString(2, (String) map.get("formdefname"));
			ps1.setString(3, (String) map.get("formchname"));
			ps1.setString(4, (String) map.get("description"));
			ps1.setString(5, (String) map.get("versionsign"));
			ps1.setString(6, (String) map.get("versiondesc"));
			ps1.setString(7, (String) map.get("currentstate"));

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			java.util.Date timeDate = null;
			String createtime = (String) map.get("createtime");
			// createtime must start with "yyyy-MM-dd HH:mm:ss". getTemplatePreNew produces exactly
			// that plus a trailing space, which parse ignores. A null or shorter string throws and
			// the method returns 0.
			timeDate = sdf.parse(createtime);
			java.sql.Timestamp dateTime = new java.sql.Timestamp(timeDate.getTime());
			ps1.setTimestamp(8, dateTime);

			ps1.setString(9, creator);
			ps1.setString(10, domainid);
			// NAMESPACEID is bound as an int, so a non-numeric value ends in NumberFormatException
			// and a result of 0.
			ps1.setInt(11, Integer.parseInt((String) map.get("namespaceid")));
			ps1.setString(12, (String) map.get("formtype"));
			returnValue = ps1.executeUpdate();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closePreparedStatement(ps1);
			DatabaseManager.closeConnection(conn);

		}
		return returnValue;
	}

	/**
	 * @param queryID
	 * @return 查询表单信息 修改或新建版本时使用 返回表单信息的Map queryID是formdefid
	 */
	public Map getVersioinInfoByID(String queryID, String resultString) {
		String[] resultArray = resultString.split(",");
		String creator = resultArray[0];
		String domainid = resultArray[1];
		String sql = "SELECT * FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE DOMAINID=? AND FORMDEFID=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Map map = new HashMap();
		try {

			con = new DBOperation().getCon();

			ps = con.prepareStatement(sql);
			ps.setString(1, domainid);
			// Example: "2000015" is looked up as FORMDEFID 15 within the caller's domain.
			ps.setInt(2, Integer.parseInt(queryID) - 2000000);
			rs = ps.executeQuery();
			// next() is not tested. For an unknown ID the first getString throws and an empty map
			// is returned.
			rs.next();
			map.put("formdefname", rs.getString("FORMDEFNAME"));
			map.put("formchname", rs.getString("FORMCHNAME"));
			map.put("versionsign", rs.getString("versionsign"));
			map.put("currentstate", rs.getString("CURRENTSTATE"));
			map.put("createtime", rs.getString("CREATETIME"));
			map.put("versiondesc", rs.getString("VERSIONDESC"));
			map.put("description", rs.getString("DESCRIPTION"));
			map.put("refbodefid", rs.getString("REFBODEFID"));
			map.put("formdefid", rs.getString("FORMDEFID"));
			map.put("namespaceid", rs.getString("NAMESPACEID"));
			map.put("formtype", rs.getString("FORMTYPE"));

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
	 * @param queryID
	 * @return 更新表单库的表单信息 queryID 是formdefid
	 */
	public int UpdateTempateByID(String queryID, String description, String versiondesc) {
		String sql = "UPDATE BFS_BFMS_FORMTEMPLATE_TMP SET DESCRIPTION = ?,VERSIONDESC = ? WHERE FORMDEFID = ?";

		Connection con = null;
		PreparedStatement ps = null;
		int returnValue = 0;
		try {
			con = new DBOperation().getCon();

			ps = con.prepareStatement(sql);
			ps.setString(1, description);
			ps.setString(2, versiondesc);
			// Returns the number of updated rows: 0 when the ID does not exist or when an
			// exception occurs.
			ps.setString(3, queryID);
			returnValue = ps.executeUpdate();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}

		return returnValue;
	}

	/**
	 * @param formdefid
	 * @return 未实现，始终返回0
	 */
	public int delRuntimeLib(String formdefid) {
		return 0;
	}

	/**
	 * @param formdefid
	 * @return 删除测试库表单的所有信息 queryID:formdefid
	 */
	public int delTestdb(String formdefid) {
		// Removes the test-library template and its class rows, then marks the design-library row
		// as deleted (state 3). It returns 1 when all three statements complete and 0 on a
		// persistence or SQL error.
		String del1 = "DELETE FROM BFS_BFMS_FORMTEMPLATE_TMP_TEST WHERE FORMDEFID = ?";
		String del2 = "DELETE FROM BFS_BFMS_CLASS_TMP_TEST WHERE FORMID=?";
		String update = "UPDATE BFS_BFMS_FORMTEMPLATE_TMP SET CURRENTSTATE =? WHERE FORMDEFID=?";
		Connection conn = null;
		PreparedStatement pstate = null;
		try {

			conn = new DBOperation().getCon();
			// 清除测试库数据
			pstate = conn.prepareStatement(del1);
			pstate.setString(1, formdefid);
			pstate.executeUpdate();
			pstate = conn.prepareStatement(del2);
			pstate.setString(1, formdefid);
			pstate.executeUpdate();
			// 置表单库为已删除状态
			pstate = conn.prepareStatement(update);
			pstate.setString(1, "3");
			pstate.setString(2, formdefid);
			pstate.executeUpdate();

		} catch (PersistenceException e) {
			e.printStackTrace();
			return 0;
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		} finally {
			DatabaseManager.closePreparedStatement(pstate);
			DatabaseManager.closeConnection(conn);

		}

		return 1;
	}

	/**
	 * @param FORMDEFID
	 * @return 将测试库表单的信息备份至运行库中 queryID:表单的formdefid
	 */
	public int moveToRuntimeLib(String formdefid) {
		// The INSERT copies the test-library row with SELECT *, so the test table's columns must
		// line up in number and order with the eighteen runtime columns listed here.
		String moveRuntime = "INSERT INTO BFS_BFMS_FORMTEMPLATE(FORMDEFID,FORMDEFNAME," + "FORMCHNAME,DESCRIPTION,VERSIONSIGN,VERSIONDESC,CURRENTSTATE,FORMXML,BOXML,"
				+ "DBBOXML,CREATETIME,CREATOR,DOMAINID,NAMESPACEID,BODEFID,BODEFNAME,BOCHNAME, FORMTYPE) " + "SELECT * FROM BFS_BFMS_FORMTEMPLATE_TMP_TEST WHERE FORMDEFID=?";
		String tempClass = "INSERT INTO BFS_BFMS_CLASS SELECT * FROM BFS_BFMS_CLASS_TMP_TEST WHERE FORMID=?";
		String update = "UPDATE BFS_BFMS_FORMTEMPLATE_TMP SET CURRENTSTATE=? WHERE FORMDEFID=?";
		String updateTempTest = "UPDATE BFS_BFMS_FORMTEMPLATE_TMP_TEST SET CURRENTSTATE=? WHERE FORMDEFID=?";
		String updateTemp = "UPDATE BFS_BFMS_FORMTEMPLATE SET CURRENTSTATE=? WHERE FORMDEFID=?";
		String deleteTemp = "DELETE FROM BFS_BFMS_FORMTEMPLATE WHERE FORMDEFID=?";
		String deleteClass = "DELETE FROM BFS_BFMS_CLASS WHERE FORMID=?";
		String queryTempTest = "SELECT * FROM BFS_BFMS_FORMTEMPLATE_TMP_TEST WHERE FORMDEFID = ?";
		String queryRuntimeLib = "SELECT * FROM BFS_BFMS_FORMTEMPLATE WHERE FORMDEFNAME = ?";
		String updateRuntimeLib = "UPDATE BFS_BFMS_FORMTEMPLATE SET CURRENTSTATE = ? WHERE FORMDEFNAME = ?";
		String updateTimeSql = "UPDATE BFS_BFMS_FORMTEMPLATE SET LASTUPDATETIME = ? WHERE FORMDEFID = ?";
		Connection conn = null;
		PreparedStatement prepared = null;
		ResultSet rset = null;
		ArrayList list = new ArrayList();

		try {
			conn = new DBOperation().getCon();
			String formDefName = null;
			// 查询测试库中表单的FORMDEFNAME
			prepared = conn.prepareStatement(queryTempTest);
			prepared.setString(1, formdefid);
			rset = prepared.executeQuery();
			// The form name is taken from the test library, so moveToTestdb has to run first.
			// Without a test row the method stops with 0 before anything is changed.
			if (rset.next()) {
				formDefName = rset.getString("FORMDEFNAME");
			} else {
				rset.close();
				prepared.close();
				return 0;// 测试库中没有找到该表单
			}

			rset.close();
			prepared.close();

			// 将运行库中同名表单置为已删除状态
			prepared = conn.prepareStatement(updateRuntimeLib);
			prepared.setString(1, "3");
			prepared.setString(2, formDefName);
			prepared.executeUpdate();
			prepared.close();

			prepared = conn.prepareStatement(queryRuntimeLib);
			prepared.setString(1, formDefName);
			rset = prepared.executeQuery();
			// The IDs are collected so that the matching test or design rows can be updated after
			// the result set is closed. Form and data-source cache entries are cleared for each
			// older version as it is read.
			while (rset.next()) { // 先把要标记为已删除的运行库formid暂存
				String formid = rset.getString("FORMDEFID");
				list.add(formid);
				BusiCacheManager.removeAndSynFormCache(formid);
				BusiCacheManager.removeAndSynDataSourceCache(rset.getString("FORMDEFNAME"), rset.getString("VERSIONSIGN"));

			}

			rset.close();
			prepared.close();

			// When the testService setting is "true", the older versions are marked deleted in the
			// test library. Otherwise their design-library rows are set back to new (state 1). In
			// the example above, design row 10 becomes 1 while 11 is set to 2 later.
			if ("true".equals(XMLConfig.getKey("formHiberarchy", "testService", "implement"))) {
				prepared = conn.prepareStatement(updateTempTest);
				for (int z = 0; z < list.size(); z++) {
					String formid = (String) list.get(z);
					prepared.setString(1, "3");
					prepared.setLong(2, Long.valueOf(formid));
					prepared.executeUpdate();
				}
				prepared.close();
			} else {
				prepared = conn.prepareStatement(update);
				for (int z = 0; z < list.size(); z++) {
					String formid = (String) list.get(z);
					prepared.setString(1, "1");
					prepared.setString(2, formid);
					prepared.executeUpdate();
				}

				prepared.close();
			}

			// 支撑版本管理的业务扩展方法调用
			String versionHandle = XMLConfig.getKey("extends", "formVersionHandler", "implement");
			// The optional handler class name comes from configuration and is created by
			// reflection. Failures to load or create it are only printed, so publishing goes on
			// without the extension.
			if (versionHandle != null) {
				try {
					IExtendFormVersionHandler versionHandler = (IExtendFormVersionHandler) Class.forName(versionHandle).newInstance();
					versionHandler.updateFormTemplateData(formDefName);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}

			// The runtime row and class rows for this ID are deleted before the copies are
			// inserted, so republishing the same ID replaces the old data and does not collide
			// with it.
			prepared = conn.prepareStatement(deleteTemp);
			prepared.setLong(1, new Long(formdefid));
			prepared.executeUpdate();
			prepared.close();

			prepared = conn.prepareStatement(deleteClass);
			prepared.setLong(1, new Long(formdefid));
			prepared.executeUpdate();
			prepared.close();

			// Class rows are copied from the test library before the template row, and both come
			// from the test tables, not the design tables.
			prepared = conn.prepareStatement(tempClass);
			prepared.setLong(1, new Long(formdefid));
			prepared.executeUpdate();
			prepared.close();

			prepared = conn.prepareStatement(moveRuntime);
			prepared.setLong(1, new Long(formdefid));
			prepared.executeUpdate();
			prepared.close();

			// The fresh runtime row is set to published. Because of the earlier rename-wide
			// update, this ID is the only runtime version of the form left in state 2.
			prepared = conn.prepareStatement(updateTemp);
			prepared.setString(1, "2"); // 已发布
			prepared.setLong(2, Long.valueOf(formdefid));
			prepared.executeUpdate();

			prepared.close();
			// 将测试库或表单库状态置为已发布
			if ("true".equals(XMLConfig.getKey("formHiberarchy", "testService", "implement"))) {
				prepared = conn.prepareStatement(updateTempTest);
				prepared.setString(1, "2"); // 已发布
				prepared.setLong(2, Long.valueOf(formdefid));
				prepared.executeUpdate();
				prepared.close();
			} else {
				prepared = conn.prepareStatement(update);
				prepared.setString(1, "2"); // 已发布
				prepared.setLong(2, Long.valueOf(formdefid));
				prepared.executeUpdate();
				prepared.close();
			}
			// LASTUPDATETIME is written only when the database version reported by
			// DatabaseVersionUtil is not "1.0".
			String version = DatabaseVersionUtil.getCurrentDBVersion();
			if (!"1.0".equals(version)) {
				prepared = conn.prepareStatement(updateTimeSql);
				java.util.Date timeDate = new java.util.Date();
				java.sql.Timestamp dateTime = new java.sql.Timestamp(timeDate.getTime());
				prepared.setTimestamp(1, dateTime);
				prepared.setLong(2, Long.valueOf(formdefid));
				prepared.executeUpdate();
			}

			// The cache entry for the newly published ID is cleared last, after all the runtime
			// rows are in place.
			BusiCacheManager.removeAndSynFormCache(formdefid);
			return 1;

		} catch (NumberFormatException e) {
			e.printStackTrace();
			return 0;
		} catch (PersistenceException e) {
			e.printStackTrace();
			return 0;
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		} finally {
			DatabaseManager.closeResultSet(rset);
			DatabaseManager.closePreparedStatement(prepared);
			DatabaseManager.closeConnection(conn);
		}

	}

	/**
	 * @param FORMDEFID
	 * @return 将表单的信息备份至测试库 queryID:表单的formdefid
	 */
	public int moveToTestdb(String formdefid) {
		String querySql = "SELECT FORMDEFNAME,VERSIONSIGN FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFID=?";
		String insertTestdb = "INSERT INTO BFS_BFMS_FORMTEMPLATE_TMP_TEST " + "(FORMDEFID,FORMDEFNAME,FORMCHNAME,DESCRIPTION,VERSIONSIGN," + "VERSIONDESC,CURRENTSTATE,FORMXML,CREATETIME,CREATOR,DOMAINID,"
				+ "NAMESPACEID,BOXML,DBBOXML,BODEFID,BODEFNAME,BOCHNAME,FORMTYPE) " + "(SELECT FROMTEMP.FORMDEFID,FROMTEMP.FORMDEFNAME,FROMTEMP.FORMCHNAME,"
				+ "FROMTEMP.DESCRIPTION,FROMTEMP.VERSIONSIGN,FROMTEMP.VERSIONDESC,FROMTEMP.CURRENTSTATE,"
				+ "FROMTEMP.FORMXML,FROMTEMP.CREATETIME,FROMTEMP.CREATOR,FROMTEMP.DOMAINID,"
				+ "FROMTEMP.NAMESPACEID,BOTEMP.BOXML,BOTEMP.DBBOXML,BOTEMP.BODEFID,BOTEMP." + "BODEFNAME,BOTEMP.BOCHNAME,FROMTEMP.FORMTYPE " + "FROM BFS_BFMS_FORMTEMPLATE_TMP FROMTEMP,BFS_BFMS_BO_TMP"
				+ " BOTEMP " + "WHERE BOTEMP.BODEFID=REFBODEFID AND FORMDEFID=?)";

		String tempClass = "INSERT INTO BFS_BFMS_CLASS_TMP_TEST SELECT * FROM BFS_BFMS_CLASS_TMP WHERE FORMID=?";
		String updateTempTest = "UPDATE BFS_BFMS_FORMTEMPLATE_TMP_TEST SET CURRENTSTATE=? WHERE FORMDEFID=?";
		String update = "UPDATE BFS_BFMS_FORMTEMPLATE_TMP SET CURRENTSTATE=? WHERE FORMDEFID=?";
		String delTestdb = "DELETE FROM BFS_BFMS_FORMTEMPLATE_TMP_TEST WHERE FORMDEFID =?";
		String delClass = "DELETE FROM BFS_BFMS_CLASS_TMP_TEST WHERE FORMID =?";

		// 数据源相关 start
		String delDataSource_run = "DELETE FROM BFS_BFMS_FORM_DS_REF WHERE FORMDEFNAME=? AND VERSIONSIGN = ?";
		String queryDataSource = "SELECT DSNAME FROM BFS_BFMS_FORM_TMP_DS_REF WHERE FORMDEFNAME=? AND VERSIONSIGN=?";
		String insertDataSource_run = "INSERT INTO BFS_BFMS_FORM_DS_REF VALUES(?,?,?)";
		// 数据源相关 end

		Connection conn = null;
		PreparedStatement prepared = null;
		ResultSet rset = null;

		// The check runs before any connection is opened. Its three rejection codes are returned
		// as -1, -2 and -3, and publishTemplateByID passes them on to its caller.
		String res = FormTemplate.checkFormTemplate(formdefid);
		if (res.equals("NOFORMXML")) {
			return -1;
		}
		if (res.equals("NOREFBO")) {
			return -2;
		}
		if (res.equals("NOBO")) {
			return -3;
		}

		try {
			int number = 0;
			conn = new DBOperation().getCon();

			prepared = conn.prepareStatement(querySql);
			prepared.setString(1, formdefid);
			rset = prepared.executeQuery();
			// The form's name and version pair is what links it to its data-source rows. With no
			// design row the method returns 0.
			if (rset.next()) {
				String formName = rset.getString("FORMDEFNAME");
				String versionsign = rset.getString("VERSIONSIGN");

				rset.close();
				prepared.close();

				// 数据源相关 start
				prepared = conn.prepareStatement(queryDataSource);
				prepared.setString(1, formName);
				prepared.setString(2, versionsign);
				rset = prepared.executeQuery();
				// Only the first data-source name is used. It replaces the runtime link for this
				// name and version, so the runtime link always matches the design link after
				// publishing. Without a design link the runtime link is left as it is.
				if (rset.next()) {
					String dsName = rset.getString("DSNAME");// 数据源名称
					rset.close();
					prepared.close();

					// 清除 表单-数据源 运行时关联表
					prepared = conn.prepareStatement(delDataSource_run);
					prepared.setString(1, formName);
					prepared.setString(2, versionsign);
					prepared.execute();
					prepared.close();

					// 添加 表单-数据源 运行时关联表
					prepared = conn.prepareStatement(insertDataSource_run);
					prepared.setString(1, formName);
					prepared.setString(2, versionsign);
					prepared.setString(3, dsName);
					prepared.execute();
					prepared.close();
				}
				// 数据源相关 end

				// 清除测试库的信息
				prepared = conn.prepareStatement(delTestdb);
				prepared.setLong(1, new Long(formdefid));
				// number records how many test rows existed before. It decides the test-library
				// state set at the end.
				number = prepared.executeUpdate();
				prepared.close();

				prepared = conn.prepareStatement(delClass);
				prepared.setLong(1, new Long(formdefid));
				prepared.executeUpdate();
				prepared.close();

				prepared = conn.prepareStatement(tempClass);
				prepared.setLong(1, new Long(formdefid));
				prepared.executeUpdate();
				prepared.close();

				// InsertTestdb 插入新的信息
				prepared = conn.prepareStatement(insertTestdb);
				prepared.setLong(1, new Long(formdefid));
				prepared.executeUpdate();
				prepared.close();
				// When testService is "true", the design row is marked published already at this
				// point. moveToRuntimeLib later marks the test row instead.
				if ("true".equals(XMLConfig.getKey("formHiberarchy", "testService", "implement"))) {
					prepared = conn.prepareStatement(update);
					// 置表单库为已发布状态
					prepared.setString(1, "2");
					prepared.setLong(2, Long.valueOf(formdefid));
					prepared.executeUpdate();
					prepared.close();

				}
				prepared = conn.prepareStatement(updateTempTest);
				// Example: on a first publish the delete removed 0 rows, so the test row gets 1.
				// On a republish it removed 1 row, so the test row gets 3. In testService mode
				// moveToRuntimeLib later sets it to 2.
				if (number == 1) // 之前测试库存在满足条件的数据
					prepared.setString(1, "3"); // 更新测试库标记为已删除
				else prepared.setString(1, "1"); // 测试库标记为新创建
				prepared.setLong(2, Long.valueOf(formdefid));
				prepared.executeUpdate();

				return 1;
			} else {
				return 0;
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
			return 0;
		} catch (PersistenceException e) {
			e.printStackTrace();
			return 0;
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		} finally {
			DatabaseManager.closeResultSet(rset);
			DatabaseManager.closePreparedStatement(prepared);
			DatabaseManager.closeConnection(conn);
		}
	}

	/**
	 * formdefid 是测试库表单的formdefid
	 * 
	 * @return 查询某测试库中的表单信息 返回表单Map
	 */
	public Map getTempTestdbInfo(String formdefid) {
		String sql = "";
		sql = "SELECT * FROM BFS_BFMS_FORMTEMPLATE_TMP_TEST WHERE FORMDEFID=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Map map = new HashMap();
		new Float(0.9);
		new DecimalFormat("0.0");

		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			// formdefid must be numeric. A parse failure is caught like any other error, and the
			// result is an empty map.
			ps.setLong(1, new Long(formdefid));
			rs = ps.executeQuery();
			// Only one row is expected per ID. When no row is found, the map stays empty and
			// creator and domainid are not filled either.
			if (rs.next()) {
				map.put("formdefid", rs.getString("FORMDEFID"));
				map.put("formdefname", rs.getString("FORMDEFNAME"));
				map.put("formchname", rs.getString("FORMCHNAME"));
				map.put("description", rs.getString("DESCRIPTION"));
				map.put("versionsign", rs.getString("VERSIONSIGN"));
				map.put("versiondesc", rs.getString("VERSIONDESC"));
				map.put("currentstate", rs.getString("CURRENTSTATE"));
				map.put("createtime", rs.getString("CREATETIME"));
				map.put("creator", "test");
				map.put("domainid", "0");
				map.put("namespaceid", rs.getString("NAMESPACEID"));
				map.put("bodefid", rs.getString("BODEFID"));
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
	 * queryID 是formdefid
	 * 
	 * @param Map
	 *            参数表单的formdefid,参数的数据,元数据的数据
	 * @return 插入TMP测试数据表 0 失败 1 成功
	 */
	public int InsertTMData(Map map) {
		String insertSql = "INSERT INTO BFS_BFMS_TMP_TEST_DATA(" + "TMID,FORMDEFID,PARADATA,BODATA) " + "VALUES(?,?,?,?)";
		Connection conn = null;
		PreparedStatement pstatem = null;

		try {
			conn = new DBOperation().getCon();
			pstatem = conn.prepareStatement(insertSql);

			// The test-data row gets its own key from PrimaryKey. The form ID is stored as given,
			// so one form can have several test-data rows.
			int id = PrimaryKey.getTestDbPrimaryKey();

			pstatem.setInt(1, id);
			// A missing map key binds SQL NULL for that column and does not cause an error.
			pstatem.setString(2, (String) map.get("formdefid"));
			pstatem.setString(3, (String) map.get("paradata"));
			pstatem.setString(4, (String) map.get("bodata"));
			pstatem.executeUpdate();
		} catch (PersistenceException e) {
			e.printStackTrace();
			return 0;
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		} finally {
			DatabaseManager.closePreparedStatement(pstatem);
			DatabaseManager.closeConnection(conn);
		}

		return 1;
	}

	/**
	 * queryID 是formdefid
	 * 
	 * @param formdefid
	 * @return 查询该表单在测试库中的测试数据 Map中,tmid,formdefid,paradata,bodata
	 */
	public Map getTMData(String queryID) {
		String querySql = "SELECT TMID,FORMDEFID,PARADATA,BODATA FROM BFS_BFMS_TMP_TEST_DATA WHERE " + " FORMDEFID = ?";
		Connection conn = null;
		PreparedStatement pstatem = null;
		ResultSet rset = null;
		Map map = null;

		try {
			conn = new DBOperation().getCon();
			pstatem = conn.prepareStatement(querySql);
			pstatem.setString(1, queryID);
			rset = pstatem.executeQuery();
			map = new HashMap();

			// Callers can tell the cases apart: null means a database failure, an empty map means
			// no test data, and otherwise the first matching row's four columns are returned.
			if (rset.next()) {
				map.put("tmid", rset.getString("TMID"));
				map.put("formdefid", rset.getString("FORMDEFID"));
				map.put("paradata", rset.getString("PARADATA"));
				map.put("bodata", rset.getString("BODATA"));
			}
		} catch (PersistenceException e) {
			e.printStackTrace();
			return null;
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		} finally {
			DatabaseManager.closeResultSet(rset);
			DatabaseManager.closePreparedStatement(pstatem);
			DatabaseManager.closeConnection(conn);
		}

		return map;
	}

	/**
	 * Copies an existing design form under the name and version in map, including its FORMXML and,
	 * within the same package, its data-source link. It returns 2 when the target name and version
	 * already exist, otherwise the INSERT row count, and 0 when an exception occurs first.
	 * resultString supplies creator and domainid for the new row.
	 */
	public int saveAs(Map map, String resultString) {
		String[] resultArray = resultString.split(",");
		String creator = resultArray[0];
		String domainid = resultArray[1];

		Connection conn = null;
		PreparedStatement ps1 = null;
		ResultSet rset = null;
		int returnValue = 0;
		int key = 0;

		try {
			conn = new DBOperation().getCon();
			String query1 = "SELECT FORMDEFNAME FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFNAME=? AND VERSIONSIGN=?";
			ps1 = conn.prepareStatement(query1);
			ps1.setString(1, (String) map.get("formdefname"));
			ps1.setString(2, (String) map.get("versionsign"));
			rset = ps1.executeQuery();
			// This is the same duplicate test as InsertVersion, run before anything is read or
			// written.
			if (rset.next()) {
				return 2;
			}
			DatabaseManager.closeResultSet(rset);
			DatabaseManager.closePreparedStatement(ps1);

			ps1 = conn.prepareStatement("SELECT FORMDEFNAME,REFBODEFID,VERSIONSIGN,NAMESPACEID,FORMXML " + "FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFID= ?");
			ps1.setString(1, (String) map.get("formdefid"));
			rset = ps1.executeQuery();

			String refBODEFID = "";
			String formDefName = "";
			String formVersion = "";
			String namespaceid = "";
			// When the source ID does not exist, the name, version, namespace and BO reference
			// stay empty strings, and the copy is made from those values.
			if (rset.next()) {
				formDefName = rset.getString("FORMDEFNAME");
				refBODEFID = rset.getString("REFBODEFID");
				formVersion = rset.getString("VERSIONSIGN");
				namespaceid = rset.getString("NAMESPACEID");
			}

			// 读取源表单的FORMXML
			MetaDataEngineForLob getLob = new MetaDataEngineForLob();
			HashMap getMapField = new HashMap();
			getMapField.put("FORMXML", "CLOB");
			// FORMXML is read as a CLOB from the open result set through MetaDataEngineForLob, so
			// the set is closed only after the LOB has been taken out.
			HashMap getMapValues = getLob.getLOB(conn, rset, getMapField, new String[] { "FORMXML" });
			String formDefXML = (String) getMapValues.get("FORMXML");

			rset.close();
			ps1.close();

			// The busiPackId/namespace comparison decides same-package or cross-package copying.
			// Only a same-package copy inherits the source's data-source link, and only when the
			// source has one. An existing link for the target name and version is deleted first so
			// the insert cannot duplicate it.
			if (map.get("busiPackId").equals(namespaceid)) {

				// 数据源相关
				String dsName = null;
				ps1 = conn.prepareStatement("SELECT DSNAME FROM BFS_BFMS_FORM_TMP_DS_REF WHERE FORMDEFNAME=? AND VERSIONSIGN=?");
				ps1.setString(1, formDefName);
				ps1.setString(2, formVersion);
				rset = ps1.executeQuery();
				if (rset.next()) {
					dsName = rset.getString("DSNAME");
				}
				rset.close();
				ps1.close();
				if (dsName != null) {
					ps1 = conn.prepareStatement("DELETE FROM BFS_BFMS_FORM_TMP_DS_REF WHERE FORMDEFNAME=? AND VERSIONSIGN = ?");
					ps1.setString(1, (String) map.get("formdefname"));
					ps1.setString(2, (String) map.get("versionsign"));
					ps1.executeUpdate();
					ps1.close();
					ps1 = conn.prepareStatement("INSERT INTO BFS_BFMS_FORM_TMP_DS_REF VALUES(?,?,?)");
					ps1.setString(1, (String) map.get("formdefname"));
					ps1.setString(2, (String) map.get("versionsign"));
					ps1.setString(3, dsName);
					ps1.executeUpdate();
					ps1.close();
				}

			}

			// 插入新的表单
			ps1 = conn.prepareStatement("INSERT INTO BFS_BFMS_FORMTEMPLATE_TMP (FORMDEFID,FORMDEFNAME,FORMCHNAME,"
					+ "DESCRIPTION,VERSIONSIGN,VERSIONDESC,CURRENTSTATE,"
					+ "CREATETIME,CREATOR,DOMAINID,NAMESPACEID,REFBODEFID,FORMTYPE) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)");

			key = PrimaryKey.getFormTempPrimaryKey();

			ps1.setInt(1, key);
			ps1.setString(2, (String) map.get("formdefname"));
			ps1.setString(3, (String) map.get("formchname"));
			ps1.setString(4, (String) map.get("description"));
			ps1.setString(5, (String) map.get("versionsign"));
			ps1.setString(6, (String) map.get("versiondesc"));
			ps1.setString(7, (String) map.get("currentstate"));
			// createtime
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			java.util.Date timeDate = null;
			String createtime = (String) map.get("createtime");
			timeDate = sdf.parse(createtime);
			java.sql.Timestamp dateTime = new java.sql.Timestamp(timeDate.getTime());
			ps1.setTimestamp(8, dateTime);

			ps1.setString(9, creator);
			ps1.setString(10, domainid);

			// A same-package copy keeps the source namespace and business-object reference. A
			// cross-package copy takes the target package and sets REFBODEFID to "0".
			if (map.get("busiPackId").equals(namespaceid)) {
				ps1.setString(11, namespaceid);
				ps1.setString(12, refBODEFID);
				// 本模块
			} else {
				ps1.setString(11, (String) map.get("busiPackId"));
				ps1.setString(12, "0");
				// 跨模块

			}
			ps1.setString(13, (String) map.get("formtype"));
			returnValue = ps1.executeUpdate();

			// 保存新表单的FORMXML
			MetaDataEngineForLob saveLob = new MetaDataEngineForLob();
			// The new key is put directly into the WHERE text so that saveLOB writes the copied
			// FORMXML into the row that was just inserted.
			String whereSQL = "FORMDEFID=" + key + "";
			HashMap saveMapField = new HashMap();
			saveMapField.put("FORMXML", "CLOB");
			HashMap saveMapValue = new HashMap();
			saveMapValue.put("FORMXML", formDefXML);
			saveLob.saveLOB(conn, "BFS_BFMS_FORMTEMPLATE_TMP", saveMapField, saveMapValue, whereSQL);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rset);
			DatabaseManager.closePreparedStatement(ps1);
			DatabaseManager.closeConnection(conn);
		}

		return returnValue;
	}

	/**
	 * @param columnName
	 *            formdefname 表单名称 formchname 表单中文名称 actionType 为insert或update
	 * @return 0-表单名称可用 1-表单中文名可用 2-表单名称已存在 3-表单中文名已存在
	 */
	public int checkForUniqueness(String columnName, String value, String actionType, String index) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rset = null;
		String sql = null;
		int returnValues = 0;

		try {
			conn = new DBOperation().getCon();
			// For "update", the method looks for the same form name in any other namespace
			// (NAMESPACEID differs from index). columnName is not used, and the result is 2 or 0.
			if (actionType.equals("update")) {
				sql = "SELECT FORMDEFID FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFNAME=? AND NAMESPACEID != ?";
				ps = conn.prepareStatement(sql);
				ps.setString(1, value);
				ps.setString(2, index);
				rset = ps.executeQuery();
				if (rset.next()) {
					returnValues = 2;
				}

				else returnValues = 0;
			}

			// For "insert", columnName selects the check: formdefname gives 2 or 0, formchname
			// gives 3 or 1. Any other actionType or column leaves the initial 0.
			if (actionType.equals("insert")) {
				if (columnName.equals("formdefname")) {
					sql = "SELECT FORMDEFID FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFNAME= ?";
					ps = conn.prepareStatement(sql);
					ps.setString(1, value);
					rset = ps.executeQuery();
					if (rset.next()) returnValues = 2;// 表单名重复
					else returnValues = 0;

				}

				if (columnName.equals("formchname")) {
					sql = "SELECT FORMDEFID FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMCHNAME=?";
					ps = conn.prepareStatement(sql);
					ps.setString(1, value);
					rset = ps.executeQuery();
					if (rset.next()) {
						returnValues = 3;// 表单中文名重复
					} else returnValues = 1;
				}
			}

		} catch (PersistenceException e) {
			// Database errors return 2 so that a failed check blocks the save instead of allowing
			// a possible duplicate.
			e.printStackTrace();
			returnValues = 2;// 出错时按有重复返回
			return returnValues;
		} catch (SQLException e) {
			e.printStackTrace();
			returnValues = 2;// 出错时按有重复返回
			return returnValues;
		} finally {
			DatabaseManager.closeResultSet(rset);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(conn);
		}
		return returnValues;
	}

	/**
	 * Like UpdateTempateByID but also sets the Chinese name. It returns the number of updated
	 * rows, or 0 on error.
	 */
	public int UpdateTempateExtByID(String queryID, String description, String versiondesc, String formchname) {
		String sql = "UPDATE BFS_BFMS_FORMTEMPLATE_TMP SET DESCRIPTION = ?,VERSIONDESC = ? ,FORMCHNAME=? WHERE FORMDEFID = ?";

		Connection con = null;
		PreparedStatement ps = null;
		int returnValue = 0;
		try {
			con = new DBOperation().getCon();

			ps = con.prepareStatement(sql);

			ps.setString(1, description);
			ps.setString(2, versiondesc);
			ps.setString(3, formchname);
			ps.setString(4, queryID);
			returnValue = ps.executeUpdate();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}

		return returnValue;
	}

	/**
	 * Counts design-library rows in domain "0" that match the optional filters in queryMap. The
	 * count is 0 when nothing matches or an exception occurs.
	 */
	public int getTemplateListExtCount(Map queryMap, String type, String resultString) {
		String[] resultArray = resultString.split(",");
		String creator = resultArray[0];
		String domainid = resultArray[1];
		String sql = "";

		sql = "SELECT COUNT(1) COUNT FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE DOMAINID='0' ";

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int count = 0;
		ArrayList params = new ArrayList();
		try {
			con = new DBOperation().getCon();

			// 业务包
			if (queryMap.containsKey("NAMESPACEID")) {
				sql = sql + " and NAMESPACEID=?";
				params.add(String.valueOf(queryMap.get("NAMESPACEID")));
			}

			if (queryMap.containsKey("FORMDEFNAME")) {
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

			// Every parameter is bound as a string in list order, which matches the placeholders
			// appended above.
			ps = con.prepareStatement(sql);
			for (int i = 0; i < params.size(); i++) {
				ps.setString(i + 1, (String) params.get(i));
			}

			rs = ps.executeQuery();
			rs.next();
			count = Integer.parseInt(rs.getString("COUNT"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return count;
	}

	/**
	 * Dispatches the filtered paging query the same way as getTemplateListWithPage, falling back
	 * to the Oracle implementation for unrecognized database types.
	 */
	public ArrayList getTemplateListExtWithPage(Map queryMap, String begin, String length, String type, String resultString) {
		String dbType = DatabaseUtil.getDBType();
		if ("oracle".equals(dbType)) {
			return new FormTemplateOperation().getTemplateListExtWithPage(queryMap, begin, length, type, resultString);
		} else if ("sqlserver".equals(dbType)) {
			return new com.peldelia.fc.bfms.DataOperation.sqlserver.FormTemplateOperation().getTemplateListExtWithPage(queryMap, begin, length, type, resultString);
		} else if ("db2".equals(dbType)) {
			return new com.peldelia.fc.bfms.DataOperation.db2.FormTemplateOperation().getTemplateListExtWithPage(queryMap, begin, length, type, resultString);
		} else {
			return new FormTemplateOperation().getTemplateListExtWithPage(queryMap, begin, length, type, resultString);
		}
	}

}
