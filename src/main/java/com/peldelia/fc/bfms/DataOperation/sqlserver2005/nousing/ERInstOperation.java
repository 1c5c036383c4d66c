/*
 * Holds two paged reads over the entity definitions in BFS_BFMS_ER, both taking the domain id from
 * the second field of resultString. getERListWithPage pages a namespace's entities by CREATETIME.
 * For each row it runs a second prepared query on BFS_BFMS_ER_DS_REF to attach a data source name.
 * getRefFormListWithPage joins one entity through BFS_BFMS_ERBO_REF to its templates in
 * BFS_BFMS_BO_TMP. Each method opens and closes its own connection.
 */
package com.peldelia.fc.bfms.DataOperation.sqlserver2005.nousing;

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

/** 抽取 BFS_BFMS_ER 表的 DataOperation suite。 */
public class ERInstOperation {
	
    /*
	 * method name: getERListWithPage
	 * 
	 * params: (1) queryID 查询条件、命名空间ID  (2) begin 查询下页起始（分页）
	 * (3) length 查询的条数
	 * 
	 * return: (1) 实体定义信息列表
	 * 
	 * 查询得到实体定义列表及其关联的数据源
	 */
	public ArrayList getERListWithPage(String queryID, String begin,
			String length, String resultString) {

		//拼查询语句
		String[] resultArray = resultString.split(",");
		// A resultString without a comma throws ArrayIndexOutOfBoundsException here, before the
		// try.
		String creator = resultArray[0];    // 操作员id
		String domainid = resultArray[1];   // 操作域id

		String sql = "";
		
		sql = "SELECT * FROM (SELECT top (?) row_number() over (ORDER BY CREATETIME)  rn ,* FROM  BFS_BFMS_ER WHERE DOMAINID=? AND NAMESPACEID=? ) a where a.rn>?";
		
		String queryDataSource = "SELECT DSNAME FROM BFS_BFMS_ER_DS_REF WHERE ERDEFNAME =?";
		
		ArrayList list = new ArrayList();
		Connection conn = null;
		PreparedStatement ps = null;
		PreparedStatement ps1 = null;
		ResultSet rs = null;
		ResultSet rset = null;
		Map map = null;

		try {
			//执行SQL语句并存储相关数据
			conn = (new DBOperation()).getCon();
			// ps1 is prepared once on the same connection and run again for each entity row, so
			// two result sets are open on conn at the same time.
			ps1 = conn.prepareStatement(queryDataSource);
			ps = conn.prepareStatement(sql);
			// begin+length binds TOP and begin binds rn>?, so begin=10 and length=10 keep rn
			// 11–20. Both are parsed inside the try, and bad input returns null.
			ps.setInt(1,Integer.parseInt(begin)+Integer.parseInt(length));
			ps.setString(2, domainid);
			ps.setString(3, queryID);
			ps.setInt(4, Integer.parseInt(begin));
			rs = ps.executeQuery();

			SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			while (rs.next()) {
				map = new HashMap();
				map.put("erdefid", rs.getString("ERDEFID"));
                map.put("erdefname", rs.getString("ERDEFNAME"));
                // CREATETIME is read as text and reformatted to yyyy-MM-dd HH:mm:ss. A null or
                // unparseable value is kept as read.
                String createtime = DatabaseUtil.reformat(simple, rs.getString("CREATETIME"));
                map.put("createtime",createtime);
				map.put("description", rs.getString("DESCRIPTION"));
				map.put("currentstate", rs.getString("CURRENTSTATE"));
				map.put("namespaceid", rs.getString("NAMESPACEID"));
				ps1.setString(1,rs.getString("ERDEFNAME"));
				// Running ps1 again closes its previous ResultSet under JDBC rules, which is why
				// only the last rset is closed in finally. Only the first DSNAME is kept, and an
				// entity with no reference gets no dataSourceName key.
				rset = ps1.executeQuery();
				if(rset.next()){
					map.put("dataSourceName", rset.getString("DSNAME"));
				}
			
				list.add(map);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Unlike the other reads here, a failure returns null rather than a partial list, and
			// the finally block still runs.
			return null;
		} finally {
			//关闭数据库连接
			DatabaseManager.closeResultSet(rset);
			DatabaseManager.closePreparedStatement(ps1);
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(conn);
		}
		return list;
	}
	
	/*
	 * method name: getRefFormListWithPage
	 * 
	 * params: (1) queryID 查询条件、实体定义ID  (2) begin 查询下页起始（分页）
	 * (3) length 查询的条数
	 * 
	 * return: (1) 业务模板信息列表
	 * 
	 * 查询实体关联的业务模板列表
	 */
	public ArrayList getRefFormListWithPage(String queryID, String begin,
			String length, String resultString) {

		//拼查询语句
		String[] resultArray = resultString.split(",");
		String creator = resultArray[0];    // 操作员id
		String domainid = resultArray[1];   // 操作域id

		String sql = "";
		// rn >= ? with min=begin+1 keeps rows from begin+1 up to the TOP max; begin=0 and
		// length=10 give rows 1–10. The domain is bound twice, once for the entity and once for
		// the template.
		sql = "SELECT * FROM (SELECT top (?) row_number() over (ORDER BY b.CREATETIME)  rn ,b.BODEFNAME,b.BOCHNAME,b.CREATETIME FROM BFS_BFMS_ER e,BFS_BFMS_ERBO_REF r,BFS_BFMS_BO_TMP b WHERE e.ERDEFID =? and e.ERDEFID =r.ERDEFID and r.BODEFID = b.BODEFID  and e.DOMAINID=? and b.DOMAINID=?) a WHERE a.rn >= ?";

		Map map = null;
		ArrayList list = new ArrayList();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Parsed outside the try, so non-numeric input throws NumberFormatException to the caller.
		int min = Integer.parseInt(begin) + 1;
		int max = Integer.parseInt(begin) + Integer.parseInt(length);

		try {

			//执行SQL语句并存储相关数据
			con = (new DBOperation()).getCon();
			ps = con.prepareStatement(sql);
			ps.setInt(1, max);
			ps.setString(2, queryID);
			ps.setString(3, domainid);
			ps.setString(4, domainid);
			ps.setInt(5, min);
			rs = ps.executeQuery();
			map = new HashMap();
			while (rs.next()) {
				map = new HashMap();
				map.put("bodefname", rs.getString("BODEFNAME"));
				map.put("bochname", rs.getString("BOCHNAME"));
				map.put("createtime", rs.getString("CREATETIME"));
				list.add(map);
			}

		} catch (Exception e) {
			// Failures are printed, and the rows read so far are returned.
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
