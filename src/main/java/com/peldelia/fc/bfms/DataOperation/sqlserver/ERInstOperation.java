/*
 * Lists ER definitions of one domain and namespace in CREATETIME order, plus the business objects
 * linked to an ER, using SQL Server "top ... not in (top ...)" paging. For each ER row,
 * getERListWithPage runs a second query on the same connection to attach a data source name.
 * getRefFormListWithPage joins BFS_BFMS_BO_TMP with BFS_BFMS_ERBO_REF to find the objects tied to
 * one ER id. Each method opens and closes its own connection.
 */
package com.peldelia.fc.bfms.DataOperation.sqlserver;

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

public class ERInstOperation {
	
	/**
	 * 得到指定begin和length的list
	 * @param begin
	 * @param length
	 * @param resultString 查询条件字符串
	 * @return
	 */
	public ArrayList getERListWithPage(String queryID, String begin, String length, String resultString) {
		String[] resultArray = resultString.split(",");
		String creator = resultArray[0];
		// The domain id is the second comma-separated field of resultString, so input without a
		// comma throws before any connection opens.
		String domainid = resultArray[1];
		ArrayList list = new ArrayList();
		Connection conn = null;
		PreparedStatement ps = null;
		PreparedStatement ps1 = null;
		ResultSet rs = null;
		ResultSet rset = null;
		try {
			// The subquery excludes the first begin ERDEFIDs in CREATETIME order, and the outer
			// query takes the next length rows. For example, begin "0" and length "20" return the
			// first twenty rows.
			String sql = "select top " + Integer.parseInt(length) + " * from BFS_BFMS_ER where "
					+ "ERDEFID not in (select top " + Integer.parseInt(begin) +" ERDEFID from BFS_BFMS_ER "
					+ "where DOMAINID=? AND NAMESPACEID=? order by CREATETIME) "
					+ "and DOMAINID=? AND NAMESPACEID=? order by CREATETIME";
			conn = new DBOperation().getCon();
			ps = conn.prepareStatement(sql);
			ps.setString(1, domainid);
			ps.setString(2, queryID);
			ps.setString(3, domainid);
			ps.setString(4, queryID);
			rs = ps.executeQuery();
			// CREATETIME is parsed and reformatted to this pattern. An unparsable or null value
			// is kept as read.
			SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			while(rs.next()){
				Map map = new HashMap();
				String ERDEFID = rs.getString("ERDEFID");
				String ERDEFNAME = rs.getString("ERDEFNAME");
				String DESCRIPTION = rs.getString("DESCRIPTION");
				String CREATETIME = DatabaseUtil.reformat(simple, rs.getString("CREATETIME"));
				String NAMESPACEID = rs.getString("NAMESPACEID");
				String CURRENTSTATE = rs.getString("CURRENTSTATE");
				
				map.put("erdefid",ERDEFID);
				map.put("erdefname",ERDEFNAME);
				map.put("createtime",CREATETIME);
				map.put("description",DESCRIPTION);
				map.put("currentstate",CURRENTSTATE);
				map.put("namespaceid", NAMESPACEID);
				//ERDEFNAME为key，查询数据源名称
				DatabaseManager.closeResultSet(rset);
				DatabaseManager.closePreparedStatement(ps1);
				ps1 = conn.prepareStatement("SELECT DSNAME FROM BFS_BFMS_ER_DS_REF WHERE ERDEFNAME =?");
				ps1.setString(1, ERDEFNAME);
				rset = ps1.executeQuery();
				// Only the first matching DSNAME is used. When no reference row exists, the map
				// has no dataSourceName key at all.
				if(rset.next()){
					map.put("dataSourceName", rset.getString("DSNAME"));
				}
				list.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure returns null instead of a partial list, so callers must check for null.
			return null;
		} finally {
			// The lookup pair is closed first, then the main pair, then the shared connection.
			DatabaseManager.closeResultSet(rset);
			DatabaseManager.closePreparedStatement(ps1);
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(conn);
		}
		return list;

	}
	
	/**
	 * 根据关联的er的id，查询关联的业务对象
	 * @param queryID
	 * @param begin
	 * @param length
	 * @param resultString
	 * @return
	 */
	public ArrayList getRefFormListWithPage(String queryID, String begin, String length, String resultString) {
		String[] resultArray = resultString.split(",");
		String creator = resultArray[0];
		String domainid = resultArray[1];
		ArrayList list = new ArrayList();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			// The two tables are joined on BODEFID and limited to the ER in queryID and the
			// domain. Paging orders by BODEFID and uses it as the exclusion key, so begin "10"
			// skips the ten lowest BODEFIDs.
			String sql = "select top " + Integer.parseInt(length) + " BFS_BFMS_BO_TMP.* from BFS_BFMS_BO_TMP,BFS_BFMS_ERBO_REF where "
					+ "BFS_BFMS_BO_TMP.BODEFID not in (select top " + Integer.parseInt(begin) +" BFS_BFMS_BO_TMP.BODEFID from BFS_BFMS_BO_TMP,BFS_BFMS_ERBO_REF "
					+ "where BFS_BFMS_ERBO_REF.BODEFID =BFS_BFMS_BO_TMP.BODEFID and BFS_BFMS_ERBO_REF.ERDEFID=? AND BFS_BFMS_BO_TMP.DOMAINID=? order by BFS_BFMS_BO_TMP.BODEFID) "
					+ "and BFS_BFMS_ERBO_REF.BODEFID =BFS_BFMS_BO_TMP.BODEFID and BFS_BFMS_ERBO_REF.ERDEFID=? AND BFS_BFMS_BO_TMP.DOMAINID=? order by BFS_BFMS_BO_TMP.BODEFID";
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			// The bind order is ER id and then domain id, the reverse of the other methods, to
			// match the marker order in this SQL.
			ps.setString(1, queryID);
			ps.setString(2, domainid);
			ps.setString(3, queryID);
			ps.setString(4, domainid);
			rs = ps.executeQuery();
			while(rs.next()){
				Map map = new HashMap();
				map.put("bodefname", rs.getString("BODEFNAME"));
				map.put("bochname", rs.getString("BOCHNAME"));
				map.put("createtime", rs.getString("CREATETIME"));
				list.add(map);
			}
		} catch (Exception e) {
			// Failures are printed only, and a partial or empty list is returned.
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return list;
	}
}
