/*
 * Reads finished rule classes from BFS_BFMS_CLASS: the IDs belonging to one form, and a full
 * RuleBean whose Java source and binary are loaded through MetaDataEngineForLob. Each method opens
 * and closes its own connection, and errors are printed and swallowed.
 */
package com.peldelia.fc.bfms.jdbc.repository;

import com.kp.bean.RuleBean;
import com.kp.db.DBOperation;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineForLob;
import com.peldelia.fc.common.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JdbcRuleRepository {

	/**************RuleManage BEGIN***************/
	/**
	 * 
	 * Title: getRuleID 
	 * 
	 * 描述: 通过formid,从指定的模板获取所有规则类的ID
	 * 
	 * @param formid
	 * @return List
	 */
	public List getRuleID(int formid){
		List idList = new ArrayList();
		String sql = "SELECT ID FROM "
			+ "BFS_BFMS_CLASS" 
			+ " WHERE FORMID=?";
		
		Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
		
        try {
        	con = new DBOperation().getCon();
            ps = con.prepareStatement(sql);
            ps.setInt(1,formid);
            rs = ps.executeQuery();
            // IDs are read as strings, and an unknown form or an error yields an empty list, never
            // null.
            while(rs.next()){
            	idList.add(rs.getString("ID"));
            }
        }catch (Exception e) {
            e.printStackTrace();
        } finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		
		return idList; //返回所有的ID
	}
	
	/**
	 * 
	 * Title : queryRule Description : 按照ID查询RuleBean
	 * 
	 * @param rmId
	 *            规则类主键
	 * @return RuleBean
	 */
	public RuleBean queryRule(String rmId) {
		
		RuleBean ruleBean = null;
		String sql = "SELECT ID,FORMID," 
						+ "RULEID,CLASSNAME," 
						+ "JAVASRC,JAVABIN" 
						+ " FROM "
						+ "BFS_BFMS_CLASS" 
						+ " WHERE ID=?";

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, rmId);
			rs = ps.executeQuery();
			// Rows are read in a loop, so if several rows matched, the last one read would win; no
			// row leaves the result null.
			while (rs.next()) {
				ruleBean = new RuleBean();
				ruleBean.setID(rs.getString("ID"));
				ruleBean.setFormID(rs.getInt("FORMID"));
				ruleBean.setRuleID(rs.getString("RULEID"));
				ruleBean.setClassName(rs.getString("CLASSNAME"));
				//根据MetaDataEngine查询大字段
				MetaDataEngineForLob lob = new MetaDataEngineForLob();
				HashMap mapField = new HashMap();
				mapField.put("JAVASRC","CLOB");
				mapField.put("JAVABIN","BLOB"); //要处理的LOB字段
				HashMap mapValues = lob.getLOB(con, rs, mapField, new String[]{"JAVASRC","JAVABIN"});
				// ruleBean is already assigned by this point, so a failure here returns a bean
				// with its plain columns set and its LOB setters never called.
				ruleBean.setJavaSrc((String)mapValues.get("JAVASRC"));
				ruleBean.setJavaBin((byte[])mapValues.get("JAVABIN"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}

		return ruleBean;
	}
	/**************RuleManage END****************/
	
}
