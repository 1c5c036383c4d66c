/*
 * Provides data access for entity-relationship (ER) definitions kept in BFS_BFMS_ER and their link
 * tables. Paged lists are handed to a dialect class chosen from the configured database type. Tree
 * XML, existence and reference checks, counts, insert, delete, detail lookup and update run JDBC
 * here. Each method that runs SQL opens its own connection from DBOperation, runs one or more
 * prepared statements and closes everything in finally, so calls share no state. Caught exceptions
 * are printed and turned into a fixed return value rather than rethrown.
 */
package com.peldelia.fc.bfms.DataOperation.impl;

import com.kp.db.DBOperation;
import com.kp.persistance.PersistenceException;
import com.peldelia.fc.bfms.DataOperation.IERInstOperation;
import com.peldelia.fc.bfms.DataOperation.oracle.ERInstOperation;
import com.peldelia.fc.bfms.call.nameSpaceService.NameSpaceServiceCall;
import com.peldelia.fc.bfms.interfaceClass.console.PrimaryKey;
import com.peldelia.fc.bfms.xmlconfig.XMLConfig;
import com.peldelia.fc.common.DatabaseManager;
import com.peldelia.fc.common.DatabaseUtil;
import com.peldelia.fc.common.XMLManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Has no fields; every database call builds and closes its own connection and statements.
 */
public class ERInstOperationImpl implements IERInstOperation {

	/**
	 * 取分页实体关系列表
	 */
	public ArrayList getERListWithPage(String queryID, String begin, String length, String resultString) {
		// Picks the dialect class by the configured database type. Comparing with the literal
		// first keeps a null type from throwing. Any type other than oracle, sqlserver or db2
		// falls through to the Oracle version below.
		String dbType = DatabaseUtil.getDBType();
		if ("oracle".equals(dbType)) {
			ERInstOperation obj = new ERInstOperation();
			return obj.getERListWithPage(queryID, begin, length, resultString);
		}
		if ("sqlserver".equals(dbType)) {
			com.peldelia.fc.bfms.DataOperation.sqlserver.ERInstOperation obj = new com.peldelia.fc.bfms.DataOperation.sqlserver.ERInstOperation();
			return obj.getERListWithPage(queryID, begin, length, resultString);
		}
		if ("db2".equals(dbType)) {
			com.peldelia.fc.bfms.DataOperation.db2.ERInstOperation obj = new com.peldelia.fc.bfms.DataOperation.db2.ERInstOperation();
			return obj.getERListWithPage(queryID, begin, length, resultString);
		}
		// Default for unrecognised or null database types.
		ERInstOperation obj = new ERInstOperation();
		return obj.getERListWithPage(queryID, begin, length, resultString);
	}
	
	/**
	 * 取分页关系关联表单列表
	 */
	public ArrayList getRefFormListWithPage(String queryID, String begin, String length, String resultString) {
		// Same dispatch as the paged ER list, here for the forms related to a relationship;
		// unknown types also end on the Oracle class.
		String dbType = DatabaseUtil.getDBType();
		if ("oracle".equals(dbType)) {
			ERInstOperation obj = new ERInstOperation();
			return obj.getRefFormListWithPage(queryID, begin, length, resultString);
		}
		if ("sqlserver".equals(dbType)) {
			com.peldelia.fc.bfms.DataOperation.sqlserver.ERInstOperation obj = new com.peldelia.fc.bfms.DataOperation.sqlserver.ERInstOperation();
			return obj.getRefFormListWithPage(queryID, begin, length, resultString);
		}
		if ("db2".equals(dbType)) {
			com.peldelia.fc.bfms.DataOperation.db2.ERInstOperation obj = new com.peldelia.fc.bfms.DataOperation.db2.ERInstOperation();
			return obj.getRefFormListWithPage(queryID, begin, length, resultString);
		}
		ERInstOperation obj = new ERInstOperation();
		return obj.getRefFormListWithPage(queryID, begin, length, resultString);
	}
	
	
	
