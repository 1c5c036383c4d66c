/*
 * Stores form instances in BFS_BFMS_FORMINST, links them to frames in BFS_BFMS_FORMINST_LINK, and
 * reads them back, with the instance data held in a CLOB that MetaDataEngineForLob reads and
 * writes. Each public method that takes no Connection opens one through DBOperation, passes it to
 * the overload that takes a Connection, and closes it in finally. Those overloads close only their
 * own statements. On insert, a bean is built from the cached Form, the BoData is serialized to XML
 * and the params map to a small XML string; the row is then inserted and the CLOB is saved
 * separately. On read, beans are loaded by ID and put back in the caller's order, then turned back
 * into a Form, BoData and a params map. Most failures are logged or printed and show up as -1,
 * null or an empty list rather than as exceptions.
 */
package com.peldelia.bfs.db;

import com.kp.bean.FormInstBean;
import com.kp.db.DBOperation;
import com.kp.metadata.form.impl.Form;
import com.kp.persistance.PersistenceException;
import com.peldelia.bfs.bean.api.IBoData;
import com.peldelia.bfs.bean.api.impl.BoData;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineForLob;
import com.peldelia.fc.bfms.run.RunObjectManager;
import com.peldelia.fc.bfms.studio.data.model.BNXmlUtil;
import com.peldelia.fc.bfms.studio.data.model.XmlUtil;
import com.peldelia.fc.bfms.yaxin.tran.BoDataTranUtil;
import com.peldelia.fc.common.DatabaseManager;
import com.peldelia.fc.forminst.entity.FormInst;
import com.peldelia.fc.forminst.manager.FormInstFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 业务表单实例持久化操作类
 */
public class FormInstDAO {

    /**
     * log manager
     */
    private Log log = LogFactory.getLog(FormInstDAO.class);

    /**
     * 新增一条业务表单实例
     * 
     * @param formDefName
     *            表单名称
     * @param boData
     *            业务数据
     * @param params
     *            参数
     * @return 成功返回表单实例ID，失败返回 -1
     * @throws PersistenceException
     */
    public int insertFormInstance(String formDefName, IBoData boData, Map params) throws PersistenceException {
        Connection conn = null;
        try {
            // The connection opened here is closed in finally, whether the inner call returns or
            // throws.
            conn = (new DBOperation()).getCon();
            return insertFormInstance(conn, formDefName, boData, params);
        } catch (PersistenceException e) {
            throw e;
        } finally {
            DatabaseManager.closeConnection(conn);
        }
    }

    /**
     * 新增一条容器与表单实例对应关系记录
     * 
     * @param frameID
     *            窗体ID
     * @param formInstIDs
     *            表单实例ID列表
     * @return 0 表示成功，其他表示失败
     * @throws PersistenceException
     */
    public int insertFrameFormLink(String frameID, List formInstIDs) throws PersistenceException {
        Connection conn = null;
        try {
            conn = (new DBOperation()).getCon();
            return insertFrameFormLink(conn, frameID, formInstIDs);
        } catch (PersistenceException e) {
            throw e;
        } finally {
            DatabaseManager.closeConnection(conn);
        }
    }

