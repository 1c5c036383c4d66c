/*
 * Holds two paged reads over business-model template data, each taking the domain id from the
 * second comma-separated field of resultString. getBOListWithPage numbers a namespace's
 * BFS_BFMS_BO_TMP rows by BODEFNAME inside TOP. getRefFormListWithPage runs a batch that copies
 * matching form templates into temp tables, numbers them and returns the rows between computed
 * bounds. Each call opens its own connection, maps rows to HashMaps with lowercase keys and closes
 * resources in finally. Failures are printed, and the list collected so far is returned.
 */
package com.peldelia.fc.bfms.DataOperation.sqlserver2005.nousing;

import com.kp.db.DBOperation;
import com.peldelia.fc.common.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 抽取 BFS_BFMS_BO_TMP 表的 DataOperation suite。 */
public class BOTmpOperation {

	/*
	 * method name: getBOListWithPage
	 * 
	 * params: (1) queryID 查询条件、命名空间ID  (2) begin 查询下页起始（分页）
	 * (3) length 查询的条数
	 * 
	 * return: (1) 业务模板定义信息列表
	 * 
	 * 查询得到业务模板定义列表
	 */
	public ArrayList getBOListWithPage(String queryID, String begin,
			String length, String resultString) {

		//拼查询语句
		String[] resultArray = resultString.split(",");
		// split needs at least two fields, so a resultString with no comma throws
		// ArrayIndexOutOfBoundsException before the try and reaches the caller. A null
		// resultString throws NullPointerException.
		String creator = resultArray[0];    // 操作员id
		String domainid = resultArray[1];   // 操作域id

		// begin and length are parsed while the SQL text is built, outside the try, so a
		// non-numeric value throws NumberFormatException to the caller.
		String sql = "";
		// row_number counts matches from 1 by BODEFNAME. TOP begin+length keeps rn 1..begin+length, and
		// rn>begin then drops the first begin of those. For example, begin=0 and length=10 return
		// rn 1–10.
		sql = "SELECT * FROM (SELECT top " + (Integer.parseInt(begin) + Integer.parseInt(length)) + " row_number() over (ORDER BY BODEFNAME)  rn ,* FROM  BFS_BFMS_BO_TMP WHERE DOMAINID=? AND NAMESPACEID=?) a where a.rn>"
				+ begin;

		ArrayList list = new ArrayList();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Map map = null;
		
		int min = Integer.parseInt(begin) + 1;
		int max = Integer.parseInt(begin) + Integer.parseInt(length);

		try {
			
			//执行SQL语句并存储相关数据
			con = (new DBOperation()).getCon();
			ps = con.prepareStatement(sql);
			// Parameter 1 is the domain from resultString and parameter 2 is the namespace id
			// passed as queryID.
			ps.setString(1, domainid);
			ps.setString(2, queryID);
			rs = ps.executeQuery();

			while (rs.next()) {
				map = new HashMap();
				map.put("bodefid", rs.getString("BODEFID"));
				map.put("bodefname", rs.getString("BODEFNAME"));
				map.put("createtime", rs.getString("CREATETIME"));
				map.put("description", rs.getString("DESCRIPTION"));
				list.add(map);
			}

		} catch (Exception e) {
			// Any failure after the connection is requested is printed, and the rows read so far
			// are returned.
			e.printStackTrace();
		} finally {
			//关闭数据库连接
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return list;
	}
	
	/*
	 * method name: getRefFormListWithPage
	 * 
	 * params: (1) queryID 查询条件、关联业务模型定义ID  (2) begin 查询下页起始（分页）
	 * (3) length 查询的条数
	 * 
	 * return: (1) 表单模板定义信息列表
	 * 
	 * 查询关联表单定义列表
	 */
	public ArrayList getRefFormListWithPage(String queryID, String begin,
			String length, String resultString) {

		//拼查询语句
		String[] resultArray = resultString.split(",");
		String creator = resultArray[0];    // 操作员id
		String domainid = resultArray[1];   // 操作域id

		String sql = "";
		// The batch copies the domain's form templates with REFBODEFID=queryID into
		// #BFS_BFMS_FORMTEMPLATE_TMP. It numbers them by FORMDEFNAME into a second temp table,
		// selects RN from min to max, drops both tables and commits the named transaction.
		sql = "DECLARE @TRANNAME VARCHAR(20);"
			+ "SELECT @TRANNAME = 'PAGE';"
			+ "BEGIN;"
			+ "BEGIN TRANSACTION @TRANNAME;"
			+ "SELECT * INTO #BFS_BFMS_FORMTEMPLATE_TMP FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE DOMAINID=? AND REFBODEFID=?  ORDER BY FORMDEFNAME,VERSIONSIGN;"
			+ "SELECT *,(ROW_NUMBER() OVER(ORDER BY FORMDEFNAME)) AS RN  INTO #BFS_BFMS_FORMTEMPLATE_TMP2  FROM #BFS_BFMS_FORMTEMPLATE_TMP;"
			+ "SELECT * FROM #BFS_BFMS_FORMTEMPLATE_TMP2 WHERE RN<=? AND RN>=? ;DROP TABLE #BFS_BFMS_FORMTEMPLATE_TMP ;"
			+ "DROP TABLE #BFS_BFMS_FORMTEMPLATE_TMP2;"
			+ "COMMIT TRANSACTION @TRANNAME;"
			+ "END ;";

		ArrayList list = new ArrayList();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Map map = null;
		// min and max are 1-based inclusive RN bounds; begin=0 and length=10 give min=1 and
		// max=10, i.e. rows 1–10. Both are parsed outside the try, so bad input throws to the
		// caller.
		int min = Integer.parseInt(begin) + 1;
		int max = Integer.parseInt(begin) + Integer.parseInt(length);

		try {

			//执行SQL语句并存储相关数据
			con = (new DBOperation()).getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, domainid);
			ps.setString(2, queryID);
			// max binds RN<=? and min binds RN>=?, matching the placeholder order in the text.
			ps.setInt(3, max);
			ps.setInt(4, min);
			rs = ps.executeQuery();

			while (rs.next()) {
				map = new HashMap();
				map.put("formdefid", rs.getString("FORMDEFID"));
				map.put("formdefname", rs.getString("FORMDEFNAME"));
				map.put("formchname", rs.getString("FORMCHNAME"));
				map.put("versionsign", rs.getString("VERSIONSIGN"));
				map.put("currentstate", rs.getString("CURRENTSTATE"));
				map.put("createtime", rs.getString("CREATETIME"));
				map.put("versiondesc", rs.getString("VERSIONDESC"));
				map.put("description", rs.getString("DESCRIPTION"));
				list.add(map);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			//关闭数据库连接
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return list;
	}

}
