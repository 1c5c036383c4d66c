/*
 * Serves the temporary business-object (BO) store. Paged listing is handed to an Oracle, SQL
 * Server or DB2 implementation chosen by DatabaseUtil.getDBType(). Counts, existence checks,
 * insert, update, delete and save-as run portable SQL against BFS_BFMS_BO_TMP and its link tables
 * BFS_BFMS_FORMTEMPLATE_TMP, BFS_BFMS_BO_DS_REF and BFS_BFMS_ERBO_REF. Each method that queries
 * directly opens its own DBOperation connection and closes the result set, statement and
 * connection in finally. Several methods take resultString as "creator,domainid" and use only the
 * domain part. Most failures are printed and turned into a status integer instead of being thrown.
 */
package com.peldelia.fc.bfms.DataOperation.impl;

import com.kp.db.DBOperation;
import com.kp.persistance.PersistenceException;
import com.peldelia.fc.bfms.DataOperation.IBOTmpOperation;
import com.peldelia.fc.bfms.interfaceClass.console.PrimaryKey;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineForLob;
import com.peldelia.fc.common.DatabaseManager;
import com.peldelia.fc.common.DatabaseUtil;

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
 * Has no fields, so an instance carries no state between calls.
 */
public class BOTmpOperationImpl implements IBOTmpOperation {

	/**
	 * 根据页数、每页行数，获得该页的bo实体数据表
	 * @param queryID
	 *            查询ID
	 * @param begin
	 *            起始行数
	 * @param length
	 *            每页行数
	 * @param resultString
	 * @return ArrayList
	 */
	public ArrayList getBOListWithPage(String queryID, String begin, String length, String resultString) {
		// The type string is compared case-sensitively, so a value such as "Oracle", or any type
		// not listed, takes the final fallback.
		String dbType = DatabaseUtil.getDBType();
		if ("oracle".equals(dbType)) {
			return new com.peldelia.fc.bfms.DataOperation.oracle.BOTmpOperation().getBOListWithPage(queryID, begin,
					length, resultString);
		}
		else if ("sqlserver".equals(dbType)) {
			return new com.peldelia.fc.bfms.DataOperation.sqlserver.BOTmpOperation().getBOListWithPage(queryID, begin,
					length, resultString);
		}
		else if ("db2".equals(dbType)) {
			return new com.peldelia.fc.bfms.DataOperation.db2.BOTmpOperation().getBOListWithPage(queryID, begin, length,
					resultString);
		}
		// Fallback for a null or unrecognised database type is the Oracle implementation.
		return new com.peldelia.fc.bfms.DataOperation.oracle.BOTmpOperation().getBOListWithPage(queryID, begin,
				length, resultString);
	}

	/**
	 * 根据页数、每页行数，获得该页的bo对应的freeform
	 * @param queryID
	 *            查询ID
	 * @param begin
	 *            起始行数
	 * @param length
	 *            每页行数
	 * @param resultString
	 * @return ArrayList
	 */
	public ArrayList getRefFormListWithPage(String queryID, String begin, String length, String resultString) {
		// Uses the same dispatch and Oracle fallback as getBOListWithPage.
		String dbType = DatabaseUtil.getDBType();
		if ("oracle".equals(dbType)) {
			return new com.peldelia.fc.bfms.DataOperation.oracle.BOTmpOperation().getRefFormListWithPage(queryID, begin,
					length, resultString);
		}
		else if ("sqlserver".equals(dbType)) {
			return new com.peldelia.fc.bfms.DataOperation.sqlserver.BOTmpOperation().getRefFormListWithPage(queryID, begin,
					length, resultString);
		}
		else if ("db2".equals(dbType)) {
			return new com.peldelia.fc.bfms.DataOperation.db2.BOTmpOperation()
					.getRefFormListWithPage(queryID, begin, length, resultString);
		}
		return new com.peldelia.fc.bfms.DataOperation.oracle.BOTmpOperation().getRefFormListWithPage(queryID, begin,
				length, resultString);
	}