	/*
	 * 取得实体关系树xml list
	 */
	public String getERTreeList(String parentId, String userId, String resultString, String sqlWhere) {
		String sql_er = "";
		String sql_namespace = "";
		// A missing filter, including the literal text "null", selects whole rows. Otherwise only
		// the columns the XML loops read are selected, so both query forms feed the same reading
		// code.
		if (sqlWhere == null||sqlWhere.equals("")||sqlWhere.equals("null")) {
			sql_er = "SELECT * FROM BFS_BFMS_ER WHERE NAMESPACEID = ?";
			sql_namespace = "SELECT * FROM BFS_BFMS_NAMESPACE WHERE PARENTID = ?";
		}else{
			// sqlWhere is pasted in as a complete SQL condition joined with "and", and the same
			// text goes into both queries, so its columns must exist in both tables.
			sql_er = "SELECT  ERDEFID,ERCHNAME,ERDEFNAME, NAMESPACEID FROM BFS_BFMS_ER WHERE " + sqlWhere + " and  NAMESPACEID = ?";
			sql_namespace = "SELECT SPACENAME,NAMESPACEID FROM BFS_BFMS_NAMESPACE WHERE " + sqlWhere + " and PARENTID = ?";
		}
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String xmlData = null;

		try {
			con = new DBOperation().getCon();
			// The result is one XML string: child namespaces first, then the ERs whose NAMESPACEID
			// equals parentId, wrapped as <root><data>...</data></root>. With one namespace and
			// one ER under parentId, the body is one BFS_BFMS_NAMESPACE element followed by one
			// BFS_BFMS_ER element.
			xmlData = "<root><data>";
			// 取得名字空间类型实现。从配置文件中取
			String nameSpaceImpl = XMLConfig.getKey("formHiberarchy",
					"nameSpaceService", "implement");
			// 如果名字空间类型为bfs，则直接取数据表名字空间。
			if (nameSpaceImpl.equals("bfs")) {
				ps = con.prepareStatement(sql_namespace);
				ps.setString(1, parentId);
				rs = ps.executeQuery();
				while (rs.next()) {
					xmlData = xmlData + "<BFS_BFMS_NAMESPACE>";
					// Values are escaped before concatenation so text containing markup characters
					// keeps the XML well-formed.
					xmlData = xmlData + "<SPACENAME>"+ XMLManager.escapeText(rs.getString("SPACENAME"))+ "</SPACENAME>";
					xmlData = xmlData + "<NAMESPACEID>"+ XMLManager.escapeText(rs.getString("NAMESPACEID"))+ "</NAMESPACEID>";
					xmlData = xmlData + "</BFS_BFMS_NAMESPACE>";
				}
				// Closed here because ps and rs are reused for the ER query; the finally block
				// only sees the last pair.
				DatabaseManager.closeResultSet(rs);
				DatabaseManager.closePreparedStatement(ps);
			} else {
				// 否则，通过名字空间服务取名字空间
				xmlData = xmlData + NameSpaceServiceCall.callGetNameSpaceTreeList(parentId, userId, nameSpaceImpl);
			}
			
			// ER rows are read the same way in both namespace modes; parentId serves as the
			// namespace the listed ERs belong to.
			ps = con.prepareStatement(sql_er);
			ps.setString(1, parentId);
			rs = ps.executeQuery();
			while (rs.next()) {
				xmlData = xmlData + "<BFS_BFMS_ER>";
				xmlData = xmlData + "<ERDEFID>" + XMLManager.escapeText(rs.getString("ERDEFID"))+ "</ERDEFID>";
				xmlData = xmlData + "<ERCHNAME>" + XMLManager.escapeText(rs.getString("ERCHNAME"))+ "</ERCHNAME>";
				xmlData = xmlData + "<ERDEFNAME>" + XMLManager.escapeText(rs.getString("ERDEFNAME"))+ "</ERDEFNAME>";
				xmlData = xmlData + "<NAMESPACEID>"+ XMLManager.escapeText(rs.getString("NAMESPACEID"))+ "</NAMESPACEID>";
				xmlData = xmlData + "</BFS_BFMS_ER>";
			}
			xmlData = xmlData + "</data></root>";

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure discards the partially built XML and returns null.
			xmlData = null;
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);

		}
		return xmlData;
	}

	/*
	 * 查看是否有表单模板引用了BO
	 */
	public int getDeleteCheck(String queryID) {
		String sql1 = "SELECT COUNT(1) COUNT FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE REFBODEFID=?";

		// Result codes: 1 means no form template refers to queryID. 2 means at least one does or
		// the check failed, so a failure never reads as deletable.
		int returnValue = 1;
		Connection con = null;
		PreparedStatement ps1 = null;
		ResultSet rs1 = null;
		int count1 = 0;
		try {
			con = new DBOperation().getCon();
			// 查找是否有引用此BO
			ps1 = con.prepareStatement(sql1);
			ps1.setString(1, queryID);
			rs1 = ps1.executeQuery();
			// The row is not tested because COUNT without GROUP BY always yields exactly one row.
			rs1.next();
			// COUNT is read as text and parsed, so the value is taken the same way whatever
			// numeric type the driver returns.
			count1 = Integer.parseInt(rs1.getString("COUNT"));
			if (count1 > 0) {
				returnValue = 2;
			}
		} catch (Exception e) {
			e.printStackTrace();
			returnValue = 2;
		} finally {
			DatabaseManager.closeResultSet(rs1);
			DatabaseManager.closePreparedStatement(ps1);
			DatabaseManager.closeConnection(con);
		}

		return returnValue;
	}

	/*
	 * 增加检查
	 */
	public int getInsertCheck(String name) {
		String sql = null;
		sql = "SELECT COUNT(1) COUNT FROM BFS_BFMS_ER WHERE ERDEFNAME=?";
		// 0 when no ER has this ERDEFNAME, 2 when one does or the query fails. The match is exact
		// and not limited to a domain or namespace.
		int returnValue = 0;
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int count = 0;
		try {
			con = new DBOperation().getCon();
			// 查找实体关系是否重名
			ps = con.prepareStatement(sql);
			ps.setString(1, name);
			rs = ps.executeQuery();
			rs.next();
			count = Integer.parseInt(rs.getString("COUNT"));
			if (count > 0) {
				returnValue = 2;
			} else {
				returnValue = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			returnValue = 2;
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return returnValue;
	}

	/*
	 * 
	 * 取得实体关系记录数
	 */
	public int getERListCount(String queryID, String resultString) {
		// resultString must hold at least two comma-separated parts, creator then domainid; for
		// example "admin,D1" gives domainid "D1". The split is outside the try, so a shorter value
		// throws to the caller.
		String[] resultArray = resultString.split(",");
		String creator = resultArray[0];
		String domainid = resultArray[1];
		String sql = "";
		sql = "SELECT COUNT(1) COUNT FROM BFS_BFMS_ER WHERE DOMAINID=? AND NAMESPACEID=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int count = 0;
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, domainid);
			ps.setString(2, queryID);
			rs = ps.executeQuery();
			rs.next();
			// Any error leaves count at 0, the same result as an empty namespace.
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

	/*
	 * 
	 * 取得实体关系关联的BO个数
	 */
	public int getRefBOCount(String queryID, String resultString) {
		String[] resultArray = resultString.split(",");
		String creator = resultArray[0];
		String domainid = resultArray[1];
		String sql = "";

		// Counts BOs linked to ER queryID through BFS_BFMS_ERBO_REF, keeping only rows where the
		// ER and the BO both belong to the caller's domain. This is why domainid is bound twice.
		sql = "SELECT count(*) COUNT FROM BFS_BFMS_ER e,BFS_BFMS_ERBO_REF r,BFS_BFMS_BO_TMP b"
				+ " WHERE e.ERDEFID =? and e.ERDEFID =r.ERDEFID and r.BODEFID = b.BODEFID "
				+ " and e.DOMAINID=? and b.DOMAINID=?";

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int count = 0;
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, queryID);
			ps.setString(2, domainid);
			ps.setString(3, domainid);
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

	/*
	 * 删除实体关系
	 */
	public int deleteERByID(String queryID) {
		Connection conn = null;
		PreparedStatement ps1 = null;
		ResultSet rset = null;
		int returnValue = 0;
		try {
			conn = new DBOperation().getCon();
			// Deletion is refused with -1 while any BO link for this ER remains. The early return
			// still passes through finally, which closes the result set, statement and connection.
			ps1 = conn.prepareStatement("SELECT * FROM BFS_BFMS_ERBO_REF WHERE ERDEFID=?");
			ps1.setString(1, queryID);
			rset = ps1.executeQuery();
			if (rset.next())
				return -1;
			DatabaseManager.closeResultSet(rset);
			DatabaseManager.closePreparedStatement(ps1);
			// The name is fetched before the ER row is deleted because the data source link is
			// keyed by ERDEFNAME, not ERDEFID.
			ps1 = conn.prepareStatement("SELECT ERDEFNAME FROM BFS_BFMS_ER WHERE ERDEFID=?");
			ps1.setString(1, queryID.trim());

			rset = ps1.executeQuery();
			if (rset.next()) {
				String erName = rset.getString("ERDEFNAME");

				DatabaseManager.closeResultSet(rset);
				DatabaseManager.closePreparedStatement(ps1);

				ps1 = conn.prepareStatement("DELETE FROM BFS_BFMS_ER_DS_REF WHERE ERDEFNAME = ?");
				ps1.setString(1, erName);
				ps1.executeUpdate();
			}

			DatabaseManager.closePreparedStatement(ps1);
			// This delete runs even when no name was found. returnValue becomes 1 once it
			// completes, whatever its row count, and stays 0 on any exception.
			ps1 = conn.prepareStatement("DELETE FROM BFS_BFMS_ER WHERE ERDEFID=?");
			ps1.setString(1, queryID.trim());
			ps1.executeUpdate();
			returnValue = 1;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rset);
			DatabaseManager.closePreparedStatement(ps1);
			DatabaseManager.closeConnection(conn);
		}
		return returnValue;
	}

	/*
	 * 增加实体关系
	 */
	public int insertER(Map map, String resultString) {
		// Result codes: 2 when the name already exists, 0 on failure, otherwise the row count of
		// the final ER insert (1 on success).
		String queryER = "SELECT ERDEFNAME FROM BFS_BFMS_ER WHERE ERDEFNAME=?";
		String deleteDataSource = "DELETE FROM BFS_BFMS_ER_DS_REF WHERE ERDEFNAME = ?";
		String insertDataSource = "INSERT INTO BFS_BFMS_ER_DS_REF VALUES(?,?)";
		String[] resultArray = resultString.split(",");
		String creator = resultArray[0];
		String domainid = resultArray[1];
		Connection con = null;
		PreparedStatement ps1 = null;
		ResultSet rs = null;
		int returnValue = 0;
		try {
			con = new DBOperation().getCon();
			ps1 = con.prepareStatement(queryER);
			ps1.setString(1, (String) map.get("erdefname"));
			rs = ps1.executeQuery();
			if (rs.next()) {

				return 2;
			} else {
				DatabaseManager.closeResultSet(rs);
				DatabaseManager.closePreparedStatement(ps1);

				// Every link row stored under this name is removed first, so afterwards the name
				// has either the single new link or none.
				ps1 = con.prepareStatement(deleteDataSource);
				ps1.setString(1, (String) map.get("erdefname"));
				returnValue = ps1.executeUpdate();

				// The link is written only when the map carries dataSourceName; without it the ER
				// is created with no data source.
				if (map.get("dataSourceName") != null) {
					DatabaseManager.closePreparedStatement(ps1);
					ps1 = con.prepareStatement(insertDataSource);
					ps1.setString(1, (String) map.get("erdefname"));
					ps1.setString(2, (String) map.get("dataSourceName"));
					returnValue = ps1.executeUpdate();
				}

				DatabaseManager.closePreparedStatement(ps1);
				String sql = "INSERT INTO BFS_BFMS_ER " + "(ERDEFID,ERDEFNAME,ERCHNAME,DESCRIPTION,CREATETIME,CREATOR,DOMAINID,NAMESPACEID,CURRENTSTATE) "
						+ "VALUES(?,?,?,?,?,?,?,?,?)";

				ps1 = con.prepareStatement(sql);
				int key = PrimaryKey.getERPrimaryKey();
				ps1.setInt(1, key);
				ps1.setString(2, (String) map.get("erdefname"));
				// ERCHNAME is filled from erdefname as well, so a new ER's display name starts
				// equal to its definition name.
				ps1.setString(3, (String) map.get("erdefname"));
				ps1.setString(4, (String) map.get("description"));
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date timeDate = null;
				// createtime must match yyyy-MM-dd HH:mm:ss. A missing or unparsable value throws,
				// the ER insert is skipped and 0 is returned, while the link statements above have
				// already executed.
				String createtime = (String) map.get("createtime");
				timeDate = sdf.parse(createtime);
				Timestamp dateTime = new Timestamp(timeDate.getTime());
				ps1.setTimestamp(5, dateTime);
				ps1.setString(6, creator);
				ps1.setString(7, domainid);
				ps1.setString(8, (String) map.get("namespaceid"));
				ps1.setString(9, "2");
				returnValue = ps1.executeUpdate();
			}
		} catch (Exception e) {
			e.printStackTrace();
			returnValue = 0;
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps1);
			DatabaseManager.closeConnection(con);
		}
		return returnValue;
	}

	/*
	 * 
	 * 查询实体关系详细信息
	 */
	public Map getERInfoByID(String queryID, String resultString) {
		// Only domainid from resultString restricts the lookup, together with the ER id.
		String[] resultArray = resultString.split(",");
		String creator = resultArray[0];
		String domainid = resultArray[1];
		String sql = "SELECT * FROM BFS_BFMS_ER WHERE DOMAINID=? AND ERDEFID=?";
		String query = "SELECT DSNAME FROM BFS_BFMS_ER_DS_REF WHERE ERDEFNAME = ?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Map map = new HashMap();
		SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, domainid);
			// queryID is parsed to an int. A non-numeric id throws NumberFormatException, which
			// the catch turns into a null result.
			ps.setInt(2, Integer.parseInt(queryID));
			rs = ps.executeQuery();
			// When no ER matches in this domain, the map is returned empty rather than null.
			if (rs.next()) {
				String ERDEFID = rs.getString("ERDEFID");
				String ERDEFNAME = rs.getString("ERDEFNAME");
				String ERCHNAME = rs.getString("ERCHNAME");
				String DESCRIPTION = rs.getString("DESCRIPTION");
				// Parsing then formatting normalises CREATETIME to yyyy-MM-dd HH:mm:ss. Parse
				// stops after the pattern, so if the text carries trailing fractional seconds such
				// as ".0", they are dropped.
				String CREATETIME = simple.format(simple.parse(rs.getString("CREATETIME")));
				String NAMESPACEID = rs.getString("NAMESPACEID");
				String CURRENTSTATE = rs.getString("CURRENTSTATE");
				map.put("erdefname", ERDEFNAME);
				map.put("erchname", ERCHNAME);
				map.put("createtime", CREATETIME);
				map.put("description", DESCRIPTION);
				map.put("erdefid", ERDEFID);
				map.put("currentstate", CURRENTSTATE);
				map.put("namespaceid", NAMESPACEID);

				// 查询引用的数据源
				DatabaseManager.closeResultSet(rs);
				DatabaseManager.closePreparedStatement(ps);

				ps = con.prepareStatement(query);
				ps.setString(1, ERDEFNAME);
				rs = ps.executeQuery();
				// Only the first linked data source is reported as dsName; the key is absent when
				// the ER has none.
				if (rs.next()) {
					map.put("dsName", rs.getString("DSNAME"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return map;
	}

	/*
	 * 
	 * 修改实体关系
	 */
	public int updateERByID(Map map) {
		String sql = "UPDATE BFS_BFMS_ER SET DESCRIPTION = ? WHERE ERDEFID = ?";
		String del = "DELETE FROM BFS_BFMS_ER_DS_REF WHERE ERDEFNAME = ?";
		String insert = "INSERT INTO BFS_BFMS_ER_DS_REF VALUES(?,?)";
		Connection con = null;
		PreparedStatement ps = null;
		int returnValue = 0;
		// Keeps the connection's original mode so finally can restore it before closing.
		boolean autoCommit = true;
		try {
			con = new DBOperation().getCon();
			autoCommit = con.getAutoCommit();
			// The description update, link delete and link insert commit together. Any failure
			// rolls all three back and returns 0.
			con.setAutoCommit(false);
			ps = con.prepareStatement(sql);
			// String.valueOf turns a missing description into the text "null" rather than SQL
			// NULL.
			ps.setString(1, String.valueOf(map.get("description")));
			// erdefid may arrive as a number or a string; both pass through String.valueOf before
			// parsing.
			ps.setInt(2, Integer.parseInt(String.valueOf(map.get("erdefid"))));
			returnValue = ps.executeUpdate();
			DatabaseManager.closePreparedStatement(ps);
			ps = con.prepareStatement(del);
			// The link is replaced by name: the old row is deleted and a new one inserted whether
			// or not dataSourceName is present. ERDEFNAME itself is not changed by this method.
			ps.setString(1, (String) map.get("erdefname"));
			ps.execute();
			DatabaseManager.closePreparedStatement(ps);

			ps = con.prepareStatement(insert);
			ps.setString(1, (String) map.get("erdefname"));
			ps.setString(2, (String) map.get("dataSourceName"));
			// returnValue ends as the link insert's count, not the description update's.
			returnValue = ps.executeUpdate();
			con.commit();
		} catch (Exception e) {
			e.printStackTrace();
			returnValue = 0;
			DatabaseManager.rollback(con);
		} finally {
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.setAutoCommit(con, autoCommit);
			DatabaseManager.closeConnection(con);
		}
		return returnValue;

	}

	public int publish(String erid) {
		return 0;
	}

	public int unPublish(String erid) {
		return 0;
	}

	public int checkForUniqueness(String columnName, String value, String actionType, String index) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rset = null;
		String sql = null;
		int returnValues = 0;
		try {
			conn = new DBOperation().getCon();
			// For update, the same name under a different NAMESPACEID counts as a clash, with
			// index holding that namespace id. For insert, any row with the name does. A statement
			// is prepared only for these two actionType values.
			if (actionType.equals("update")) {
				sql = "SELECT ERDEFNAME FROM BFS_BFMS_ER WHERE ERDEFNAME=? AND NAMESPACEID != ?";
				ps = conn.prepareStatement(sql);
				ps.setString(1, value);
				ps.setString(2, index);
			}
			if (actionType.equals("insert")) {
				sql = "SELECT ERDEFNAME FROM BFS_BFMS_ER WHERE ERDEFNAME=?";
				ps = conn.prepareStatement(sql);
				ps.setString(1, value);
			}
			rset = ps.executeQuery();
			// 2 signals a clash or a caught database or persistence error; 0 means the name is
			// free.
			if (rset.next()) {
				returnValues = 2;
			} else {
				returnValues = 0;
			}
		} catch (PersistenceException e) {
			e.printStackTrace();
			returnValues = 2;
		} catch (SQLException e) {
			e.printStackTrace();
			returnValues = 2;
		} finally {
			DatabaseManager.closeResultSet(rset);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(conn);
		}

		return returnValues;
	}
}
