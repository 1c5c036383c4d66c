/*
 * Reads data source definitions from BFS_BFMS_DATASOURCE and the reference tables that map a form
 * (by name and version sign), an ER or a BO to a data source name, and writes definitions and
 * references back. Every method gets a connection from a new DBOperation, runs one prepared
 * statement or a delete-then-insert pair, and releases the result set, statement and connection
 * through DatabaseManager in a finally block. No state is kept between calls. Caught exceptions
 * are printed and turned into null, an empty string or 0, so callers must check the returned
 * value.
 */
package com.peldelia.fc.bfms.jdbc.repository;

import com.kp.bean.DataSourceBean;
import com.kp.db.DBOperation;
import com.kp.persistance.PersistenceException;
import com.peldelia.fc.common.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads and writes data source definitions and their references from forms, ERs and BOs.
 */
public class JdbcDataSourceRepository{


	/**
	 * Looks up the DSNAME rows for this form and version in BFS_BFMS_FORM_DS_REF, then loads each
	 * named definition with the three-argument overload. Returns null when no reference row
	 * matches, when the referenced data source row is missing, or when any exception is caught.
	 */
	public DataSourceBean getDataSource(String formDefName,
			String versionSign) {
		String sql = "SELECT DSNAME FROM BFS_BFMS_FORM_DS_REF WHERE FORMDEFNAME=? and VERSIONSIGN=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs  = null;
		try {
			DataSourceBean dataSourceBean = null;
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, formDefName);
			ps.setString(2, versionSign);
			rs = ps.executeQuery();
			while(rs.next()){
				// This runs a full second lookup while this method still holds its own connection,
				// result set and statement. If several reference rows match, each one is loaded
				// and only the bean from the last row is returned.
				dataSourceBean = getDataSource(formDefName, versionSign, rs.getString("DSNAME"));
			}
			return dataSourceBean;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally{
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
	}

	/**
	 * Loads the BFS_BFMS_DATASOURCE row whose NAME equals dsName and tags it with the given form
	 * and version. That table has no form or version columns, so the tags come only from the
	 * arguments. Returns null when no row matches or an exception is caught.
	 */
	public DataSourceBean getDataSource(String formDefName, String versionSign,String dsName) {
		DataSourceBean dataSourceBean = null;
		String sql = "SELECT NAME,TYPE,CONIMPL,JNDINAME,DATABASETYPE,C3P0_DRIVERCLASS,C3P0_URL " +
				",C3P0_USERNAME,C3P0_PASSWORD,C3P0_POOLSIZE,C3P0_MAXPOOLSIZE,C3P0_MINPOOLSIZE" +
				",TRANSACTION_ISOLATION,TEST_CONNECT_SQL,RETRY_CONNECT_COUNT FROM BFS_BFMS_DATASOURCE WHERE NAME=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs  = null;
		
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, dsName);
			rs = ps.executeQuery();
			// If several rows share the name, a new bean is built for each one and the last one
			// overwrites the others.
			while(rs.next()){
				dataSourceBean = new DataSourceBean();
				dataSourceBean.setFormDefName(formDefName);
				dataSourceBean.setVersionSign(versionSign);
				dataSourceBean.setDsName(rs.getString("NAME"));
				dataSourceBean.setType(rs.getString("TYPE"));
				dataSourceBean.setConImpl(rs.getString("CONIMPL"));
				dataSourceBean.setJNDINAME(rs.getString("JNDINAME"));
				dataSourceBean.setDATABASETYPE(rs.getString("DATABASETYPE"));
				dataSourceBean.setC3P0_DRIVERCLASS(rs.getString("C3P0_DRIVERCLASS"));
				dataSourceBean.setC3P0_URL(rs.getString("C3P0_URL"));
				dataSourceBean.setC3P0_USERNAME(rs.getString("C3P0_USERNAME"));
				dataSourceBean.setC3P0_PASSWORD(rs.getString("C3P0_PASSWORD"));
				// getInt returns 0 for SQL NULL, so a null C3P0_POOLSIZE reaches the bean as 0 and
				// looks the same as a stored 0. The same holds for the other pool sizes and for
				// the retry count.
				dataSourceBean.setC3P0_POOLSIZE(rs.getInt("C3P0_POOLSIZE"));
				dataSourceBean.setC3P0_MAXPOOLSIZE(rs.getInt("C3P0_MAXPOOLSIZE"));
				dataSourceBean.setC3P0_MINPOOLSIZE(rs.getInt("C3P0_MINPOOLSIZE"));
				dataSourceBean.setTRANSACTION_ISOLATION(rs.getString("TRANSACTION_ISOLATION"));
				dataSourceBean.setTEST_CONNECT_SQL(rs.getString("TEST_CONNECT_SQL"));
				dataSourceBean.setRETRY_CONNECT_COUNT(rs.getInt("RETRY_CONNECT_COUNT"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return dataSourceBean;
	}
	
	/**
	 * Runs the same query as the three-argument overload but sets no form name or version sign, so
	 * those fields keep whatever default DataSourceBean gives them.
	 */
	public DataSourceBean getDataSource(String dsName) {
		DataSourceBean dataSourceBean = null;
		String sql = "SELECT NAME,TYPE,CONIMPL,JNDINAME,DATABASETYPE,C3P0_DRIVERCLASS,C3P0_URL " +
				",C3P0_USERNAME,C3P0_PASSWORD,C3P0_POOLSIZE,C3P0_MAXPOOLSIZE,C3P0_MINPOOLSIZE" +
				",TRANSACTION_ISOLATION,TEST_CONNECT_SQL,RETRY_CONNECT_COUNT FROM BFS_BFMS_DATASOURCE WHERE NAME=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs  = null;
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, dsName);
			rs = ps.executeQuery();
			while(rs.next()){
				dataSourceBean = new DataSourceBean();
				dataSourceBean.setDsName(rs.getString("NAME"));
				dataSourceBean.setType(rs.getString("TYPE"));
				dataSourceBean.setConImpl(rs.getString("CONIMPL"));
				dataSourceBean.setJNDINAME(rs.getString("JNDINAME"));
				dataSourceBean.setDATABASETYPE(rs.getString("DATABASETYPE"));
				dataSourceBean.setC3P0_DRIVERCLASS(rs.getString("C3P0_DRIVERCLASS"));
				dataSourceBean.setC3P0_URL(rs.getString("C3P0_URL"));
				dataSourceBean.setC3P0_USERNAME(rs.getString("C3P0_USERNAME"));
				dataSourceBean.setC3P0_PASSWORD(rs.getString("C3P0_PASSWORD"));
				dataSourceBean.setC3P0_POOLSIZE(rs.getInt("C3P0_POOLSIZE"));
				dataSourceBean.setC3P0_MAXPOOLSIZE(rs.getInt("C3P0_MAXPOOLSIZE"));
				dataSourceBean.setC3P0_MINPOOLSIZE(rs.getInt("C3P0_MINPOOLSIZE"));
				dataSourceBean.setTRANSACTION_ISOLATION(rs.getString("TRANSACTION_ISOLATION"));
				dataSourceBean.setTEST_CONNECT_SQL(rs.getString("TEST_CONNECT_SQL"));
				dataSourceBean.setRETRY_CONNECT_COUNT(rs.getInt("RETRY_CONNECT_COUNT"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return dataSourceBean;
	}
	
	

	/**
	 * Returns the DSNAME of the last matching reference row. Returns null when no row matches or
	 * when an exception is caught.
	 */
	public String getDataSourceNameByERName(String erName) {
		String ret = null;
		String sql = "SELECT DSNAME FROM BFS_BFMS_ER_DS_REF WHERE ERDEFNAME=?"; 
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs  = null;
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, erName);
			rs = ps.executeQuery();
			while(rs.next()){
			    ret = rs.getString("DSNAME");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return ret;
	}
	
	public String getDataSourceNameByBOName(String boName) {
		// This starts at an empty string, unlike the ER lookup, so a missing BO reference comes
		// back as "" and not null.
		String ret = "";
		String sql = "SELECT DSNAME FROM BFS_BFMS_BO_DS_REF WHERE BODEFNAME=?"; 
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs  = null;
		
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, boName);
			rs = ps.executeQuery();
			while(rs.next()){
			    // A NULL DSNAME column replaces the empty-string default with null.
			    ret = rs.getString("DSNAME");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return ret;
	}

	/**
	 * Unlike the other lookups, this one reads only the first matching row. With no ORDER BY,
	 * which row comes first is up to the database when several rows match.
	 */
	public String getDataSourceNameByFormNameAndVersion(String formDefName, String versionSign) {
		String sql = "SELECT DSNAME FROM BFS_BFMS_FORM_TMP_DS_REF WHERE FORMDEFNAME=? and VERSIONSIGN=?"; 
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs  = null;
		String dsName = null;
		
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, formDefName);
			ps.setString(2, versionSign);
			rs = ps.executeQuery();
			if(rs.next()){
			    dsName = rs.getString("DSNAME");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return dsName;
	}

	/**
	 * Rewrites every column of the row whose NAME equals the bean's name. Returns the number of
	 * rows changed, which is 0 when no row has that name or when a caught exception occurs.
	 */
	public int updateDataSource(DataSourceBean dataSource) {
		String update = 
			"UPDATE  BFS_BFMS_DATASOURCE SET " +
			"NAME=?,TYPE=?,CONIMPL=?,JNDINAME=?,DATABASETYPE=?,C3P0_DRIVERCLASS=?," +
			"C3P0_URL=?," +
			"C3P0_USERNAME=?," +
			"C3P0_PASSWORD=?," +
			"C3P0_POOLSIZE=?," +
			"C3P0_MAXPOOLSIZE=?," +
			"C3P0_MINPOOLSIZE=?," +
			"TRANSACTION_ISOLATION=?," +
			"TEST_CONNECT_SQL=?," +
			"RETRY_CONNECT_COUNT=?" +
			" WHERE NAME=?";
		Connection con = null;
		PreparedStatement ps = null;
		int returnValue = 0;
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(update);
			// NAME is both set here and matched in the WHERE clause at parameter 16, so this
			// statement can never rename a data source.
			ps.setString(1, dataSource.getDsName());
			ps.setString(2, dataSource.getType());
			ps.setString(3, dataSource.getConImpl());
			ps.setString(4, dataSource.getJNDINAME());
			ps.setString(5, dataSource.getDATABASETYPE());
			ps.setString(6, dataSource.getC3P0_DRIVERCLASS());
			ps.setString(7, dataSource.getC3P0_URL());
			ps.setString(8, dataSource.getC3P0_USERNAME());
			ps.setString(9, dataSource.getC3P0_PASSWORD());
			ps.setInt(10, dataSource.getC3P0_POOLSIZE());
			ps.setInt(11, dataSource.getC3P0_MAXPOOLSIZE());
			ps.setInt(12, dataSource.getC3P0_MINPOOLSIZE());
			ps.setString(13, dataSource.getTRANSACTION_ISOLATION());
			ps.setString(14, dataSource.getTEST_CONNECT_SQL());
			// The retry count is bound as text while the pool sizes use setInt; for example, 3 is
			// sent as "3", and the database or driver converts it to the column type.
			ps.setString(15, String.valueOf(dataSource.getRETRY_CONNECT_COUNT()));
			ps.setString(16, dataSource.getDsName());
		 
			// Only PersistenceException and SQLException are caught, so a null dataSource argument
			// throws out of the method, after finally has closed what was opened.
			returnValue = ps.executeUpdate();
		} catch (PersistenceException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return returnValue;
	}
	
	/**
	 * The 15 placeholders bind the same columns in the same order as updateDataSource, minus the
	 * trailing WHERE parameter. Returns the inserted row count, or 0 after a caught exception.
	 */
	public int insertDataSource(DataSourceBean dataSource) {
		String insert = "INSERT INTO BFS_BFMS_DATASOURCE (" +
				"NAME,TYPE,CONIMPL,JNDINAME,DATABASETYPE,C3P0_DRIVERCLASS," +
				"C3P0_URL," +
				"C3P0_USERNAME," +
				"C3P0_PASSWORD," +
				"C3P0_POOLSIZE," +
				"C3P0_MAXPOOLSIZE," +
				"C3P0_MINPOOLSIZE," +
				"TRANSACTION_ISOLATION," +
				"TEST_CONNECT_SQL," +
				"RETRY_CONNECT_COUNT" +
				") VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

		Connection con = null;
		PreparedStatement ps = null;
		int returnValue = 0;
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(insert);
			ps.setString(1, dataSource.getDsName());
			ps.setString(2, dataSource.getType());
			ps.setString(3, dataSource.getConImpl());
			ps.setString(4, dataSource.getJNDINAME());
			ps.setString(5, dataSource.getDATABASETYPE());
			ps.setString(6, dataSource.getC3P0_DRIVERCLASS());
			ps.setString(7, dataSource.getC3P0_URL());
			ps.setString(8, dataSource.getC3P0_USERNAME());
			ps.setString(9, dataSource.getC3P0_PASSWORD());
			ps.setInt(10, dataSource.getC3P0_POOLSIZE());
			ps.setInt(11, dataSource.getC3P0_MAXPOOLSIZE());
			ps.setInt(12, dataSource.getC3P0_MINPOOLSIZE());
			ps.setString(13, dataSource.getTRANSACTION_ISOLATION());
			ps.setString(14, dataSource.getTEST_CONNECT_SQL());
			// The retry count is bound as text here too, matching the update statement.
			ps.setString(15, String.valueOf(dataSource.getRETRY_CONNECT_COUNT()));

			returnValue = ps.executeUpdate();
		} catch (PersistenceException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return returnValue;
	}

	/**
	 * Replaces the ER's data source reference: it deletes every row for erDefName and then inserts
	 * one row, in a single transaction, so a failed insert leaves the old mapping in place.
	 * Returns 1 on success and 0 after a rollback.
	 */
	public int insertERRef(String dataSourceName, String erDefName) {
		String del = "DELETE FROM BFS_BFMS_ER_DS_REF WHERE ERDEFNAME =?";
		String insert = "INSERT INTO BFS_BFMS_ER_DS_REF(ERDEFNAME,DSNAME) VALUES(?,?)";
		Connection conn = null;
		PreparedStatement ps = null;
		boolean autoCommit = true;
		
		int returnValue = 0;
		try {
			conn = new DBOperation().getCon();
			// The original auto-commit mode is saved so that finally can put it back before the
			// connection is closed.
			autoCommit = conn.getAutoCommit();
			// Auto-commit is turned off so that the delete and the insert commit together or not
			// at all.
			conn.setAutoCommit(false);
			ps = conn.prepareStatement(del);
			ps.setString(1, erDefName);
			ps.executeUpdate();
			// The first statement is closed here because ps is reused for the insert, and finally
			// closes only the last statement held in ps.
			DatabaseManager.closePreparedStatement(ps);
			
			ps = conn.prepareStatement(insert);
			ps.setString(1, erDefName);
			ps.setString(2, dataSourceName);
			int inserted = ps.executeUpdate();
			// The commit runs before returnValue is set, so a failing commit still returns 0.
			conn.commit();
			returnValue = inserted;
		} catch (PersistenceException e) {
			e.printStackTrace();
			// DatabaseManager.rollback receives null when getCon itself failed.
			DatabaseManager.rollback(conn);
		} catch (SQLException e) {
			e.printStackTrace();
			DatabaseManager.rollback(conn);
		} finally {
			DatabaseManager.closePreparedStatement(ps);
			// If getCon failed, autoCommit still holds its initial true and conn is null.
			DatabaseManager.setAutoCommit(conn, autoCommit);
			DatabaseManager.closeConnection(conn);
		}
		return returnValue;
	}

	/**
	 * Same delete-then-insert transaction as insertERRef, applied to BFS_BFMS_BO_DS_REF and keyed
	 * by boDefName.
	 */
	public int insertBoRef(String dataSourceName, String boDefName) {
		String del = "DELETE FROM BFS_BFMS_BO_DS_REF WHERE BODEFNAME =?";
		String insert = "INSERT INTO BFS_BFMS_BO_DS_REF(BODEFNAME,DSNAME) VALUES(?,?)";
		Connection conn = null;
		PreparedStatement ps = null;
		boolean autoCommit = true;
		
		int returnValue = 0;
		try {
			conn = new DBOperation().getCon();
			autoCommit = conn.getAutoCommit();
			conn.setAutoCommit(false);
			ps = conn.prepareStatement(del);
			ps.setString(1, boDefName);
			ps.executeUpdate();
			DatabaseManager.closePreparedStatement(ps);
			
			ps = conn.prepareStatement(insert);
			ps.setString(1, boDefName);
			ps.setString(2, dataSourceName);
			int inserted = ps.executeUpdate();
			conn.commit();
			returnValue = inserted;
		} catch (PersistenceException e) {
			e.printStackTrace();
			DatabaseManager.rollback(conn);
		} catch (SQLException e) {
			e.printStackTrace();
			DatabaseManager.rollback(conn);
		} finally {
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.setAutoCommit(conn, autoCommit);
			DatabaseManager.closeConnection(conn);
		}
		return returnValue;
	}
	
	/**
	 * Same delete-then-insert transaction, keyed by form name and version sign in
	 * BFS_BFMS_FORM_TMP_DS_REF. Returns the inserted row count, or 0 after a rollback.
	 */
	public int insertFormTmpRef(String dataSourceName, String formDefName, String versionSign) {
		String del = "DELETE FROM BFS_BFMS_FORM_TMP_DS_REF WHERE FORMDEFNAME =? AND VERSIONSIGN = ?";
		String insert = "INSERT INTO BFS_BFMS_FORM_TMP_DS_REF(FORMDEFNAME,VERSIONSIGN,DSNAME) VALUES(?,?,?)";
		Connection conn = null;
		PreparedStatement ps = null;
		boolean autoCommit = true;
		
		int returnValue = 1;
		try {
			conn = new DBOperation().getCon();
			autoCommit = conn.getAutoCommit();
			conn.setAutoCommit(false);
			ps = conn.prepareStatement(del);
			ps.setString(1, formDefName);
			ps.setString(2, versionSign);
			ps.executeUpdate();
			DatabaseManager.closePreparedStatement(ps);
			
			ps = conn.prepareStatement(insert);
			ps.setString(1, formDefName);
			ps.setString(2, versionSign);
			ps.setString(3, dataSourceName);
			// Unlike the ER and BO versions, the count is stored before the commit, so the catch
			// blocks must reset it.
			returnValue = ps.executeUpdate();
			conn.commit();
		} catch (PersistenceException e) {
			e.printStackTrace();
			DatabaseManager.rollback(conn);
			// Resetting to 0 matters when the insert succeeded but the commit failed, because
			// returnValue already holds 1 at that point.
			returnValue = 0;
		} catch (SQLException e) {
			e.printStackTrace();
			DatabaseManager.rollback(conn);
			returnValue = 0;
		} finally {
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.setAutoCommit(conn, autoCommit);
			DatabaseManager.closeConnection(conn);
		}
		return returnValue;
	}
}
