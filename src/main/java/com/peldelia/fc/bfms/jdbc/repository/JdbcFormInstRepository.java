/*
 * Reads and writes form-instance rows in BFS_BFMS_FORMINST and business-object rows in
 * BFS_BFMS_FORM_BODATA over plain JDBC. Each method opens its own connection from DBOperation and
 * closes what it opened in a finally block. saveFormInst and saveFormBOData take string input,
 * parse the numeric ids, and fill the BO definition id, version sign and form name from
 * RunObjectManager's form cache before handing the bean on. saveFormInst replaces an instance by
 * calling DeleteFormInst and then insertFormInst, each on a separate connection. Write methods
 * report failure as -1, while the query methods rethrow as RuntimeException.
 */
package com.peldelia.fc.bfms.jdbc.repository;

import com.kp.bean.FormBOBean;
import com.kp.bean.FormInstBean;
import com.kp.db.DBOperation;
import com.kp.metadata.form.impl.Form;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineForLob;
import com.peldelia.fc.bfms.run.RunObjectManager;
import com.peldelia.fc.common.DatabaseManager;
import com.peldelia.fc.forminst.manager.FormInstFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class JdbcFormInstRepository {
    /**
     * Returns 0 whenever the delete statement runs, whether or not a row matched, because the
     * executeUpdate count is ignored. Returns -1 on any exception after printing it.
     */
    public int DeleteFormInst(FormInstBean formInst) {
        int ret = 0;

        String sql = "DELETE FROM BFS_BFMS_FORMINST "
                + " WHERE FORMINSTID=" + formInst.getFormInstID();

        Connection con = null;
        PreparedStatement ps = null;

        try {
            con = new DBOperation().getCon();
            ps = con.prepareStatement(sql);
            ps.executeUpdate();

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
     * The bean's form instance id is stored in the INSTANTID column. Parameter positions 1 to 6
     * follow the column list order. Returns 0 on success and -1 on any exception.
     */
    public int insertFormBOInst(FormBOBean formBO) {
        int ret = 0;

        String sql = "INSERT INTO BFS_BFMS_FORM_BODATA "
                + "(INSTANTID,FORMDEFID,PARAMS,FORMINDEX,BODEFID,BOXML)"
                + " VALUES (?,?,?,?,?,?)";

        Connection con = null;
        PreparedStatement ps = null;
        try {
            con = new DBOperation().getCon();
            ps = con.prepareStatement(sql);

            ps.setInt(1, formBO.getFormInstID());
            ps.setInt(2, formBO.getFormDefID());
            ps.setString(3, formBO.getParams());
            ps.setInt(4, formBO.getFormIndex());
            ps.setInt(5, formBO.getBoDefID());
            ps.setString(6, formBO.getBoXml());

            ps.executeUpdate();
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
     * Writes only the ten metadata columns, so the bean's FORMINSTDATA text is not stored by this
     * insert. The running index keeps each setter aligned with the column list, so a new column
     * must be added at the same position in both. Returns 0 or -1.
     */
    public int insertFormInst(FormInstBean formInst) {
        int ret = 0;

        String sql = "INSERT INTO BFS_BFMS_FORMINST "
                + "(FORMINSTID,BUSIKEY,FORMDEFNAME,FORMDEFID,"
                + "BODEFID,CREATETIME,CREATOR,FORMINSTNAME,"
                + "FORMINSTDESC,VERSIONSIGN)" + " VALUES "
                + "(?,?,?,?,?,?,?,?,?,?)";

        Connection con = null;
        PreparedStatement ps = null;

        try {
            con = new DBOperation().getCon();
            int index = 1;
            ps = con.prepareStatement(sql);

            ps.setInt(index++, formInst.getFormInstID());
            ps.setString(index++, formInst.getBusiKey());
            ps.setString(index++, formInst.getFormDefName());
            ps.setInt(index++, formInst.getFormDefID());
            ps.setInt(index++, formInst.getBoDefID());
            ps.setTimestamp(index++, formInst.getCreateTime());
            ps.setString(index++, formInst.getCreator());
            ps.setString(index++, formInst.getFormInstName());
            ps.setString(index++, formInst.getFormInstDesc());
            ps.setString(index++, formInst.getVersionSign());

            ps.executeUpdate();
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
     * FORMINSTDATA is not set by the UPDATE. It is written afterwards through
     * MetaDataEngineForLob.saveLOB on the same connection. Returns formInstId when both steps
     * finish and -1 on any exception; the initial 1 is overwritten on both paths.
     */
    public int updateFormInst(int formInstId, FormInstBean formInst) {
        int ret = 1;

        String sql = "UPDATE BFS_BFMS_FORMINST "
                + "SET BUSIKEY=?,FORMDEFNAME=?,FORMDEFID=?,"
                + "BODEFID=?,CREATETIME=?,CREATOR=?,FORMINSTNAME=?,"
                + "FORMINSTDESC=?,VERSIONSIGN=?" + " WHERE FORMINSTID=?";

        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            int index = 1;
            con = new DBOperation().getCon();
            ps = con.prepareStatement(sql);

            ps.setString(index++, formInst.getBusiKey());
            ps.setString(index++, formInst.getFormDefName());
            ps.setInt(index++, formInst.getFormDefID());
            ps.setInt(index++, formInst.getBoDefID());
            ps.setTimestamp(index++, formInst.getCreateTime());
            ps.setString(index++, formInst.getCreator());
            ps.setString(index++, formInst.getFormInstName());
            ps.setString(index++, formInst.getFormInstDesc());
            ps.setString(index++, formInst.getVersionSign());
            // The WHERE parameter comes after the nine SET values, so it takes index 10.
            ps.setInt(index++, formInstId);
            ps.executeUpdate();

            MetaDataEngineForLob lob = new MetaDataEngineForLob();
            // saveLOB receives its row filter as SQL text with the id quoted, so an id of 42
            // becomes FORMINSTID='42'.
            String whereSQL = "FORMINSTID='" + formInstId + "'";

            HashMap mapField = new HashMap();
            // mapField maps each LOB column to its type, and mapValue holds the content under the
            // same column name.
            mapField.put("FORMINSTDATA", "CLOB");
            HashMap mapValue = new HashMap();
            mapValue.put("FORMINSTDATA", formInst.getFormInstData());
            lob.saveLOB(con, "BFS_BFMS_FORMINST", mapField, mapValue, whereSQL);

            ret = formInstId;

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

    /**
     * Returns null when no row matches. If several rows match, the last one read is returned,
     * because each pass builds a new bean. Any failure, including a LOB read, is printed and
     * rethrown as RuntimeException.
     */
    public FormInstBean queryFormInst(int formInstId) {
        FormInstBean formInst = null;
        String sql = "SELECT FORMINSTID,BUSIKEY,FORMDEFNAME,FORMDEFID,"
                + "BODEFID,CREATETIME,CREATOR,FORMINSTNAME,FORMINSTDESC,VERSIONSIGN,FORMINSTDATA"
                + " FROM BFS_BFMS_FORMINST" + " WHERE FORMINSTID=?";

        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            con = new DBOperation().getCon();
            ps = con.prepareStatement(sql);

            ps.setInt(1, formInstId);

            rs = ps.executeQuery();

            while (rs.next()) {
                formInst = new FormInstBean();
                formInst.setFormInstID(rs.getInt("FORMINSTID"));
                formInst.setBusiKey(rs.getString("BUSIKEY"));
                formInst.setFormDefName(rs.getString("FORMDEFNAME"));
                formInst.setFormDefID(rs.getInt("FORMDEFID"));
                formInst.setBoDefID(rs.getInt("BODEFID"));
                formInst.setCreateTime(rs.getTimestamp("CREATETIME"));
                formInst.setCreator(rs.getString("CREATOR"));
                formInst.setFormInstName(rs.getString("FORMINSTNAME"));
                formInst.setFormInstDesc(rs.getString("FORMINSTDESC"));
                formInst.setVersionSign(rs.getString("VERSIONSIGN"));

                MetaDataEngineForLob lob = new MetaDataEngineForLob();
                HashMap mapField = new HashMap();
                mapField.put("FORMINSTDATA", "CLOB");
                // getLOB receives the open connection and rs while rs is positioned on this row,
                // and its result map is read by column name.
                HashMap mapValues = lob.getLOB(con, rs, mapField,
                        new String[] { "FORMINSTDATA" });
                formInst.setFormInstData((String) mapValues
                        .get("FORMINSTDATA"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            DatabaseManager.closeResultSet(rs);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(con);
        }
        return formInst;
    }

    /***********************************************************************************************************************************************
     * 查询表单实例
     * 
     * @param busiKey
     *            拼接表单所有主键的字符串
     * @param formDefName
     *            表单定义名称
     * @return FormInstBean(不包括存储表单数据的FormInstData字段)
     */
    public FormInstBean queryFormInst(String busiKey, String formDefName) {
        FormInstBean formInst = null;

        String sql = "SELECT FORMINSTID,BUSIKEY,FORMDEFNAME,FORMDEFID,"
                + "BODEFID,VERSIONSIGN  "
                + " FROM BFS_BFMS_FORMINST"
                + " WHERE FORMDEFNAME=? AND BUSIKEY=?";

        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            con = new DBOperation().getCon();
            ps = con.prepareStatement(sql);
            ps.setString(1, formDefName);
            ps.setString(2, busiKey);
            rs = ps.executeQuery();

            // Returns null when nothing matches; duplicate (FORMDEFNAME, BUSIKEY) rows yield the
            // last one read. CREATETIME, CREATOR, name, description and data are not selected, so
            // they stay unset on the bean.
            while (rs.next()) {
                formInst = new FormInstBean();
                formInst.setFormInstID(rs.getInt("FORMINSTID"));
                formInst.setBusiKey(rs.getString("BUSIKEY"));
                formInst.setFormDefName(rs.getString("FORMDEFNAME"));
                formInst.setFormDefID(rs.getInt("FORMDEFID"));
                formInst.setBoDefID(rs.getInt("BODEFID"));
                formInst.setVersionSign(rs.getString("VERSIONSIGN"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            DatabaseManager.closeResultSet(rs);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(con);
        }

        return formInst;
    }

    /**
     * The three numeric strings go through Integer.parseInt, so null or non-numeric input throws
     * NumberFormatException rather than returning -1. BODEFID is taken from the cached form's
     * getRefbodefid.
     */
    public int saveFormBOData(String formInstID, String formDefID,
            String formIndex, String params, String boDefID, String boXml) {

        FormBOBean formBOBean = new FormBOBean();
        formBOBean.setFormInstID(Integer.parseInt(formInstID));
        formBOBean.setFormIndex(Integer.parseInt(formIndex));
        formBOBean.setFormDefID(Integer.parseInt(formDefID));
        Form form = RunObjectManager.getFormFromCache(formDefID);
        formBOBean.setBoDefID(form.getRefbodefid());
        formBOBean.setBoXml(boXml);
        formBOBean.setParams(params);
        return insertFormBOInst(formBOBean);
    }

    /**
     * Builds a fresh instance bean from the cached form definition and the business key derived
     * from keyMap. Returns -1 for a non-numeric formInstId or a failed delete. Returns 0 with no
     * delete or insert when no id was given. Otherwise it returns insertFormInst's 0 or -1.
     */
    public int saveFormInst(String formDefId, String formInstId,
            String formDefName, Map keyMap) {
        FormInstBean formInstBean = new FormInstBean();
        // a blank id, as the save page sends for an empty box, counts as no id
        if (formInstId != null && formInstId.trim().length() == 0) {
            formInstId = null;
        }
        int formInstID = 0;
        try {
            // parseInt(null) throws NumberFormatException, which the catch treats as the no-id
            // case.
            formInstID = Integer.parseInt(formInstId);
        } catch (Exception e) {
            // a null id leaves formInstID at 0
            if (formInstId != null) {
                // A non-null id that fails to parse, such as "12a", ends the save with -1.
                return -1;
            }
        }
        formInstBean.setFormInstID(formInstID);
        formInstBean.setBusiKey(createBusiKey(keyMap));
        formInstBean.setFormDefName(formDefName);
        // formDefId has no guard, so a non-numeric value throws out of the method instead of
        // returning -1.
        formInstBean.setFormDefID(Integer.parseInt(formDefId));
        Form form = RunObjectManager.getFormFromCache(formDefId);
        formInstBean.setBoDefID(form.getRefbodefid());
        formInstBean.setVersionSign(form.getVersionsign());
        // Every save stamps the current time, so a replaced instance gets a new CREATETIME.
        formInstBean.setCreateTime(new Timestamp(new Date().getTime()));
        formInstBean.setCreator("");
        formInstBean.setFormInstName(form.getFormchname() + "'s instance");
        formInstBean.setFormInstDesc(form.getFormchname() + "'s instance");
        formInstBean.setFormInstData("");
        // Only a missing id falls through to return 0. An explicit "0" parses to 0 with a non-null
        // formInstId, so it still goes through the delete and insert.
        if (formInstId == null && formInstID == 0) {
        } else {
            // Removes any existing row with this FORMINSTID before the new insert. If the delete
            // fails, nothing is inserted.
            if (DeleteFormInst(formInstBean) < 0) {
                return -1;
            }
            return insertFormInst(formInstBean);
        }
        return 0;
    }

    /**
     * The string stored in BUSIKEY is the value that queryFormInst(String, String) later matches.
     */
    private static String createBusiKey(Map keyMap) {
        return FormInstFactory.getBusiKeybyMap(keyMap);
    }

}
