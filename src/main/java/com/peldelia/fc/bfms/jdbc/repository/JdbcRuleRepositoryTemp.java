/*
 * Manages the BFS_BFMS_CLASS_TMP table of rule classes: deleting rows by ID or by form, inserting
 * and updating rows, and reading them back. On insert and update, the JAVASRC and JAVABIN
 * large-object columns are written through MetaDataEngineForLob. The plain columns go through a
 * PreparedStatement first, and the LOB write then targets the same row through a WHERE clause
 * built as text. Each method opens and closes its own connection via DatabaseManager, and failures
 * are printed and reported as -1 or "-1" instead of being thrown.
 */
package com.peldelia.fc.bfms.jdbc.repository;

import com.kp.bean.RuleTmpBean;
import com.kp.db.DBOperation;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineForLob;
import com.peldelia.fc.common.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JdbcRuleRepositoryTemp {

	/**************RuleManageTmp BEGIN 规则类临时表方法***************/
	
	/**
	 * 
	 * Title : deleteRuleTemp Description : 按照ID删除规则类临时表RuleBeanTmp
	 * 
	 * @param rmId
	 *            规则类主键
	 * @return ret 
	 */
	public int deleteRuleTemp(String rmId) {
		
		// The initial 1 is always replaced, either by the number of rows deleted (0 when the ID is
		// absent) or by -1 on any exception.
		int ret = 1;
		String sql = "DELETE FROM " + "BFS_BFMS_CLASS_TMP" + " WHERE ID=?";
		Connection con = null;
		PreparedStatement ps = null;

		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, rmId);
			ret = ps.executeUpdate();
		} catch (Exception e) {
			ret = -1;
			e.printStackTrace();
		} finally {
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return ret;
	}


	/**
	 * 
	 * Title : deleteRuleTemp Description : 按照formid删除规则类临时表RuleBeanTmp
	 * 
	 * @param formId
	 *            模板内码主键
	 * @return ret
	 */
	public int deleteRuleTemp(int formId) {
		
		// Every temp rule row of the form is removed, and the result is the count removed, 0 if
		// none, or -1 on error.
		int ret = 1;
		String sql = "DELETE FROM " + "BFS_BFMS_CLASS_TMP" + " WHERE FORMID=?";
		Connection con = null;
		PreparedStatement ps = null;

		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setInt(1, formId);
			ret = ps.executeUpdate();
		} catch (Exception e) {
			ret = -1;
			e.printStackTrace();
		} finally {
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}

		return ret;
	}

	/**
	 * Title : insertRuleTemp Description : 新增规则类临时表RuleBeanTmp
	 * 
	 * @param rm
	 *            规则类bean
	 * @return 主键
	 */
	public String insertRuleTemp(RuleTmpBean rm) {
		
		String ret = null;
		String sql = "INSERT INTO "
				+ "BFS_BFMS_CLASS_TMP"
				+ " (ID,FORMID,RULEID,CLASSNAME)"
				+ "VALUES (?,?,?,?)";
		Connection con = null;
		boolean autoCommit = true;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			con = new DBOperation().getCon();
			// The earlier auto-commit mode is saved so that the finally block can restore it
			// before closing. Turning auto-commit off makes the row insert and the LOB write
			// commit or roll back together.
			autoCommit = con.getAutoCommit();
			con.setAutoCommit(false);
			//得到ID对象先拼装好
			ps = con.prepareStatement(sql);
			// The key is derived, not taken from the bean: form 12 with rule ID "R3" gives
			// "12_R3".
			String retTemp = rm.getFormID() + "_" + rm.getRuleID();
			ps.setString(1,retTemp);
			ps.setInt(2,rm.getFormID());
			ps.setString(3,rm.getRuleID());
			ps.setString(4,rm.getClassName());
			ps.executeUpdate();
			//将JAVASRC,JAVABIN字段也处理
			MetaDataEngineForLob lob = new MetaDataEngineForLob();
			// The ID is embedded as a quoted SQL literal, so single quotes are doubled: "12_O'K"
			// becomes ID='12_O''K'.
			String whereSQL = "ID='" + retTemp.replace("'", "''") + "'";
			HashMap mapField = new HashMap();
			mapField.put("JAVASRC","CLOB");
			mapField.put("JAVABIN","BLOB"); //要处理的LOB字段，Map<Filed,LOBType>
			HashMap mapValue = new HashMap();
			mapValue.put("JAVASRC",rm.getJavaSrc());
			mapValue.put("JAVABIN",rm.getJavaBin()); //要处理的LOB字段，Map<Filed,Value>
			lob.saveLOB(con, "BFS_BFMS_CLASS_TMP", mapField, mapValue, whereSQL);
			// The commit comes only after both writes succeed, and any exception instead rolls
			// back and returns "-1" in place of the key.
			con.commit();
			ret = retTemp;
		} catch (Exception e) {
			ret = "-1";
			e.printStackTrace();
			DatabaseManager.rollback(con);
		} finally {
			DatabaseManager.setAutoCommit(con, autoCommit);
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}

		return ret;
	}

	/**
	 * 
	 * Title : queryRuleTemp Description : 按照ID查询RuleBeanTmp
	 * 
	 * @param rmId
	 *            规则类主键
	 * @return RuleBeanTmp
	 */
	public RuleTmpBean queryRuleTemp(String rmId) {
		
		RuleTmpBean ruleTmpBean = null;
		String sql = "SELECT ID,FORMID," 
						+ "RULEID,CLASSNAME," 
						+ "JAVASRC,JAVABIN" 
						+ " FROM "
						+ "BFS_BFMS_CLASS_TMP" 
						+ " WHERE ID=?";

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, rmId);
			rs = ps.executeQuery();
			// This follows the same read path as the permanent table: the last matching row wins,
			// the LOBs are fetched from the open row, and null means no match or a failure before
			// any row was read.
			while (rs.next()) {
				ruleTmpBean = new RuleTmpBean();
				ruleTmpBean.setID(rs.getString("ID"));
				ruleTmpBean.setFormID(rs.getInt("FORMID"));
				ruleTmpBean.setRuleID(rs.getString("RULEID"));
				ruleTmpBean.setClassName(rs.getString("CLASSNAME"));
				//根据MetaDataEngine查询大字段
				MetaDataEngineForLob lob = new MetaDataEngineForLob();
				HashMap mapField = new HashMap();
				mapField.put("JAVASRC","CLOB");
				mapField.put("JAVABIN","BLOB"); //要处理的LOB字段
				HashMap mapValues = lob.getLOB(con, rs, mapField, new String[]{"JAVASRC","JAVABIN"});
				ruleTmpBean.setJavaSrc((String)mapValues.get("JAVASRC"));
				ruleTmpBean.setJavaBin((byte[])mapValues.get("JAVABIN"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}

		return ruleTmpBean;
	}

	/**
	 * Title : queryRuleTempBatch Description : 按照formid查询规则类主键
	 * 
	 * @param formID
	 * @return List
	 */
	public List queryRuleTempBatch(String formID) {
		List ruleTmpIDList = new ArrayList();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			con = new DBOperation().getCon();
			String sql = "SELECT ID FROM " 
							+ "BFS_BFMS_CLASS_TMP"
							+ " WHERE FORMID=?";
			ps = con.prepareStatement(sql);
			// The result is the temp IDs for the form, or an empty list when nothing matches or an
			// error occurs.
			ps.setString(1, formID);
			rs = ps.executeQuery();
			while (rs.next()) {
				ruleTmpIDList.add(rs.getString("ID"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}

		return ruleTmpIDList;
	}

	/**
	 * 
	 * Title : updateRuleTemp Description : 更新规则内容,规则类主键不会更新
	 * 
	 * @param rmId
	 *            规则类主键
	 * @param rm
	 *            规则类bean
	 * @return ret
	 */
	public int updateRuleTemp(String rmId, RuleTmpBean rm) {
		
		int ret = 1;
		String sql = "UPDATE " 
			+ "BFS_BFMS_CLASS_TMP" 
			+ " SET FORMID=?,RULEID=?,CLASSNAME=? WHERE ID=?";
		
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			con = new DBOperation().getCon();
			//拼装数据,FORMID,RULEID,CLASSNAME,JAVASRC,JAVABIN
			//FORMID,RULEID,CLASSNAME
			ps = con.prepareStatement(sql);
			ps.setInt(1, rm.getFormID());
			ps.setString(2, rm.getRuleID());
			ps.setString(3, rm.getClassName());
			ps.setString(4, rmId);
			ps.executeUpdate();
			//JAVASRC,JAVABIN
			MetaDataEngineForLob lob = new MetaDataEngineForLob();
			// String.valueOf turns a null ID into the text "null" before the quotes are doubled,
			// in the same way as in insertRuleTemp.
			String whereSQL = "ID='" + String.valueOf(rmId).replace("'", "''") + "'";
			HashMap mapField = new HashMap();
			mapField.put("JAVASRC","CLOB");
			mapField.put("JAVABIN","BLOB"); //要处理的LOB字段，Map<Filed,LOBType>
			HashMap mapValue = new HashMap();
			mapValue.put("JAVASRC",rm.getJavaSrc());
			mapValue.put("JAVABIN",rm.getJavaBin()); //要处理的LOB字段，Map<Filed,Value>
			lob.saveLOB(con, "BFS_BFMS_CLASS_TMP", mapField, mapValue, whereSQL);
			// The result is 1 whenever both calls finish, even when no row had that ID, and -1
			// signals only an exception.
			ret = 1;
		} catch (Exception e) {
			ret = -1;
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}

		return ret;
	}

	/**************RuleManageTmp END**************/
}
