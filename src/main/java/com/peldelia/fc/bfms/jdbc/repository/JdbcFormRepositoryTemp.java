/*
 * Stores and reads form templates in the BFS_BFMS_FORMTEMPLATE_TMP table. Each method gets its own
 * connection from DBOperation, runs one statement, and closes the statement, result set and
 * connection through DatabaseManager in a finally block, so calls share no state. The FORMXML CLOB
 * column is handled apart from the scalar columns: it is written by MetaDataEngineForLob.saveLOB
 * after the row is inserted or updated, and read by getLOB from the current result row. Every
 * method catches exceptions, prints them and returns a sentinel (0, null, an empty string or "-1")
 * instead of throwing.
 */
package com.peldelia.fc.bfms.jdbc.repository;

import com.kp.bean.FormTmpBean;
import com.kp.db.DBOperation;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineForLob;
import com.peldelia.fc.bfms.primaryKey.PrimaryKey;
import com.peldelia.fc.common.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

public class JdbcFormRepositoryTemp {

	/**
	 * Returns the delete count from executeUpdate, or 0 when an exception is caught. A form id
	 * with no matching row also gives 0, so callers cannot tell "nothing to delete" from a
	 * failure.
	 */
	public int deleteForm(int formid) {
		int ret = 1;
		String sql = "DELETE FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFID=?";
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setInt(1, formid);
			ret = ps.executeUpdate();
		} catch (Exception e) {
			ret = 0;
			e.printStackTrace();
		} finally {
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return ret;
	}

	/**
	 * Gets a new key from PrimaryKey and writes it into the caller's bean before connecting, so
	 * the bean keeps that id even if the insert later fails. It returns the key after a successful
	 * commit and 0 after a rollback.
	 */
	public int insertForm(FormTmpBean form) {
		int ret = 0;
		String sql = "INSERT INTO BFS_BFMS_FORMTEMPLATE_TMP (FORMDEFID,FORMDEFNAME,FORMCHNAME,DESCRIPTION,VERSIONSIGN,VERSIONDESC,CURRENTSTATE,CREATETIME,CREATOR,NAMESPACEID,REFBODEFID,DOMAINID,FORMTYPE) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
		Connection con = null;
		boolean autoCommit = true;
		PreparedStatement ps = null;

		try {
			int index = 1;
			int key = PrimaryKey.getFormTempPrimaryKey();
			form.setFormdefid(key);// 生成主键值
			con = new DBOperation().getCon();
			// Saves the connection's own auto-commit mode so the finally block can set it back
			// before the connection is closed.
			autoCommit = con.getAutoCommit();
			// With auto-commit off, the row insert and the CLOB write form one transaction. If
			// saveLOB throws, the rollback in the catch block also removes the row inserted above.
			con.setAutoCommit(false);
			ps = con.prepareStatement(sql);
			// The binding order must match the column list in the INSERT, from placeholder 1
			// (FORMDEFID) to 13 (FORMTYPE).
			ps.setInt(index++, form.getFormdefid());
			ps.setString(index++, form.getFormdefname());
			ps.setString(index++, form.getFormchname());
			ps.setString(index++, form.getDescription());
			ps.setString(index++, form.getVersionsign());
			ps.setString(index++, form.getVersiondesc());
			ps.setString(index++, form.getCurrentstate());
			ps.setTimestamp(index++, form.getCreatetime());
			ps.setString(index++, form.getCreator());
			ps.setInt(index++, form.getNamespaceid());
			ps.setInt(index++, form.getRefbodefid());
			ps.setString(index++, form.getDomainid());
			ps.setString(index++, form.getFormtype());

			ps.executeUpdate();

			// 以下是为了插入LOB字段所做的操作
			MetaDataEngineForLob lob = new MetaDataEngineForLob();
			// saveLOB finds its target row through this WHERE text, so the insert must already
			// have run on the same connection. For key 42 the clause is FORMDEFID=42.
			String whereSQL = "FORMDEFID=" + form.getFormdefid() + "";
			HashMap mapField = new HashMap();
			mapField.put("FORMXML", "CLOB");
			HashMap mapValue = new HashMap();
			mapValue.put("FORMXML", form.getFormxml());
			lob.saveLOB(con, "BFS_BFMS_FORMTEMPLATE_TMP", mapField, mapValue,
					whereSQL);
			con.commit();
			// The key is returned only after the commit succeeds. Any earlier exception leaves ret
			// at 0.
			ret = key;
		} catch (Exception e) {
			ret = 0;
			e.printStackTrace();
			DatabaseManager.rollback(con);
		} finally {
			DatabaseManager.closePreparedStatement(ps);
			// Restores the saved auto-commit mode after the rollback or commit and before closing.
			DatabaseManager.setAutoCommit(con, autoCommit);
			DatabaseManager.closeConnection(con);
		}
		return ret;
	}