    /**
     * 查询表单实例 返回FormInstanceBean
     * 
     * @param formInstId
     *            表单实例ID
     * @return FormInstBean
     */
    public FormInstBean queryFormInst(int formInstId) {
        FormInstBean formInst = null;

        String sql = "SELECT FORMINSTID,BUSIKEY,FORMDEFNAME,FORMDEFID,BODEFID,CREATETIME,CREATOR,FORMINSTNAME,FORMINSTDESC,VERSIONSIGN,FORMINSTDATA FROM BFS_BFMS_FORMINST WHERE FORMINSTID=?";

        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            // This method opens and closes its own connection, and closes the result set and
            // statement with it.
            con = (new DBOperation()).getCon();
            ps = con.prepareStatement(sql);
            ps.setInt(1, formInstId);
            rs = ps.executeQuery();
            // 取表单实例属性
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

                // getLOB takes a column-to-type map and the column names, and returns a map from
                // column name to text; the CLOB is read while the cursor is on this row.
                MetaDataEngineForLob lob = new MetaDataEngineForLob();
                HashMap mapField = new HashMap();
                mapField.put("FORMINSTDATA", "CLOB");
                HashMap mapValues = lob.getLOB(con, rs, mapField, new String[] { "FORMINSTDATA" });

                formInst.setFormInstData((String) mapValues.get("FORMINSTDATA"));

            }
        } catch (Exception e) {
            // Errors are only printed. If the LOB read fails after a row was found, a bean without
            // instance data is returned.
            e.printStackTrace();
        } finally {
            DatabaseManager.closeResultSet(rs);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(con);
        }
        // Null when no row has this FORMINSTID.
        return formInst;
    }

    /**
     * 新增一条业务表单实例
     * 
     * @param conn
     *            db connection
     * @param formDefName
     *            表单名称
     * @param boData
     *            业务数据
     * @param params
     *            参数
     * @return 成功返回表单实例ID，失败返回 -1
     */
    protected int insertFormInstance(Connection conn, String formDefName, IBoData boData, Map params) {
        int ret = -1;
        // An unknown definition name returns -1 before any instance ID is allocated.
        Form form = RunObjectManager.getFormFromCacheByDefineName(formDefName);
        if (form == null) {
            return -1;
        }
        String formDefId = RunObjectManager.getFormDefIDFromCache(formDefName);
        // The factory supplies the new instance ID as a string; both it and formDefId must parse
        // as ints for the bean setters below.
        FormInst formInst = FormInstFactory.createFormInst(formDefId, formDefName);
        String formInstId = formInst.getFormInstID();
        FormInstBean formInstBean = new FormInstBean();
        formInstBean.setFormInstID(Integer.parseInt(formInstId));
        formInstBean.setFormDefName(formDefName);
        formInstBean.setFormDefID(Integer.parseInt(formDefId));
        formInstBean.setBoDefID(form.getRefbodefid());
        formInstBean.setVersionSign(form.getVersionsign());
        formInstBean.setCreateTime(new Timestamp(System.currentTimeMillis()));
        formInstBean.setCreator("");
        // Name and description are both the form's display name plus " instance", so "Order" gives
        // "Order instance".
        formInstBean.setFormInstName(form.getFormchname() + " instance");
        formInstBean.setFormInstDesc(form.getFormchname() + " instance");
        formInstBean.setParams(getParamsStr(params));
        // Params become XML, or null when no map was given; the BoData is stored as XML text.
        formInstBean.setFormInstData(BoDataTranUtil.translateBoDataToXml(boData));
        ret = insertFormInstance(conn, formInstBean);
        // The low-level insert returns 0 on success, which is swapped here for the new instance
        // ID; otherwise -1 is passed through.
        if (ret == 0)
            return Integer.parseInt(formInstId);
        else
            return ret;
    }

    /**
     * 得到参数串
     * 
     * @param params
     *            参数
     * @return
     */
    private String getParamsStr(Map params) {
        // A null map yields null, which is stored as a null PARAMS column; an empty map yields the
        // XML header followed by "<param></param>".
        if (params == null) {
            return null;
        }
        StringBuffer builder = new StringBuffer("<?xml version=\"1.0\" encoding=\"GB2312\"?>").append("<param>");
        Set set = params.entrySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // Each key becomes an element name as given, so keys must already be valid XML names;
            // only the values are escaped. For example, {a="1&2"} gives "<a>1&amp;2</a>", and
            // entries appear in the map's iteration order.
            builder.append("<").append(entry.getKey()).append(">").append(escapeXml(String.valueOf(entry.getValue()))).append("</").append(entry.getKey()).append(">");
        }
        builder.append("</param>");
        return builder.toString();
    }

    /**
     * Replaces only &, < and >, which is enough for element text; quotes are left as they are. For
     * example, "a<b" becomes "a&lt;b".
     */
    private String escapeXml(String text) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '&') {
                sb.append("&amp;");
            } else if (c == '<') {
                sb.append("&lt;");
            } else if (c == '>') {
                sb.append("&gt;");
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 通过参数串构建Map, 该函数与getParamsStr 不相逆
     * 
     * @param paramsXml
     *            参数串
     * @return
     */
    private Map buildMap(String paramsXml) {
        // A null or empty string gives an empty map, without parsing.
        Map map = new HashMap();
        if (null == paramsXml || "".equals(paramsXml)) {
            return map;
        }
        Document doc = XmlUtil.parseString(paramsXml);
        // Only the first param element is read, and only its element children; whitespace text
        // nodes between them are skipped.
        NodeList nodeList = doc.getElementsByTagName("param");
        if (nodeList != null && nodeList.getLength() > 0) {
            Element element = (Element) nodeList.item(0);
            NodeList childList = element.getChildNodes();
            for (int i = 0; i < childList.getLength(); i++) {
                Node param = childList.item(i);
                if (param instanceof Element) {
                    Element paramElement = (Element) param;
                    String key = paramElement.getNodeName();
                    // Every value comes back as a string, so a value written from a null or an
                    // Integer does not return as that type; for example, null comes back as the
                    // text "null".
                    String value = BNXmlUtil.getNodeValue(paramElement);
                    map.put(key, value);
                }
            }
        }
        return map;
    }

    /**
     * 新增一条容器与表单实例对应关系记录
     * 
     * @param conn
     *            db connection
     * @param frameID
     *            窗口ID
     * @param formInstIDs
     *            表单实例ID列表
     * @return 0 表示成功，其他表示失败
     */
    public int insertFrameFormLink(Connection conn, String frameID, List formInstIDs) {
        // All links go out in one batch that shares the same frame ID. Each list element is cast
        // to String, and both IDs must parse as ints.
        int ret = -1;
        String sql = "insert into BFS_BFMS_FORMINST_LINK (FRAMEINSTID,FORMINSTID) values (?,?)";
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(sql);
            Iterator iterator = formInstIDs.iterator();
            while (iterator.hasNext()) {
                String formID = (String) iterator.next();
                ps.setInt(1, Integer.parseInt(frameID));
                ps.setInt(2, Integer.parseInt(formID));
                ps.addBatch();
            }
            ps.executeBatch();
            // 0 is set only after executeBatch returns; any exception is logged and leaves -1.
            ret = 0;
        } catch (Exception e) {
            log.error(e.getMessage());
        } finally {
            DatabaseManager.closePreparedStatement(ps);
        }
        return ret;
    }

    /**
     * 删除表单实例
     * 
     * @param formInstanceID
     *            表单实例ID
     * @return 0 表示成功 1 表示为表单模板 2表示表单实例为空。 -1 失败
     * 
     * @throws PersistenceException
     */
    public int deleteFormInstance(int formInstanceID) throws PersistenceException {
        Connection conn = null;
        try {
            conn = (new DBOperation()).getCon();
            return deleteFormInstance(conn, formInstanceID);
        } catch (PersistenceException e) {
            throw e;
        } finally {
            DatabaseManager.closeConnection(conn);
        }
    }

    /**
     * 删除表单实例
     * 
     * @param conn
     *            db connection
     * @param formInstanceID
     *            表单实例ID
     * @return 0 表示成功 1 表示为表单模板 2表示表单实例为空。 -1 失败
     */
    protected int deleteFormInstance(Connection conn, int formInstanceID) {
        // The instance is looked up first: 2 when no row exists, 1 when formtype is "0", and the
        // delete runs only in any other case.
        int ret = -1;
        String sql = "delete from BFS_BFMS_FORMINST where FORMINSTID = ?";
        String querySql = "select formtype from BFS_BFMS_FORMINST where FORMINSTID = ?";
        PreparedStatement ps = null;
        PreparedStatement queryPs = null;
        ResultSet rs = null;
        try {
            // 查询表单类型
            queryPs = conn.prepareStatement(querySql);
            queryPs.setInt(1, formInstanceID);

            rs = queryPs.executeQuery();
            if (!rs.next()) {
                // Returning from inside try still runs finally, so the result set and query
                // statement are closed; ps is still null at this point.
                return 2;
            } else {
                // formtype is read as a string, so a stored numeric 0 is compared as "0".
                String formType = rs.getString("formtype");
                // 表示表单模板
                if ("0".equals(formType))
                    return 1;
            }
            ps = conn.prepareStatement(sql);
            ps.setInt(1, formInstanceID);
            ps.executeUpdate();
            ret = 0;
        } catch (Exception e) {
            // Any exception leaves ret at -1 and is only printed.
            e.printStackTrace();

        } finally {
            DatabaseManager.closeResultSet(rs);
            DatabaseManager.closePreparedStatement(queryPs);
            DatabaseManager.closePreparedStatement(ps);
        }
        return ret;
    }

    /**
     * 查找某一窗体下包含的所有表单实例ID
     * 
     * @param frameID
     *            窗体ID
     * @return 表单实例ID 数组
     * @throws PersistenceException
     */
    public List getFrameFormInstances(String frameID) throws PersistenceException {
        Connection conn = null;
        try {
            conn = (new DBOperation()).getCon();
            return getFrameFormInstances(conn, frameID);
        } catch (PersistenceException e) {
            throw e;
        } finally {
            DatabaseManager.closeConnection(conn);
        }
    }

    /**
     * 查找某一窗体下包含的所有表单实例ID
     * 
     * @param conn
     *            db connection
     * @param frameID
     *            窗体ID
     * @return 表单实例ID 数组
     */
    protected List getFrameFormInstances(Connection conn, String frameID) {
        String sql = "select FORMINSTID from BFS_BFMS_FORMINST_LINK where FRAMEINSTID = ?";
        PreparedStatement ps = null;
        ResultSet rs = null;
        List instanceIDs = new ArrayList();
        try {
            ps = conn.prepareStatement(sql);
            // The frame ID is bound as a string, and the IDs are returned as strings, the form
            // getFormInstances expects for its lookup.
            ps.setString(1, frameID);
            rs = ps.executeQuery();
            while (rs.next()) {
                instanceIDs.add(rs.getString("FORMINSTID"));
            }
        } catch (Exception e) {
            // On error the IDs collected so far are returned, and no exception reaches the caller.
            log.error(e.getMessage());
        } finally {
            DatabaseManager.closeResultSet(rs);
            DatabaseManager.closePreparedStatement(ps);
        }
        return instanceIDs;

    }

    /**
     * 根据表单实例ID 获得表单模板和表单实例的具体内容
     * 
     * @param formInstIds
     *            表单实例ID列表
     * @return
     * @throws PersistenceException
     */
    public List getFormInstancs(List formInstIds) throws PersistenceException {
        Connection conn = null;
        List formInstBeanList = null;
        try {
            conn = (new DBOperation()).getCon();
            // The connection is closed before the conversion loop below, which needs only the
            // cache and the XML strings.
            formInstBeanList = getFormInstances(conn, formInstIds);
        } catch (PersistenceException e) {
            throw e;
        } finally {
            DatabaseManager.closeConnection(conn);
        }
        List mapList = new ArrayList();

        Map map = null;
        for (Iterator iterator = formInstBeanList.iterator(); iterator.hasNext();) {
            FormInstBean formInst = (FormInstBean) iterator.next();
            // A null entry stands for a requested ID whose row was not read; it is skipped, so the
            // result can be shorter than the input.
            if (formInst == null) {
                continue;
            }

            String formInstID = String.valueOf(formInst.getFormInstID());

            // The Form comes from the cache by its definition ID, so it reflects the cached
            // definition rather than the VERSIONSIGN stored with the instance.
            Form form = RunObjectManager.getFormFromCache(String.valueOf(formInst.getFormDefID()));

            BoData boData = BoDataTranUtil.translateXmlToBoData(formInst.getFormDefName(), formInst.getFormInstData());
            Map params = buildMap(formInst.getParams());
            // Each entry holds the keys FormInstID, Form, BoData and Params.
            map = new HashMap();
            map.put("FormInstID", formInstID);
            map.put("Form", form);
            map.put("BoData", boData);
            map.put("Params", params);
            mapList.add(map);
        }

        return mapList;
    }

    /**
     * 根据表单实例ID构建表单实例
     * 
     * @param conn
     *            db connection
     * @param formInstIds
     *            表单实例ID列表
     * @return
     */
    protected List getFormInstances(Connection conn, List formInstIds) {
        String sql = null;
        int size = formInstIds.size();
        // An empty list returns at once without a query; with more IDs the IN clause gets one
        // placeholder per ID, as in getFormTemplateList.
        if (size == 0) {
            return new ArrayList();
        }
        if (size == 1) {
            sql = "select FORMINSTID,FORMDEFNAME,PARAMS,FORMDEFID,FORMINSTDATA from BFS_BFMS_FORMINST where FORMINSTID = ?";
        } else {
            StringBuffer sqlBuffer = new StringBuffer("select FORMINSTID,FORMDEFNAME,PARAMS,FORMDEFID,FORMINSTDATA from BFS_BFMS_FORMINST where FORMINSTID in (");
            sqlBuffer.append("?");
            for (int i = 1; i < size; i++) {
                sqlBuffer.append(",");
                sqlBuffer.append("?");
            }
            sqlBuffer.append(")");
            sql = sqlBuffer.toString();
        }

        Map resultMap = new HashMap();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = conn.prepareStatement(sql);
            for (int i = 0; i < size; i++) {
                // Elements are bound through String.valueOf and parseInt, but the ordering loop
                // below casts each one to String, so the list must hold Strings.
                stmt.setInt(i + 1, Integer.parseInt(String.valueOf(formInstIds.get(i))));
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                FormInstBean formInstBean = new FormInstBean();
                formInstBean.setFormInstID(rs.getInt("FORMINSTID"));
                formInstBean.setFormDefName(rs.getString("FORMDEFNAME"));
                formInstBean.setParams(rs.getString("PARAMS"));
                formInstBean.setFormDefID(rs.getInt("FORMDEFID"));
                MetaDataEngineForLob lob = new MetaDataEngineForLob();
                HashMap mapField = new HashMap();
                mapField.put("FORMINSTDATA", "CLOB");
                HashMap mapValues = lob.getLOB(conn, rs, mapField, new String[] { "FORMINSTDATA" });

                formInstBean.setFormInstData((String) mapValues.get("FORMINSTDATA"));

                // Beans are keyed by the decimal form of the stored ID, so a requested "007" finds
                // no match for the row with ID 7.
                resultMap.put(String.valueOf(formInstBean.getFormInstID()), formInstBean);
            }
        } catch (Exception e) {
            // Rows read before an error stay in resultMap; the IDs not reached map to null below.
            log.error(e.getMessage());
        } finally {
            DatabaseManager.closeResultSet(rs);
            DatabaseManager.closePreparedStatement(stmt);
        }
        List resultList = new ArrayList();
        // The output follows the caller's order, not the database order. A missing ID gives null,
        // and a repeated ID gives the same bean twice.
        for (Iterator iterator = formInstIds.iterator(); iterator.hasNext();) {
            String instId = (String) iterator.next();
            resultList.add(resultMap.get(instId));
        }
        return resultList;

    }

    /**
     * 向db 插入表单实例
     * 
     * @param conn
     *            db connection
     * @param inst
     *            表单实例对象
     * @return 0 表示成功，其他表示失败
     */
    protected int insertFormInstance(Connection conn, FormInstBean inst) {
        int ret = -1;
        // The row is inserted with FORMINSTDATA null, and the CLOB is written afterwards by
        // saveLOB, which finds the row through whereSQL; the row must exist first.
        String sql = "insert into BFS_BFMS_FORMINST" + " (FORMINSTID,BUSIKEY,FORMDEFNAME,FORMDEFID,BODEFID,CREATETIME,CREATOR,FORMINSTNAME,FORMINSTDESC,VERSIONSIGN,FORMINSTDATA,PARAMS)" + " values (?,?,?,?,?,?,?,?,?,?,?,?)";
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(sql);
            ps.setInt(1, inst.getFormInstID());
            ps.setString(2, inst.getBusiKey());
            ps.setString(3, inst.getFormDefName());
            ps.setInt(4, inst.getFormDefID());
            ps.setInt(5, inst.getBoDefID());
            ps.setTimestamp(6, inst.getCreateTime());
            ps.setString(7, inst.getCreator());
            ps.setString(8, inst.getFormInstName());
            ps.setString(9, inst.getFormInstDesc());
            ps.setString(10, inst.getVersionSign());
            ps.setString(11, null);
            ps.setString(12, inst.getParams());
            ps.executeUpdate();
            // 表单实例数据以CLOB方式单独保存
            MetaDataEngineForLob lob = new MetaDataEngineForLob();
            // For ID 105 the clause is FORMINSTID='105'.
            String whereSQL = "FORMINSTID='" + inst.getFormInstID() + "'";

            HashMap mapField = new HashMap();
            mapField.put("FORMINSTDATA", "CLOB");

            HashMap mapValue = new HashMap();
            mapValue.put("FORMINSTDATA", inst.getFormInstData());

            lob.saveLOB(conn, "BFS_BFMS_FORMINST", mapField, mapValue, whereSQL);
            // The return value is set once the form data has been saved as well.
            ret = 0;

        } catch (Exception e) {
            // Any failure returns -1. If the row insert succeeded but the LOB save failed, whether
            // that row remains depends on the caller's transaction handling of the connection.
            e.printStackTrace();
        } finally {
            DatabaseManager.closePreparedStatement(ps);
        }
        return ret;
    }

}
