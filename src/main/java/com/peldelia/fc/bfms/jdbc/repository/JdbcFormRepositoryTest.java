/*
 * Reads form templates from the BFS_BFMS_FORMTEMPLATE_TMP_TEST table. It fetches one full template
 * by id, including three CLOB columns, lists templates whose CURRENTSTATE is '2' as maps of name,
 * Chinese name and namespace, and maps between a template's name and its id. Each call opens and
 * closes its own connection. Some methods wrap failures in RuntimeException, while others print
 * the failure and return what they had gathered or an empty value.
 */
package com.peldelia.fc.bfms.jdbc.repository;

import com.kp.bean.FormBean;
import com.kp.db.DBOperation;
import com.peldelia.fc.bfms.interfaceClass.console.FormService;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineForLob;
import com.peldelia.fc.common.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class JdbcFormRepositoryTest {
    /**
     * Returns null when no row has this id, and the last row if several do. Unlike the other
     * repository, it rethrows failures as RuntimeException after printing them.
     */
    public FormBean queryForm(int formid) {

        FormBean form = null;
        String sql = "SELECT FORMDEFID,FORMDEFNAME,FORMCHNAME,DESCRIPTION,VERSIONSIGN,VERSIONDESC,CURRENTSTATE,CREATETIME,CREATOR,NAMESPACEID,DOMAINID,BODEFID,BODEFNAME,BOCHNAME,FORMXML,BOXML,DBBOXML FROM BFS_BFMS_FORMTEMPLATE_TMP_TEST WHERE FORMDEFID=?";
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            con = new DBOperation().getCon();
            ps = con.prepareStatement(sql);
            ps.setInt(1, formid);
            rs = ps.executeQuery();
            while (rs.next()) {
                form = new FormBean();
                form.setFormdefid(rs.getInt("FORMDEFID"));
                form.setFormdefname(rs.getString("FORMDEFNAME"));
                form.setFormchname(rs.getString("FORMCHNAME"));
                form.setDescription(rs.getString("DESCRIPTION"));
                form.setVersionsign(rs.getString("VERSIONSIGN"));
                form.setVersiondesc(rs.getString("VERSIONDESC"));
                form.setCurrentstate(rs.getString("CURRENTSTATE"));
                form.setCreatetime(rs.getTimestamp("CREATETIME"));
                form.setCreator(rs.getString("CREATOR"));
                form.setNamespaceid(rs.getInt("NAMESPACEID"));
                form.setDomainid(rs.getString("DOMAINID"));
                form.setBoDefId(rs.getInt("BODEFID"));
                form.setBoDefName(rs.getString("BODEFNAME"));
                form.setBoChName(rs.getString("BOCHNAME"));

                MetaDataEngineForLob lob = new MetaDataEngineForLob();
                HashMap mapField = new HashMap();
                mapField.put("FORMXML", "CLOB");
                mapField.put("BOXML", "CLOB");
                mapField.put("DBBOXML", "CLOB");
                // All three CLOB columns are read in one getLOB call for the current row. The map
                // values are cast to String, keyed by the same column names.
                HashMap mapValues = lob.getLOB(con, rs, mapField, new String[] {
                        "FORMXML", "BOXML", "DBBOXML" });
                form.setFormxml((String) mapValues.get("FORMXML"));
                form.setBoxml((String) mapValues.get("BOXML"));
                form.setDbboxml((String) mapValues.get("DBBOXML"));

            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            DatabaseManager.closeResultSet(rs);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(con);
        }
        return form;
    }

    /**
     * 说明：按登录用户的查询条件获取已发布的表单模板列表
     */
    public ArrayList getFormTemplates(HttpServletRequest request,
            HttpSession session) {

        // Each list entry is a HashMap with the keys FORMDEFNAME, FORMCHNAME and NAMESPACEID.
        ArrayList al = new ArrayList();// arraylist用来保存登录用户的模板，每条记录是一个哈希表

        // The text from FormService is appended raw after " AND ", so it must be a complete SQL
        // condition. For a value of NAMESPACEID=3 the query ends in WHERE CURRENTSTATE='2' AND
        // NAMESPACEID=3. A null or empty value keeps only the state filter.
        String FormQuerySQL = FormService.getFormQuerySQL(request, session);
        String sql = "SELECT FORMDEFNAME,FORMCHNAME,NAMESPACEID FROM BFS_BFMS_FORMTEMPLATE_TMP_TEST WHERE CURRENTSTATE='2'";
        if (FormQuerySQL != null && !FormQuerySQL.equals("")) {
            sql += " AND " + FormQuerySQL;
        }
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            con = new DBOperation().getCon();
            ps = con.prepareStatement(sql);
            rs = ps.executeQuery();

            while (rs.next()) {// 通过网页用户配置的条件去查询数据库
                // 取值保存在arraylist中，每条记录是一个哈希表
                String formDefName = rs.getString("FORMDEFNAME");
                String formChName = rs.getString("FORMCHNAME");
                // NAMESPACEID is read with getString, so the map holds it as text.
                String nameSpaceID = rs.getString("NAMESPACEID");

                Map map = new HashMap();
                map.put("FORMDEFNAME", formDefName);
                map.put("FORMCHNAME", formChName);
                map.put("NAMESPACEID", nameSpaceID);
                al.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            DatabaseManager.closeResultSet(rs);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(con);
        }
        return al;
    }

    /**
     * 说明：按给定的查询条件获取已发布的表单模板列表
     */
    public List getFormTemplates(String formQuerySQL) {

        // Builds the same list as the request-based overload, but from a given condition. Errors
        // here are only printed, so the caller receives the rows already added before the failure,
        // possibly none.
        ArrayList al = new ArrayList();// arraylist用来保存模板，每条记录是一个哈希表

        String sql = "SELECT FORMDEFNAME,FORMCHNAME,NAMESPACEID FROM BFS_BFMS_FORMTEMPLATE_TMP_TEST WHERE CURRENTSTATE='2'";
        if (formQuerySQL != null && !formQuerySQL.equals("")) {
            sql += " AND " + formQuerySQL;
        }
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            con = new DBOperation().getCon();
            ps = con.prepareStatement(sql);
            rs = ps.executeQuery();

            while (rs.next()) {
                // 取值保存在arraylist中，每条记录是一个哈希表
                String formDefName = rs.getString("FORMDEFNAME");
                String formChName = rs.getString("FORMCHNAME");
                String nameSpaceID = rs.getString("NAMESPACEID");

                Map map = new HashMap();
                map.put("FORMDEFNAME", formDefName);
                map.put("FORMCHNAME", formChName);
                map.put("NAMESPACEID", nameSpaceID);
                al.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseManager.closeResultSet(rs);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(con);
        }
        return al;
    }
    
    /**
     * Considers only rows with CURRENTSTATE "2". It returns the id as a string, taken from the
     * last matching row, or "" when none match. Query failures are rethrown as RuntimeException.
     */
    public String getFormDefID(String formDefName) {

		String formDefID = "";
		String sql = "SELECT FORMDEFID FROM BFS_BFMS_FORMTEMPLATE_TMP_TEST WHERE FORMDEFNAME=? AND CURRENTSTATE = ?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, formDefName);
			ps.setString(2, "2");
			rs = ps.executeQuery();
			while (rs.next()) {
				formDefID = rs.getString("FORMDEFID");
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return formDefID;
	}

	/**
	 * Binds the id as a string and applies no state filter. It returns "" when no row matches or
	 * when the query fails, since the exception is only printed.
	 */
	public String getFormDefName(String formDefID) {

		String formDefName = "";
		String sql = "SELECT FORMDEFNAME FROM BFS_BFMS_FORMTEMPLATE_TMP_TEST WHERE FORMDEFID=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, formDefID);
			rs = ps.executeQuery();
			while (rs.next()) {
				formDefName = rs.getString("FORMDEFNAME");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return formDefName;
	}
}
