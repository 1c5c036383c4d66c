/*
 * Manages business packages in the BFS_BFMS_BUSI_PACK table and builds the namespace/package tree
 * shown to the user, using plain JDBC. Each public method opens its own connection through
 * DBOperation, runs prepared statements, and closes the result set, statement and connection
 * through DatabaseManager in a finally block, so no connection is shared between calls. Create and
 * rename go through name-uniqueness checks that return 2 for a duplicate and 0 for none. Deletion
 * cascades over forms, temporary forms, BOs and their references in one transaction, and the paged
 * listing is handed to a database-specific implementation chosen by DatabaseUtil.getDBType().
 */
package com.peldelia.fc.bfms.DataOperation.impl;

import com.kp.db.DBOperation;
import com.kp.persistance.PersistenceException;
import com.peldelia.fc.bfms.DataOperation.IBusiPackInstOperation;
import com.peldelia.fc.bfms.DataOperation.oracle.BusiPackInstOperation;
import com.peldelia.fc.bfms.call.nameSpaceService.NameSpaceServiceCall;
import com.peldelia.fc.bfms.call.rightService.RightServiceCall;
import com.peldelia.fc.bfms.interfaceClass.console.BusiCacheManager;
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
import java.util.List;
import java.util.Map;

/**
 * 业务包-数据库操作类
 */
public class BusiPackInstOperationImpl implements IBusiPackInstOperation
{
	/**
	 * @param parentID 父namespace的ID
	 * @param userId 用户ID
	 * @param resultString 当前用户信息（creator、domainid）
	 * @param sqlWhere 查询条件
	 * @return <root><data></data></root>
	 */
	public String getNameSpaceTreeList(String parentID, String userId, String resultString, String sqlWhere)
	{
		// The result is an XML string of BFS_BFMS_NAMESPACE elements, each holding an escaped
		// NAMESPACEID and SPACENAME, wrapped in root and data elements; sqlWhere only selects
		// which query is used and is never added to the SQL text.
		String sql = "";
		boolean bindParent = false;
		// An empty sqlWhere, or the literal text "null" as sent by some callers, lists every
		// namespace under the parent with no rights filter.
		if (sqlWhere == null || sqlWhere.equals("") || sqlWhere.equals("null")) {
			bindParent = true;
			sql = "SELECT * FROM BFS_BFMS_NAMESPACE where PARENTID=?" + " ORDER BY DISPLAYORDER,SPACENAME";
		} else {
			// Both branches set bindParent, so the single PARENTID placeholder is always bound
			// before the query runs.
			bindParent = true;
			//根据userID获取所赋权的namespaceID
			String namespaceids = RightServiceCall.getNameSpaceIdsFromUserIdForSQL(userId);
			// A null id list from the right service means no restriction, so all children of the
			// parent are listed; otherwise the list is spliced into the IN clause as SQL text.
			if (namespaceids == null) {
				// The GROUP BY covers every selected column, so it only removes rows that are
				// identical in all six columns.
				sql = "SELECT NAMESPACEID,SPACENAME,"	+ "PARENTID,DISPLAYORDER,CREATOR,"
						+ "DOMAINID FROM BFS_BFMS_NAMESPACE WHERE PARENTID=?"
						+ " GROUP BY NAMESPACEID,SPACENAME,"
						+ "PARENTID,DISPLAYORDER,CREATOR,DOMAINID "
						+ "ORDER BY DISPLAYORDER,SPACENAME";
			} else {
				sql = "SELECT NAMESPACEID,SPACENAME,"
						+ "PARENTID,DISPLAYORDER,CREATOR,"	+ "DOMAINID FROM BFS_BFMS_NAMESPACE WHERE NAMESPACEID IN (" 
						+ namespaceids + ") and PARENTID=?"	+ " GROUP BY NAMESPACEID,SPACENAME,"
						+ "PARENTID,DISPLAYORDER,CREATOR,DOMAINID "	+ "ORDER BY DISPLAYORDER,SPACENAME";
			}
		}
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String xmlData = "<root><data>";
		try {
		con = new DBOperation().getCon();
		// The configured implementation decides the source: the value "bfs" reads the local table,
		// and any other value is passed on to the namespace service, in which case the prepared
		// SQL is never used.
		String nameSpaceImpl = XMLConfig.getKey("formHiberarchy","nameSpaceService", "implement");
		if (nameSpaceImpl.equals("bfs")) {
			ps = con.prepareStatement(sql);
			if (bindParent) {
				ps.setString(1, parentID);
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				xmlData += "<BFS_BFMS_NAMESPACE>";
				xmlData += "<NAMESPACEID>" + XMLManager.escapeText(rs.getString("NAMESPACEID"))+ "</NAMESPACEID>";
				xmlData += "<SPACENAME>" + XMLManager.escapeText(rs.getString("SPACENAME"))+ "</SPACENAME>";
				xmlData += "</BFS_BFMS_NAMESPACE>";
			}
		} else {
			// The external service's XML fragment is added inside the data element as it is,
			// without escaping.
			xmlData += NameSpaceServiceCall.callGetNameSpaceTreeList(parentID, userId,nameSpaceImpl);
		}
		xmlData += "</data></root>";
		} catch (Exception e) {
		e.printStackTrace();
		// Any failure, such as a missing config key or a database error, yields an empty but
		// well-formed document instead of a partial one.
		xmlData = "<root><data></data></root>";
		} finally {
		DatabaseManager.closeResultSet(rs);
		DatabaseManager.closePreparedStatement(ps);
		DatabaseManager.closeConnection(con);
		}
		return xmlData;
	}
	
