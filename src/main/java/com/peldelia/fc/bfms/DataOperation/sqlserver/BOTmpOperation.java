/*
 * Pages through business-object rows and the form templates that reference a business object,
 * using the SQL Server "top N where id not in (top begin ids)" pattern. Both methods take the
 * domain id from the second comma-separated field of resultString. Each method opens and closes
 * its own connection. The business-object list rethrows failures as RuntimeException, while the
 * form list only prints them and returns what it has.
 */
package com.peldelia.fc.bfms.DataOperation.sqlserver;

import com.kp.db.DBOperation;
import com.peldelia.fc.common.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BOTmpOperation {
	
	/**
	 * 分页查询指定命名空间下的业务对象
	 * @param resultString 查询条件字符串
	 */
	public ArrayList getBOListWithPage(String queryID, String begin, String length, String resultString) {
		// resultString needs at least two comma-separated fields. For example, "u1,D01" gives
		// domainid "D01", while a string with no comma throws ArrayIndexOutOfBoundsException
		// before any connection opens.
		String[] resultArray = resultString.split(",");
		String creator = resultArray[0];
		String domainid = resultArray[1];
		//sql返回值为一个map的数组
		ArrayList list = new ArrayList();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			// The subquery picks the first begin BODEFIDs under the same filter and order, and the
			// outer query takes the next length rows. For example, begin "20" and length "10" skip
			// 20 rows and return rows 21 to 30. Both values go through parseInt before
			// concatenation, so only an integer reaches the SQL text. With begin "0" nothing is
			// excluded.
			String sql = "select top " + Integer.parseInt(length) + " * from BFS_BFMS_BO_TMP where "
					+ "BODEFID not in (select top " + Integer.parseInt(begin) +" BODEFID from BFS_BFMS_BO_TMP "
					+ "where DOMAINID=? AND NAMESPACEID=? order by BODEFNAME) "
					+ "and DOMAINID=? AND NAMESPACEID=? order by BODEFNAME";
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			// The domain and namespace pair is bound twice, once for the subquery and once for the
			// outer query, and the order must stay the same.
			ps.setString(1, domainid);
			ps.setString(2, queryID);
			ps.setString(3, domainid);
			ps.setString(4, queryID);
			rs = ps.executeQuery();
			while(rs.next()){
				Map map = new HashMap();
				String BODEFID = rs.getString("BODEFID");
				String BODEFNAME = rs.getString("BODEFNAME");
				String DESCRIPTION = rs.getString("DESCRIPTION");
				String CREATETIME = rs.getString("CREATETIME");
				map.put("bodefid",BODEFID);
				map.put("bodefname",BODEFNAME);
				map.put("createtime",CREATETIME);
				map.put("description",DESCRIPTION);
				list.add(map);
			}
		} catch (Exception e) {
			// Any failure, including bad paging numbers parsed inside the try, reaches the caller
			// as an unchecked exception.
			throw new RuntimeException(e);
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return list;
	}
	
	/**
	 * 分页查询引用指定业务对象的表单模板
	 * @param queryID
	 * @param begin
	 * @param length
	 * @return
	 */
	public ArrayList getRefFormListWithPage(String queryID, String begin, String length, String resultString) {
		// Only the second field, the domain id, is used. queryID is matched against REFBODEFID.
		String[] resultArray = resultString.split(",");
		String creator = resultArray[0];
		String domainid = resultArray[1];
		ArrayList list = new ArrayList();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			// The subquery and the outer query both order by FORMDEFNAME then VERSIONSIGN, so the
			// skipped rows are the same ones that precede the page.
			String sql = "select top " + Integer.parseInt(length) + " * from BFS_BFMS_FORMTEMPLATE_TMP where "
					+ "FORMDEFID not in (select top " + Integer.parseInt(begin) +" FORMDEFID from BFS_BFMS_FORMTEMPLATE_TMP "
					+ "where DOMAINID=? AND REFBODEFID=? order by FORMDEFNAME,VERSIONSIGN) "
					+ "and DOMAINID=? AND REFBODEFID=? order by FORMDEFNAME,VERSIONSIGN";
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, domainid);
			ps.setString(2, queryID);
			ps.setString(3, domainid);
			ps.setString(4, queryID);
			rs = ps.executeQuery();
			while(rs.next()){
				Map map = new HashMap();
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
			// Unlike getBOListWithPage, failures are only printed, and a partial or empty list is
			// returned.
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return list;
	}
}