	/**
	 * 检查是否有表单模板引用该bo，有引用时返回2，否则返回1
	 */
	public int getDeleteCheck(String queryID) {
		// Returns 2 when any form template refers to the BO, otherwise 1. Errors give 2.
		String sql1 = "SELECT COUNT(1) COUNT FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE REFBODEFID=?";
		// Starts at 1 and becomes 2 on a positive count or on any exception, so a failed check
		// looks the same to the caller as "referenced".
		int returnValue = 1;
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		int count1 = 0;
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql1);
			ps.setString(1, queryID);
			rs = ps.executeQuery();
			// COUNT(1) always returns exactly one row, so next() is not tested; the count is read
			// as a string and parsed, e.g. "3" gives 3 and returnValue 2.
			rs.next();
			count1 = Integer.parseInt(rs.getString("COUNT"));
			if (count1 > 0)
				returnValue = 2;
		}
		catch (Exception e) {
			e.printStackTrace();
			returnValue = 2;
		}
		finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return returnValue;
	}

	/**
	 * Returns 2 if a BO with this BODEFNAME exists, otherwise 0. Errors give 2.
	 */
	public int getInsertCheck(String name) {
		String sql = null;
		sql = "SELECT COUNT(1) COUNT FROM BFS_BFMS_BO_TMP WHERE BODEFNAME=?";

		// The check searches BODEFNAME, unlike insertBO and saveAs, which compare the new name
		// against BOCHNAME.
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
			if (count > 0)
				returnValue = 2;
			else
				returnValue = 0;

		}
		catch (Exception e) {
			e.printStackTrace();
			returnValue = 2;
		}
		finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return returnValue;
	}

	/**
	 * 根据查询条件获取模型的条目数目
	 */
	public int getBOListCount(String queryID, String resultString) {
		// The split runs before the try, so a resultString without a comma throws
		// ArrayIndexOutOfBoundsException to the caller instead of giving 0; "u1,d1" gives domainid
		// "d1".
		String[] resultArray = resultString.split(",");
		String creator = resultArray[0];
		String domainid = resultArray[1];
		String sql = "";

		// Here queryID is a namespace id, not a BO id, so the count covers one namespace within
		// the caller's domain.
		sql = "SELECT COUNT(1) COUNT FROM BFS_BFMS_BO_TMP WHERE DOMAINID=?" + " AND NAMESPACEID=?";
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
			count = Integer.parseInt(rs.getString("COUNT"));
		}
		catch (Exception e) {
			// On error the count stays 0 and looks the same as an empty namespace.
			e.printStackTrace();
		}
		finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return count;
	}

	/**
	 * 根据bo查询与其相关联的条目数目
	 */
	public int getRefTemplateCount(String queryID, String resultString) {
		String[] resultArray = resultString.split(",");
		String creator = resultArray[0];
		String domainid = resultArray[1];
		String sql = "";

		// queryID is the BO id matched against REFBODEFID, and unlike getDeleteCheck the count is
		// also limited to the caller's domain.
		sql = "SELECT COUNT(1) COUNT FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE DOMAINID=?" + " AND REFBODEFID=?";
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
			count = Integer.parseInt(rs.getString("COUNT"));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return count;
	}
	
	/**
	 * 根据bodefid删除对应的实体
	 */
	public int deleteBOByID(String queryID) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int returnValue = 0;
		try {
			con = new DBOperation().getCon();
			// Guard step: if any form template row still refers to the BO, the method returns -1
			// before anything is deleted.
			ps = con.prepareStatement("SELECT * FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE REFBODEFID=?");
			ps.setString(1, queryID);
			rs = ps.executeQuery();

			if (rs.next()) {
				DatabaseManager.closeResultSet(rs);
				return -1;
			}

			DatabaseManager.closePreparedStatement(ps);

			
			//删除实体与数据源的联系表
			//首先要先根据实体ID,查出实体标识符BODEFNAME
			ps = con.prepareStatement("SELECT BODEFNAME FROM BFS_BFMS_BO_TMP WHERE BODEFID=?");
			ps.setString(1, queryID);
			rs = ps.executeQuery();
			// When no BO row has this id, the data-source cleanup is skipped, but the two id-keyed
			// deletes below still run.
			if(rs.next()){
				String defname = rs.getString("BODEFNAME");
				DatabaseManager.closeResultSet(rs);
				DatabaseManager.closePreparedStatement(ps);
				ps = con.prepareStatement("DELETE FROM BFS_BFMS_BO_DS_REF WHERE BODEFNAME = ?");
				ps.setString(1, defname);
				ps.execute();
			}

			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			ps = con.prepareStatement("DELETE FROM BFS_BFMS_BO_TMP WHERE BODEFID=?");
			ps.setString(1, queryID);
			ps.executeUpdate();
			DatabaseManager.closePreparedStatement(ps);
			ps = con.prepareStatement("DELETE FROM BFS_BFMS_ERBO_REF WHERE BODEFID=?");
			ps.setString(1, queryID);
			ps.executeUpdate();

			// 1 is set only after every delete has run; an exception leaves 0, and this method
			// issues no commit or rollback of the statements that already ran.
			returnValue = 1;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}

		return returnValue;
	}

	/**
	 * 插入bo实体
	 */
	public int insertBO(Map map, String resultString) {
		String[] resultArray = resultString.split(",");
		String creator = resultArray[0];
		String domainid = resultArray[1];

		Connection con = null;
		PreparedStatement ps1 = null;
		ResultSet rs = null;
		int returnValue = 0;
		try {
			con = new DBOperation().getCon();
			// The requested name is matched against BOCHNAME; the insert below writes bodefname
			// into both BODEFNAME and BOCHNAME, so rows made by this method are caught, and a
			// match returns 2.
			String query = "SELECT * FROM BFS_BFMS_BO_TMP WHERE BOCHNAME = ?";
			ps1 = con.prepareStatement(query);
			ps1.setString(1, (String) map.get("bodefname"));
			rs = ps1.executeQuery();
			if (rs.next()) {
				return 2;
			}

			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps1);

			String sql = "INSERT INTO BFS_BFMS_BO_TMP (BODEFID,BODEFNAME,BOCHNAME,DESCRIPTION,CREATETIME,CREATOR,DOMAINID,NAMESPACEID)"
					+ " VALUES(?,?,?,?,?,?,?,?)";
			ps1 = con.prepareStatement(sql);
			int key = PrimaryKey.geBOTempPrimaryKey();
			ps1.setInt(1, key);
			ps1.setString(2, (String) map.get("bodefname"));
			ps1.setString(3, (String) map.get("bodefname"));

			ps1.setString(4, (String) map.get("description"));

			// createtime must follow "yyyy-MM-dd HH:mm:ss"; a missing or unparsable value throws
			// inside the try, so nothing is inserted and 0 is returned.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date timeDate = null;
			String createtime = (String) map.get("createtime");
			timeDate = sdf.parse(createtime);
			Timestamp dateTime = new java.sql.Timestamp(timeDate.getTime());
			ps1.setTimestamp(5, dateTime);

			ps1.setString(6, creator);
			ps1.setString(7, domainid);
			// namespaceid must be a decimal integer string; anything else raises
			// NumberFormatException and the method returns 0.
			ps1.setInt(8, Integer.parseInt((String) map.get("namespaceid")));
			// executeUpdate gives the affected row count, so a successful insert returns 1.
			returnValue = ps1.executeUpdate();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps1);
			DatabaseManager.closeConnection(con);
		}

		return returnValue;
	}

	/**
	 * 根据bodefid获取对应的实体信息
	 */
	public Map getBOInfoByID(String queryID, String resultString) {
		String[] resultArray = resultString.split(",");
		String creator = resultArray[0];
		String domainid = resultArray[1];
		String sql = "SELECT * FROM BFS_BFMS_BO_TMP WHERE DOMAINID=?" + " AND BODEFID=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Map map = new HashMap();
		SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, domainid);
			// A non-numeric queryID fails here inside the try, so the caller gets an empty map.
			ps.setInt(2, Integer.parseInt(queryID));

			rs = ps.executeQuery();
			if (rs.next()) {
				String BODEFID = rs.getString("BODEFID");
				String BODEFNAME = rs.getString("BODEFNAME");
				String DESCRIPTION = rs.getString("DESCRIPTION");
				// The parse and format round trip brings the column's string form down to whole
				// seconds; parse(String) accepts a leading match, so a trailing fraction such as
				// ".0" is dropped.
				String CREATETIME = simple.format(simple.parse(rs.getString("CREATETIME")));
				String NAMESPACEID = rs.getString("NAMESPACEID");
				// The "bochname" key is filled from BODEFNAME, not from the BOCHNAME column.
				map.put("bochname", BODEFNAME);
				map.put("createtime", CREATETIME);
				map.put("description", DESCRIPTION);
				map.put("bodefid", BODEFID);
				map.put("namespaceid", NAMESPACEID);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		// The map is empty when no row matches the id within the caller's domain, or when any step
		// fails.
		return map;
	}

	/**
	 * 更新对应的bo实体
	 */
	public int updateBOByID(String bodefid, String description) {
		// The parse and re-format put the id in plain decimal form, e.g. "0042" becomes "42"; this
		// runs outside the try, so a non-numeric id throws NumberFormatException to the caller.
		int tmpI = Integer.parseInt(bodefid);
		bodefid = String.valueOf(tmpI);
		String sql = "UPDATE BFS_BFMS_BO_TMP SET DESCRIPTION = ? WHERE BODEFID = ?";
		Connection con = null;
		PreparedStatement ps = null;
		int returnValue = 0;
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, description);
			ps.setString(2, bodefid);
			returnValue = ps.executeUpdate();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return returnValue;
	}

	/**
	 * 另存为bo实体
	 */
	public int saveAs(Map map) {
		Connection conn = null;
		PreparedStatement pstate = null;
		ResultSet rset = null;
		
		try {

			//根据bodefid获取bodefname,creator,domainid,XML
			String boDefId = ((String) map.get("BODEFID")).trim();

			conn = new DBOperation().getCon();
			//验证bodefname
			String query = "SELECT * FROM BFS_BFMS_BO_TMP WHERE BOCHNAME = ?";
			pstate = conn.prepareStatement(query);
			
			pstate.setString(1, (String) map.get("BODEFNAME"));

			rset = pstate.executeQuery();
			// The target name already exists as a BOCHNAME, so the copy is refused with 2.
			if (rset.next()) {
				return 2;
			}

			DatabaseManager.closeResultSet(rset);
			DatabaseManager.closePreparedStatement(pstate);
			
			
			// The source row is read by its old id; BOXML and DBBOXML are CLOB columns, so they
			// are read through MetaDataEngineForLob with a field-to-type map instead of getObject.
			pstate = conn.prepareStatement("SELECT BODEFNAME,CREATOR,DOMAINID,NAMESPACEID,ISVERIFY,BOXML,DBBOXML FROM BFS_BFMS_BO_TMP WHERE BODEFID=?");
			pstate.setString(1, boDefId);
			rset = pstate.executeQuery();

			//进行另存为操作
			int newBoDefId = PrimaryKey.geBOTempPrimaryKey();
			Map map1 = new HashMap();
			if(rset.next()){
				map1.put("BODEFNAME", rset.getObject("BODEFNAME"));
				map1.put("CREATOR", rset.getObject("CREATOR"));
				map1.put("DOMAINID", rset.getObject("DOMAINID"));
				map1.put("NAMESPACEID", rset.getObject("NAMESPACEID"));
				map1.put("ISVERIFY",rset.getObject("ISVERIFY"));

				MetaDataEngineForLob getLob = new MetaDataEngineForLob();
				HashMap getMapField = new HashMap();
				getMapField.put("BOXML", "CLOB");
				getMapField.put("DBBOXML","CLOB");
				HashMap getMapValues = getLob.getLOB(conn, rset, getMapField, new String[] { "BOXML","DBBOXML" });
				map1.put("BOXML", (String) getMapValues.get("BOXML"));
				map1.put("DBBOXML",(String) getMapValues.get("DBBOXML"));
			}
			else
				return 0;
			
			DatabaseManager.closeResultSet(rset);
			DatabaseManager.closePreparedStatement(pstate);

			//另存为时,要同时向BFS_BFMS_BO_DS_REF中插入数据
			pstate = conn.prepareStatement("SELECT BODEFNAME,DSNAME FROM BFS_BFMS_BO_DS_REF WHERE BODEFNAME=?");
			pstate.setString(1, (String) map1.get("BODEFNAME"));
			rset = pstate.executeQuery();
			if(rset.next()){
				String dsName = rset.getString("DSNAME");
				DatabaseManager.closeResultSet(rset);
				if(dsName!=null && !dsName.equals("")){
					DatabaseManager.closePreparedStatement(pstate);
					pstate = conn.prepareStatement("DELETE FROM BFS_BFMS_BO_DS_REF WHERE BODEFNAME = ?");
					pstate.setString(1,(String)map.get("BODEFNAME"));
					pstate.executeUpdate();					
					
					DatabaseManager.closePreparedStatement(pstate);
					pstate = conn.prepareStatement("INSERT INTO BFS_BFMS_BO_DS_REF(BODEFNAME,DSNAME) VALUES(?,?)");
					pstate.setString(1, (String)map.get("BODEFNAME"));
					pstate.setString(2,dsName);
					pstate.executeUpdate();
					DatabaseManager.closePreparedStatement(pstate);
				}
			}
			
			DatabaseManager.closeResultSet(rset);
			DatabaseManager.closePreparedStatement(pstate);
			//另存为时,如果有对应的实体数据模型,在db中应增加ERBO_REF表记录
			pstate = conn.prepareStatement("SELECT ERDEFID FROM BFS_BFMS_ERBO_REF WHERE BODEFID=?");
			pstate.setString(1, boDefId);
			rset = pstate.executeQuery();
			if(rset.next()){
				String erDefID = rset.getString("ERDEFID");
				DatabaseManager.closeResultSet(rset);
				DatabaseManager.closePreparedStatement(pstate);
				if(erDefID !=null && !erDefID.equals("")){
					pstate = conn.prepareStatement("DELETE FROM BFS_BFMS_ERBO_REF WHERE BODEFID=?");
					pstate.setString(1,Integer.toString(newBoDefId));
					pstate.executeUpdate();
					
					DatabaseManager.closePreparedStatement(pstate);
					pstate = conn.prepareStatement("INSERT INTO BFS_BFMS_ERBO_REF(ERDEFID,BODEFID) VALUES(?,?)");
					pstate.setString(1, erDefID);
					pstate.setString(2,Integer.toString(newBoDefId));
					pstate.executeUpdate();
					DatabaseManager.closePreparedStatement(pstate);
					
				}
			}
			DatabaseManager.closeResultSet(rset);
			DatabaseManager.closePreparedStatement(pstate);
			// The new row takes its name and description from the request map but CREATOR,
			// DOMAINID, NAMESPACEID and ISVERIFY from the source row, with CREATETIME set to now.
			pstate = conn.prepareStatement("INSERT INTO BFS_BFMS_BO_TMP(BODEFID,BODEFNAME,BOCHNAME,DESCRIPTION,CREATETIME,CREATOR,DOMAINID,NAMESPACEID,ISVERIFY)"+
			" VALUES(?,?,?,?,?,?,?,?,?)");
			pstate.setInt(1, newBoDefId);
			pstate.setString(2, (String) map.get("BODEFNAME"));
			pstate.setString(3, (String) map.get("BODEFNAME"));
			pstate.setString(4, (String) map.get("DESCRIPTION"));

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date timeDate = new Date();
			Timestamp dateTime = new java.sql.Timestamp(timeDate.getTime());
			pstate.setTimestamp(5, dateTime);

			pstate.setString(6, (String) map1.get("CREATOR"));
			pstate.setString(7, (String) map1.get("DOMAINID"));
			// NAMESPACEID goes through toString because getObject may return a numeric type; a
			// null value throws here and the method returns 0.
			pstate.setString(8, map1.get("NAMESPACEID").toString());
			pstate.setString(9,(String) map1.get("ISVERIFY"));
			
			pstate.executeUpdate();

			//仍然需要将lob字段进行插入数据库操作
			MetaDataEngineForLob saveLob = new MetaDataEngineForLob();
			// The row is inserted first so that this WHERE clause, e.g. "BODEFID=105" for new id
			// 105, has a row to match when saveLOB writes the two CLOBs.
			String whereSQL = "BODEFID=" + newBoDefId + "";
			HashMap saveMapField = new HashMap();
			saveMapField.put("BOXML", "CLOB");
			saveMapField.put("DBBOXML","CLOB");

			HashMap saveMapValue = new HashMap();
			saveMapValue.put("BOXML", (String) map1.get("BOXML"));
			saveMapValue.put("DBBOXML",(String) map1.get("DBBOXML"));

			saveLob.saveLOB(conn, "BFS_BFMS_BO_TMP", saveMapField, saveMapValue, whereSQL);

			return 1;
		}
		catch (PersistenceException e) {
			e.printStackTrace();
			return 0;
		}
		catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}
		catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		finally {
			DatabaseManager.closeResultSet(rset);
			DatabaseManager.closePreparedStatement(pstate);
			DatabaseManager.closeConnection(conn);
		}
	}
	
	/**
	 * 验证名称的唯一性
	 */
	public int checkForUniqueness(String columnName,String value,String actionType,String index){
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rset = null;
		String sql = null;
		int returnValues = 0;
		try{
			conn = new DBOperation().getCon();
			// For "update" the row being edited is excluded through BODEFID != index, so keeping
			// its own name is not a clash; "insert" checks every row.
			if(actionType.equals("update")){
				sql = "SELECT BODEFNAME FROM BFS_BFMS_BO_TMP WHERE BODEFNAME=? AND BODEFID != ?";
				ps = conn.prepareStatement(sql);
				ps.setString(1,value);
				ps.setString(2,index);
			}
			if(actionType.equals("insert")){
				sql = "SELECT BODEFNAME FROM BFS_BFMS_BO_TMP WHERE BODEFNAME=?";
				ps = conn.prepareStatement(sql);
				ps.setString(1,value);
			}
			rset = ps.executeQuery();
			// 2 means the name is taken and 0 means it is free; a SQL or persistence failure also
			// gives 2, so an error never reports the name as free.
			if(rset.next()){
				returnValues = 2;
			}
			else
				returnValues = 0;
		}
		catch(PersistenceException e){
			e.printStackTrace();
			returnValues = 2;
		}
		catch(SQLException e){
			e.printStackTrace();
			returnValues = 2;
		}
		finally{
			DatabaseManager.closeResultSet(rset);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(conn);
		}
		
		return returnValues;
	}

}