	/**
	 * 将数据添加到表BFS_BFMS_BUSI_PACK中
	 * @param map 需要添加到表中的数据（map key："packchname","description","namespaceid"）
	 * @param resultString 当前用户信息
	 * @return 返回2，表示用户输入的中文名称在数据库中已经存在； 返回  1，表示数据添加成功；返回0，表示添加不成功
	 */
	public int insertPack(Map map, String resultString) {
		// resultString must be "creator,domainid", for example "u1,d1" gives creator "u1" and
		// domainid "d1"; with fewer than two parts the array index fails before the try and the
		// exception reaches the caller.
		String[] resultArray = resultString.split(",");
		String creator = resultArray[0];
		String domainid = resultArray[1];
		Connection con = null;
		PreparedStatement ps1 = null;
		ResultSet rs = null;
		int returnValue = 0;
		try {
			con = new DBOperation().getCon();
			
			// The duplicate check and the insert run on the same connection but not in one
			// transaction.
			String query ="SELECT PACKCHNAME FROM BFS_BFMS_BUSI_PACK WHERE PACKCHNAME = ?";
			ps1 = con.prepareStatement(query);
			ps1.setString(1,(String)map.get("packchname"));
			rs = ps1.executeQuery();
			// Returning 2 inside the try still runs the finally block, so the open result set,
			// statement and connection are closed.
			if(rs.next()){
			      return 2;
			} 
			
		    // The lookup statement is closed here because ps1 is reassigned to the insert
		    // statement next, and the finally block only closes the last statement it holds.
		    DatabaseManager.closeResultSet(rs);
		    DatabaseManager.closePreparedStatement(ps1);
		    
			String sql = "INSERT INTO BFS_BFMS_BUSI_PACK (PACKID,PACKDEFNAME,PACKCHNAME,DESCRIPTION,CREATETIME,CREATOR,DOMAINID,NAMESPACEID) VALUES(?,?,?,?,?,?,?,?)";
			ps1 = con.prepareStatement(sql);
			//获取新的主键
			int key = PrimaryKey.getPackPrimaryKey();
			ps1.setInt(1,key);
			// PACKDEFNAME and PACKCHNAME both receive the Chinese name, and the update method
			// keeps them equal in the same way.
			ps1.setString(2,(String)map.get("packchname"));
			ps1.setString(3,(String)map.get("packchname"));
			ps1.setString(4,(String)map.get("description"));
			//设置创建时间
			SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
			Date timeDate = new Date();
			Timestamp dateTime =new Timestamp(timeDate.getTime());
			ps1.setTimestamp(5,dateTime);
			ps1.setString(6,creator);
			ps1.setString(7,domainid);
			ps1.setString(8,(String)map.get("namespaceid"));
			// executeUpdate returns the number of inserted rows, 1 here, which is the success
			// code; any exception leaves returnValue at 0.
			returnValue = ps1.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps1);
			DatabaseManager.closeConnection(con);
		}
	    return returnValue;
	}
	
	/**
	 * 根据传入的ID更改表BFS_BFMS_BUSI_PACK中对应的数据
	 * @param packid package定义ID
	 * @param packchname package中文名称
	 * @param description package描述
	 * @return 执行结果
	 */
	public int updatePackByID(String packid,String packchname, String description) {
		//这里是为了把"000001"转化成"1"
		int tmpI = Integer.parseInt(packid);
		packid = String.valueOf(tmpI);
	
		// packid was parsed before the try, so a non-numeric id throws NumberFormatException to
		// the caller instead of returning 0.
		String sql = "UPDATE BFS_BFMS_BUSI_PACK SET PACKDEFNAME=?,PACKCHNAME =?,DESCRIPTION = ? WHERE PACKID = ?";
		Connection con = null;
		PreparedStatement ps = null;
		int returnValue = 0;
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, packchname);
			ps.setString(2, packchname);
			ps.setString(3, description);
			ps.setString(4, packid);
			// The result is the number of rows changed: 0 when no pack has this id, and also 0
			// when an exception is caught.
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
	 * 根据传入的packid删除package包中对应的Form及其引用和临时表数据
	 * @param queryID queryID
	 * @return 1-执行成功  0-数据库出问题
	 */
	public int deletePackByID(String queryID) {
		// Deletion works outward from the forms: their cache entries and data-source references go
		// first, then the form, test and temporary form rows, then the BO references and BO rows,
		// and the pack row last.
		Connection conn = null;
		PreparedStatement ps = null;
		PreparedStatement ps2 = null;
		ResultSet rs = null;
		try {
			 conn = new DBOperation().getCon();
			 // Auto-commit is turned off so that every delete below is committed together at the
			 // end or rolled back by endTransaction.
			 conn.setAutoCommit(false);
			//从表Form中获得所有引用该分组的FORM信息
			 ps = conn.prepareStatement(
					 "SELECT FORMDEFID,FORMDEFNAME,VERSIONSIGN FROM BFS_BFMS_FORMTEMPLATE WHERE NAMESPACEID=?");
			 ps.setString(1,queryID);
			 rs = ps.executeQuery();
			 // The form cache entry is removed while its rows are still being read, so the cache
			 // is cleared even if a later step fails and the database deletes are rolled back.
			 while(rs.next()){
				//调用清除缓存信息
				 BusiCacheManager.removeAndSynFormCache(rs.getString("FORMDEFID"));
				 //删除表BFS_BFMS_FORM_DS_REF中对应的FORM数据源信息
				 ps2 = conn.prepareStatement("DELETE FROM BFS_BFMS_FORM_DS_REF WHERE FORMDEFNAME =? AND VERSIONSIGN=?");
				 // Data-source references are matched on form name and version, not on form id, so
				 // every version row under this namespace has its own references removed.
				 ps2.setString(1,rs.getString("FORMDEFNAME"));
				 ps2.setString(2,rs.getString("VERSIONSIGN"));
				 ps2.executeUpdate();
				 DatabaseManager.closePreparedStatement(ps2);
			 }
			 DatabaseManager.closeResultSet(rs);
			 DatabaseManager.closePreparedStatement(ps);
			 //删除表BFS_BFMS_FORMTEMPLATE表中对应的记录
			 ps = conn.prepareStatement("DELETE FROM BFS_BFMS_FORMTEMPLATE WHERE NAMESPACEID =?");
			 // The same queryID that selected the forms is bound here as NAMESPACEID, so exactly
			 // the forms read above are deleted.
			 ps.setString(1,queryID);
			 ps.executeUpdate();
			 DatabaseManager.closePreparedStatement(ps);
			
			 //删除测试时的临时FORM
			 ps = conn.prepareStatement("DELETE FROM BFS_BFMS_FORMTEMPLATE_TMP_TEST WHERE NAMESPACEID =?");
			 ps.setString(1,queryID);
			 ps.executeUpdate();
			 DatabaseManager.closePreparedStatement(ps);
			
			 //删除临时FORM
			 ps = conn.prepareStatement("SELECT FORMDEFNAME,VERSIONSIGN FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE NAMESPACEID=?");
			 ps.setString(1,queryID);
			 rs = ps.executeQuery();
			 // Temporary form references are removed before the temporary form rows, because the
			 // select needs those rows to learn the names and versions.
			 while(rs.next()){
				 ps2 = conn.prepareStatement("DELETE FROM BFS_BFMS_FORM_TMP_DS_REF WHERE FORMDEFNAME=? AND VERSIONSIGN=?");
				 ps2.setString(1, rs.getString("FORMDEFNAME"));
				 ps2.setString(2, rs.getString("VERSIONSIGN"));
				 ps2.executeUpdate();
				 DatabaseManager.closePreparedStatement(ps2);
			 }
			 DatabaseManager.closeResultSet(rs);
			 DatabaseManager.closePreparedStatement(ps);
			
			 //清空临时form数据
			 ps = conn.prepareStatement("DELETE FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE NAMESPACEID=?");
			 ps.setString(1, queryID);
			 ps.executeUpdate();
			 DatabaseManager.closePreparedStatement(ps);

			 //查询Package下所有bo，并删除相关信息
			 ps = conn.prepareStatement("SELECT BODEFID,BODEFNAME FROM BFS_BFMS_BO_TMP WHERE NAMESPACEID=?");
			 ps.setString(1,queryID);
			 rs = ps.executeQuery();
			 // For each BO, its data-source references are matched by BODEFNAME and its
			 // entity-relation references by BODEFID.
			 while(rs.next()){
			 	//删除bo引用的数据源
			 	 ps2 = conn.prepareStatement("DELETE FROM BFS_BFMS_BO_DS_REF WHERE BODEFNAME=?");
			 	 ps2.setString(1,rs.getString("BODEFNAME"));
			 	 ps2.executeUpdate();
			 	 DatabaseManager.closePreparedStatement(ps2);
			 	//删除bo引用的实体关系
			 	ps2 = conn.prepareStatement("DELETE FROM BFS_BFMS_ERBO_REF WHERE BODEFID=?");
			 	 ps2.setString(1,rs.getString("BODEFID"));
			 	 ps2.executeUpdate();
			 	 DatabaseManager.closePreparedStatement(ps2);
			 }
			 DatabaseManager.closePreparedStatement(ps);
			
			 //清空BO
			 ps = conn.prepareStatement("DELETE FROM BFS_BFMS_BO_TMP WHERE NAMESPACEID=?");
			 ps.setString(1, queryID);
			 ps.executeUpdate();
			 DatabaseManager.closePreparedStatement(ps);
			
			 //删除包本身
			 ps = conn.prepareStatement("DELETE FROM BFS_BFMS_BUSI_PACK WHERE PACKID=?");
			 // queryID is bound as PACKID here, after it was bound as NAMESPACEID above, so the
			 // pack row and its content are found by the same id.
			 ps.setString(1, queryID);
			 ps.executeUpdate();
			 // Only this commit makes the deletes permanent; an exception before it leaves them
			 // pending for the rollback in finally.
			 conn.commit();
		} catch (PersistenceException e) {
			e.printStackTrace();
			// Only PersistenceException and SQLException are turned into 0; other runtime
			// exceptions still reach the caller after the finally block rolls back.
			return 0;
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			// endTransaction runs before the connection closes on both paths: after a commit its
			// rollback has nothing left to undo, and after a failure it undoes the partial
			// deletes.
			endTransaction(conn);
			DatabaseManager.closeConnection(conn);
		}
		return 1;
	}
	
	/**
	 * 根据packageid删除前检查在表中是否存在相关内容
	 * @param queryID packid
	 * @return 始终返回0
	 */
	public int getDeleteCheck(String queryID) {
		// No check is made, so callers always get 0.
		return 0;
	}
	
	/**
	 * 根据传入的中文名称检查在数据库中是否已经存在
	 * @param name package中文名称
	 * @return 返回2，表示数据库中已经存在；返回0，表示在数据库中没有查到任何数据
	 */
	public int getInsertCheck(String name) {
		String sql = null;
		// A COUNT query always returns one row, so the rs.next() call below never finds the result
		// empty.
		sql = "SELECT COUNT(1) COUNT FROM BFS_BFMS_BUSI_PACK WHERE PACKCHNAME=?";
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
			count = Integer.parseInt(rs.getString("COUNT"));
			if (count > 0) {
				returnValue = 2;
			} else {
				returnValue = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failed check is reported as 2, a duplicate, so a database error blocks the insert
			// instead of letting it through.
			returnValue = 2;
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return returnValue;
	}

	/**
	 * Checks a rename for a duplicate: returns 2 when another pack already uses checkName, 0
	 * otherwise, and 2 on any failure.
	 */
	public int getUpdateCheck(String packid,String checkName){
		String sql = null;
		// PACKID != ? leaves out the pack's own row, so keeping the current name while changing
		// only the description counts as no duplicate.
		sql = "SELECT COUNT(1) COUNT FROM BFS_BFMS_BUSI_PACK WHERE PACKCHNAME=? AND PACKID!=?";
		int returnValue = 0;
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int count = 0;
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, checkName);
			ps.setString(2, packid);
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
	
	/**
	 * 根据packageid获取package详细信息
	 * @param queryID packageid
	 * @param resultString creator，domainid
	 * @return map key:("packid","packchname","description","namespaceid")
	 */
	public Map getPackInfoByID(String queryID, String resultString) {
		// Only the domain part of "creator,domainid" is used, limiting the lookup to packs in the
		// caller's domain.
		String[] resultArray =resultString.split(",");
		String creator = resultArray[0];
		String domainid = resultArray[1];
		String sql ="SELECT * FROM BFS_BFMS_BUSI_PACK WHERE DOMAINID=? AND PACKID=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Map map = new HashMap();
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1,domainid);
			// PACKID is bound as an int here, so an id like "000001" matches pack 1.
			ps.setInt(2,Integer.parseInt(queryID));
			rs = ps.executeQuery();
			// When no row matches, the first getString throws and the catch leaves the map empty,
			// so callers must handle a map with no keys.
			rs.next();
			map.put("packid",rs.getString("PACKID"));
			map.put("packchname",rs.getString("PACKCHNAME"));
			map.put("description",rs.getString("DESCRIPTION"));
			map.put("namespaceid",rs.getString("NAMESPACEID"));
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
	 * 获取表BFS_BFMS_BUSI_PACK中满足条件的数据总数
	 * @param queryID namespaceid
	 * @param resultString creator， domainid
	 * @return 满足条件的总数
	 */
	public int getPackListCount(String queryID, String resultString) {
		String[] resultArray = resultString.split(",");
		String creator = resultArray[0];
		String domainid = resultArray[1];
		String sql = "";
		sql = "SELECT COUNT(1) COUNT FROM BFS_BFMS_BUSI_PACK WHERE DOMAINID=? AND NAMESPACEID=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int count = 0;
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1,domainid);
			ps.setString(2, queryID);
			rs = ps.executeQuery();
			rs.next();
			// The count is 0 both when the namespace has no packs and when the query fails.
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
	 * 从表BFS_BFMS_BUSI_PACK中获取传入的namespaceid下的Packlist数据
	 * @param queryID namespaceid
	 * @param begin 开始
	 * @param length 长度
	 * @param resultString creator,domainid
	 * @return 从表BFS_BFMS_BUSI_PACK中获取传入的namespaceid下的Packlist数据
	 */
	public ArrayList getPackListWithPage(String queryID, String begin,
			String length, String resultString) {
		// Paging SQL differs by database, so the work is handed to the matching
		// BusiPackInstOperation for Oracle, SQL Server or DB2.
		String dbType = DatabaseUtil.getDBType();
		if("oracle".equals(dbType)){
			return new BusiPackInstOperation().getPackListWithPage(queryID,begin,length,resultString);
		}else if("sqlserver".equals(dbType)){
			return new com.peldelia.fc.bfms.DataOperation.sqlserver.BusiPackInstOperation().getPackListWithPage(queryID,begin,length,resultString);
	}else if("db2".equals(dbType)){
	        return new com.peldelia.fc.bfms.DataOperation.db2.BusiPackInstOperation().getPackListWithPage(queryID,begin,length,resultString);
	}else {
		// Any other database type, or none, uses the Oracle implementation.
		return new BusiPackInstOperation().getPackListWithPage(queryID,begin,length,resultString);
		}	
	}


	/**
	 * @param parentID 父namespace的ID
	 * @param userId 用户ID
	 * @param resultString 当前用户信息（creator、domainid）
	 * @param sqlWhere 查询条件
	 * @return <root><data></data></root>
	 */
	public String getPacksTreeList(String parentID, String userId, String resultString, String sqlWhere)
	{
		
		String sql_pack = "";
		String  sql_namespace = "";

		// With a filter, sqlWhere is added as raw SQL to both the namespace and the pack queries,
		// followed by the parent condition.
		if (sqlWhere == null || sqlWhere.equals("") || sqlWhere.equals("null")) {
			sql_pack = "SELECT  PACKID,PACKDEFNAME,PACKCHNAME, NAMESPACEID FROM BFS_BFMS_BUSI_PACK WHERE NAMESPACEID = ?";
			sql_namespace = "SELECT * FROM BFS_BFMS_NAMESPACE WHERE PARENTID = ?";
		} else {
			sql_pack = "SELECT  PACKID,PACKDEFNAME,PACKCHNAME, NAMESPACEID FROM BFS_BFMS_BUSI_PACK WHERE "
				+ sqlWhere + " and  NAMESPACEID = ?";
			sql_namespace = "SELECT SPACENAME,NAMESPACEID FROM BFS_BFMS_NAMESPACE WHERE " + sqlWhere + " and PARENTID = ?";
		}
		
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String xmlData =null;
		try {
			con = new DBOperation().getCon();
			xmlData = "<root><data>";
			String nameSpaceImpl = XMLConfig.getKey("formHiberarchy","nameSpaceService", "implement");
			
			//专用于加载Namespace
			if (nameSpaceImpl.equals("bfs")) {
				// Child namespaces come first in the output, then the packs, so both kinds of node
				// appear under the same data element.
				ps = con.prepareStatement(sql_namespace);
				ps.setString(1, parentID);
				rs = ps.executeQuery();
				while (rs.next()) {
					xmlData += "<BFS_BFMS_NAMESPACE>";
					xmlData += "<SPACENAME>" + XMLManager.escapeText(rs.getString("SPACENAME"))+ "</SPACENAME>";
					xmlData += "<NAMESPACEID>" + rs.getString("NAMESPACEID") + "</NAMESPACEID>";
					xmlData += "</BFS_BFMS_NAMESPACE>";
				}
				// These are closed here because ps and rs are reassigned for the pack query; in
				// the service branch they stay null.
				DatabaseManager.closeResultSet(rs);
			     DatabaseManager.closePreparedStatement(ps);
			     
			} else {
				// The namespace service supplies the child namespaces, but packs are still read
				// from the local table below.
				xmlData += NameSpaceServiceCall.callGetNameSpaceTreeList(parentID, userId,nameSpaceImpl);
			}
			
			//用于加载BusiPack=======
			ps = con.prepareStatement(sql_pack);
			// parentID is bound as the pack's NAMESPACEID, so the packs listed are the ones stored
			// directly under the expanded node.
			ps.setString(1, parentID);
			rs = ps.executeQuery();
			while (rs.next()) {
				xmlData += "<BFS_BFMS_BUSI_PACK>";
				xmlData += "<PACKID>" + rs.getString("PACKID")+ "</PACKID>";
				xmlData += "<PACKDEFNAME>" + XMLManager.escapeText(rs.getString("PACKDEFNAME"))+ "</PACKDEFNAME>";
				xmlData += "<PACKCHNAME>" + XMLManager.escapeText(rs.getString("PACKCHNAME"))+ "</PACKCHNAME>";
				xmlData += "<NAMESPACEID>" + rs.getString("NAMESPACEID")+ "</NAMESPACEID>";
				xmlData += "</BFS_BFMS_BUSI_PACK>";
			}
			
			xmlData += "</data></root>";
		} catch (Exception e) {
		e.printStackTrace();
		// A failure at any point throws away the namespaces and packs already built and returns an
		// empty document.
		xmlData = "<root><data></data></root>";
		} finally {
		DatabaseManager.closeResultSet(rs);
		DatabaseManager.closePreparedStatement(ps);
		DatabaseManager.closeConnection(con);
		}
		return xmlData;
	}

		/**
		 * @param columnName 所要检查的字段，如COLUMNNAME
		 * @param value 当前录入的值
		 * @param actionType 操作模式(update,insert)
		 * @param index 操作的对象在表中的主键
		 * @return int 0-没有重复;2-存在重复
		 */
	public int checkForUniqueness(String columnName,String value,String actionType, String index){
		 Connection conn = null;
		 PreparedStatement ps = null;
		 ResultSet rset = null;
		 String sql = null;
		 int returnValues = 0;
		 try {
			 conn = new DBOperation().getCon();
			 // actionType must be exactly "update" or "insert"; these are the only values that
			 // prepare a statement, and with "update" index is the PACKID left out of the check.
			 if(actionType.equals("update")){
				 sql = "SELECT PACKCHNAME FROM BFS_BFMS_BUSI_PACK WHERE PACKCHNAME=? AND PACKID != ?";
				 ps = conn.prepareStatement(sql);
				 ps.setString(1, value);
				 ps.setString(2, index);
			 }
			 if(actionType.equals("insert")){
				 sql = "SELECT PACKCHNAME FROM BFS_BFMS_BUSI_PACK WHERE PACKCHNAME=?";
				 ps = conn.prepareStatement(sql);
				 ps.setString(1, value);
			 }
			 // A single matching row is enough to report a duplicate; the returns inside the try
			 // still run the finally block that closes the resources.
			 rset = ps.executeQuery();
			 if(rset.next()){
				return 2;//存在重复
			}else{
				return 0;//不存在重复
			}
		} catch (PersistenceException e) {
				e.printStackTrace();
				return 2;//有异常，默认为重复；
			} catch (SQLException e) {
				e.printStackTrace();
				return 2;//有异常，默认为重复；
			} finally {
			DatabaseManager.closeResultSet(rset);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(conn);
			}
	}
	
	/**
	 * 从表BFS_BFMS_BUSI_PACK中获取所有Package包信息
	 * @return List<Map--（packid--packchname）>
	 */
	public List getBusiPackList(){
		String sql = null;
		sql = "SELECT PACKID,PACKCHNAME FROM BFS_BFMS_BUSI_PACK";
		int returnValue = 0;
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Map map = null;
		// Each row becomes its own map with packid and packchname; after a failure partway
		// through, the rows read so far are still returned.
		List list = new ArrayList<List>();
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			rs = ps.executeQuery();
			while(rs.next()){
				map = new HashMap();
				map.put("packid", rs.getString("PACKID"));
				map.put("packchname", rs.getString("PACKCHNAME"));
				list.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return list;
	}
	
	/**
	 * Lists the packs stored under one namespace as maps with packid, packdefname and packchname,
	 * or returns an empty list if the query fails.
	 */
	public List queryPackList(String nameSpaceID){
		String sql_pack = "";

		sql_pack = "SELECT  PACKID,PACKDEFNAME,PACKCHNAME, NAMESPACEID FROM BFS_BFMS_BUSI_PACK WHERE NAMESPACEID = ?";

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Map packMap = null;
		String xmlData =null;
		List packList = new ArrayList();
		try {
			con = new DBOperation().getCon();
		
			//用于加载BusiPack=======
			ps = con.prepareStatement(sql_pack);
			ps.setString(1, nameSpaceID);
			rs = ps.executeQuery();
			// A new map is made for every row so that list entries do not share state.
			while (rs.next()) {
				packMap = new HashMap();
				packMap.put("packid", rs.getString("PACKID"));
				packMap.put("packdefname", rs.getString("PACKDEFNAME"));
				packMap.put("packchname", rs.getString("PACKCHNAME"));
				packList.add(packMap);
			}
			
		} catch (Exception e) {
		e.printStackTrace();
		} finally {
		DatabaseManager.closeResultSet(rs);
		DatabaseManager.closePreparedStatement(ps);
		DatabaseManager.closeConnection(con);
		}
		return packList;

	}

	/**
	 * Ends the manual transaction started by deletePackByID and must run before the connection is
	 * closed.
	 */
	private static void endTransaction(Connection conn) {
		if (conn == null) {
			return;
		}
		try {
			// Rollback comes before auto-commit is turned back on, because re-enabling auto-commit
			// while a transaction is open would commit the pending changes.
			conn.rollback();
			conn.setAutoCommit(true);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}


}