	// 根据表单模板ID查询表单模板基本信息
	public FormTmpBean queryForm(int formid) {

		// Returns null when no row has this id or when the query fails. If several rows match, the
		// loop overwrites form each time, so the last row read is returned.
		FormTmpBean form = null;
		String sql = "SELECT FORMDEFID,FORMDEFNAME,FORMCHNAME,DESCRIPTION,VERSIONSIGN,VERSIONDESC,CURRENTSTATE,CREATETIME,CREATOR,NAMESPACEID,REFBODEFID,DOMAINID,FORMTYPE,FORMXML FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFID=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setInt(1, formid);
			rs = ps.executeQuery();
			while (rs.next()) {
				form = new FormTmpBean();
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
				form.setRefbodefid(rs.getInt("REFBODEFID"));
                form.setDomainid(rs.getString("DOMAINID"));
                form.setFormtype(rs.getString("FORMTYPE"));

				// getLOB reads FORMXML from the row rs is on, using the still-open connection.
				// That is why it runs inside the loop, before the next call to rs.next().
				MetaDataEngineForLob lob = new MetaDataEngineForLob();
				HashMap mapField = new HashMap();
				mapField.put("FORMXML", "CLOB");
				HashMap mapValues = lob.getLOB(con, rs, mapField,
						new String[] { "FORMXML" });
				form.setFormxml((String) mapValues.get("FORMXML"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return form;
	}

	/**
	 * Looks up a template by name, version and domain together. FORMTYPE is not in this SELECT, so
	 * the returned bean's form type is never filled from the database. The result is null when
	 * nothing matches or on error, and the last row wins if several match.
	 */
	public FormTmpBean queryForm(String formDefName, String versionsign,
			String domainID) {

		FormTmpBean form = null;
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = new DBOperation().getCon();
			String sql = "SELECT FORMDEFID,FORMDEFNAME,FORMCHNAME,DESCRIPTION,VERSIONSIGN,VERSIONDESC,CURRENTSTATE,CREATETIME,CREATOR,NAMESPACEID,REFBODEFID,DOMAINID,FORMXML FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFNAME=? AND VERSIONSIGN=? AND DOMAINID=?";
			ps = con.prepareStatement(sql);
			ps.setString(1, formDefName);
			ps.setString(2, versionsign);
			ps.setString(3, domainID);
			rs = ps.executeQuery();
			while (rs.next()) {
				form = new FormTmpBean();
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
				form.setRefbodefid(rs.getInt("REFBODEFID"));
                form.setDomainid(rs.getString("DOMAINID"));

				MetaDataEngineForLob lob = new MetaDataEngineForLob();
				HashMap mapField = new HashMap();
				mapField.put("FORMXML", "CLOB");
				HashMap mapValues = lob.getLOB(con, rs, mapField,
						new String[] { "FORMXML" });
				form.setFormxml((String) mapValues.get("FORMXML"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return form;
	}
    
    /**
     * 查询除本地域以外的其他域中是否已经存在相同模板名和版本号的模板，是则返回该模板所在的域ID，否则返回空字符串
     */
    public String getOtherDomain(String formDefName, String versionsign,
    		String domainID) {

		// DOMAINID!=? excludes the caller's own domain. If the same name and version exist in
		// several other domains, the loop keeps the domain of the last row returned.
		String sql = "SELECT DOMAINID FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFNAME=? AND VERSIONSIGN=? AND DOMAINID!=?";
		String otherDomainID = "";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, formDefName);
			ps.setString(2, versionsign);
			ps.setString(3, domainID);
			rs = ps.executeQuery();
			while (rs.next()) {
				otherDomainID = rs.getString("DOMAINID");
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return otherDomainID;
	}

	/**
	 * 根据模板名称得到查询出表单所有版本号
	 */
	public String[] getAllVersionSign(String formDefName) {
        
        // Returns one element per matching row, in result order and with duplicates kept. It
        // returns an empty array when there are no rows and null on error. The finally block still
        // closes the resources after either return.
        Connection con = null;
        PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = new DBOperation().getCon();
			String sql = "SELECT VERSIONSIGN FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFNAME=?";
			ps = con.prepareStatement(sql);
			ps.setString(1, formDefName);
			rs = ps.executeQuery();
			ArrayList data = new ArrayList();
			while (rs.next()) {
				data.add(rs.getString("VERSIONSIGN"));
			}
			String[] strings = new String[data.size()];
			for (int i = 0; i < data.size(); i++) {
				// data.get returns an Object, so String.valueOf turns a SQL NULL version into the
				// text "null" rather than a null element.
				strings[i] = String.valueOf(data.get(i));
			}
			return strings;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
	}

	/**
     * 查询使用该业务对象的表单名称，多个以“,”分隔，没有或出错时返回"-1"
     * */
    public String getRefFormDefName(int boDefID) {

        // Each name is appended with a trailing comma; the comma is trimmed once the loop ends.
        String result = "";
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            con = new DBOperation().getCon();

            String sql = "SELECT FORMDEFNAME FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE REFBODEFID=?";
            ps = con.prepareStatement(sql);
            ps.setInt(1, boDefID);
            rs = ps.executeQuery();
            while (rs.next()) {
                String formDefName = rs.getString("FORMDEFNAME");
                result += formDefName + ",";
            }
            // An empty string here means no row matched, which is reported as "-1". Otherwise the
            // last comma is cut off, so the names A and B give "A,B," and then "A,B".
            if (result.equals("")) {
                result = "-1";
            } else {
                result = result.substring(0, result.length() - 1);
            }
        } catch (Exception e) {
            result = "-1";
            e.printStackTrace();
        } finally {
            DatabaseManager.closeResultSet(rs);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(con);
        }
        return result;
    }
	/**
	 * Overwrites every scalar column, CREATETIME and CREATOR included, of the row whose FORMDEFID
	 * is formid. The bean's own formdefid is ignored. It returns 1 whenever no exception occurs,
	 * even if no row matched, and 0 on an exception.
	 */
	public int updateForm(int formid, FormTmpBean form) {

		int ret = 1;
		Connection con = null;
		PreparedStatement ps = null;
		try {
			String sql = "UPDATE BFS_BFMS_FORMTEMPLATE_TMP SET FORMDEFNAME=?,FORMCHNAME=?,DESCRIPTION=?,VERSIONSIGN=?,VERSIONDESC=?,CURRENTSTATE=?,CREATETIME=?,CREATOR=?,NAMESPACEID=?,REFBODEFID=?,DOMAINID=?,FORMTYPE=? WHERE FORMDEFID=?";
			int index = 1;
			// Unlike insertForm, this method leaves the connection's auto-commit mode as it is, so
			// the UPDATE and the CLOB save are not grouped into one transaction here.
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);

			ps.setString(index++, form.getFormdefname());
			ps.setString(index++, form.getFormchname());
			ps.setString(index++, form.getDescription());
			ps.setString(index++, form.getVersionsign());
			ps.setString(index++, form.getVersiondesc());
			ps.setString(index++, form.getCurrentstate());
			ps.setTimestamp(index++, form.getCreatetime());
			ps.setString(index++, form.getCreator());
			ps.setInt(index++, form.getNamespaceid());
			ps.setInt(index++, form.getRefbodefid());
			ps.setString(index++, form.getDomainid());
			ps.setString(index++, form.getFormtype());
			// formid is bound last because its placeholder is the WHERE clause's, the 13th in the
			// statement.
			ps.setInt(index++, formid);
			ps.executeUpdate();

			// 以下是为了保存LOB字段所做的操作
			MetaDataEngineForLob lob = new MetaDataEngineForLob();
			// The CLOB is located by the formid parameter, for example FORMDEFID=7, matching the
			// row the UPDATE just targeted.
			String whereSQL = "FORMDEFID=" + formid + "";
			HashMap mapField = new HashMap();
			mapField.put("FORMXML", "CLOB");
			HashMap mapValue = new HashMap();
			mapValue.put("FORMXML", form.getFormxml());
			lob.saveLOB(con, "BFS_BFMS_FORMTEMPLATE_TMP", mapField, mapValue,
					whereSQL);
		} catch (Exception e) {
			ret = 0;
			e.printStackTrace();
		} finally {
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return ret;
	}

	/**
	 * Same lookup as the three-argument overload but with no domain filter. When a name and
	 * version exist in several domains, the returned bean is whichever matching row comes last.
	 * FORMTYPE is not selected, so it is left unset.
	 */
	public FormTmpBean queryForm(String formDefName, String versionsign) {

		FormTmpBean form = null;
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = new DBOperation().getCon();
			String sql = "SELECT FORMDEFID,FORMDEFNAME,FORMCHNAME,DESCRIPTION,VERSIONSIGN,VERSIONDESC,CURRENTSTATE,CREATETIME,CREATOR,NAMESPACEID,REFBODEFID,DOMAINID,FORMXML FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFNAME=? AND VERSIONSIGN=?";
			ps = con.prepareStatement(sql);
			ps.setString(1, formDefName);
			ps.setString(2, versionsign);
			rs = ps.executeQuery();
			while (rs.next()) {
				form = new FormTmpBean();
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
				form.setRefbodefid(rs.getInt("REFBODEFID"));
				form.setDomainid(rs.getString("DOMAINID"));

				MetaDataEngineForLob lob = new MetaDataEngineForLob();
				HashMap mapField = new HashMap();
				mapField.put("FORMXML", "CLOB");
				HashMap mapValues = lob.getLOB(con, rs, mapField,
						new String[] { "FORMXML" });
				form.setFormxml((String) mapValues.get("FORMXML"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return form;
	}
}
