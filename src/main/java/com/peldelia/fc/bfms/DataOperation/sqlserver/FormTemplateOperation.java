/*
 * Reads pages of form template rows from BFS_BFMS_FORMTEMPLATE_TMP for one domain and returns them
 * as lists of maps keyed by lower-case column names. All three methods page the same way. An inner
 * TOP (begin) query selects the FORMDEFIDs that come before the page, and the outer TOP (length)
 * query skips those FORMDEFIDs under the same filter and FORMDEFNAME,VERSIONSIGN order, which
 * yields rows begin+1 to begin+length. The domain id is the second comma-separated part of
 * resultString. Each call opens its own connection, releases it through DatabaseManager in
 * finally, and on an exception inside the try prints the trace and returns the rows gathered so
 * far.
 */
package com.peldelia.fc.bfms.DataOperation.sqlserver;

import com.kp.db.DBOperation;
import com.peldelia.fc.common.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表单模板数据库操作工具
 *
 */
public class FormTemplateOperation {

    /**
     * Returns one page of templates in the caller's domain whose NAMESPACEID equals queryID. begin
     * is the zero-based row offset and length is the page size; both are parsed as integers inside
     * the try, so non-numeric values give an empty list.
     */
    public ArrayList getTemplateListWithPage(String queryID, String begin, String length, String type, String resultString) {
        // resultString must have at least two comma-separated parts: "u1,d1" gives domainid "d1".
        // With fewer parts the index throws before the try, and that exception reaches the caller.
        String[] resultArray = resultString.split(",");
        String creator = resultArray[0];
        String domainid = resultArray[1];
        String sql = "";
        if (type.equals("namespaceid")) {
            // Worked example: with begin "20" and length "10", the subquery takes the first 20
            // FORMDEFIDs in FORMDEFNAME,VERSIONSIGN order, and the outer query returns the next
            // 10, that is rows 21 to 30. With begin "0", TOP (0) excludes nothing, so the first
            // page comes back. The inner and outer filters and orderings must stay identical, or
            // the excluded set no longer matches the page boundary.
            sql = "select top (?) * from BFS_BFMS_FORMTEMPLATE_TMP where "
                    + "FORMDEFID not in (select top (?) FORMDEFID from BFS_BFMS_FORMTEMPLATE_TMP "
                    + "where DOMAINID=? AND NAMESPACEID=? order by FORMDEFNAME,VERSIONSIGN) "
                    + "and DOMAINID=? AND NAMESPACEID=? order by FORMDEFNAME,VERSIONSIGN";
        } else {
            sql = "select top (?) * from BFS_BFMS_FORMTEMPLATE_TMP where "
                    + "FORMDEFID not in (select top (?) FORMDEFID from BFS_BFMS_FORMTEMPLATE_TMP "
                    + "where DOMAINID=? AND NAMESPACEID=? order by FORMDEFNAME,VERSIONSIGN) "
                    + "and DOMAINID=? AND NAMESPACEID=? order by FORMDEFNAME,VERSIONSIGN";
        }
        ArrayList list = new ArrayList();
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            con = new DBOperation().getCon();
            ps = con.prepareStatement(sql);
            // Placeholder order: 1 is the outer page size, 2 is the inner offset, 3 and 4 are the
            // subquery's DOMAINID and NAMESPACEID, and 5 and 6 repeat the same two values for the
            // outer query.
            ps.setInt(1, Integer.parseInt(length));
            ps.setInt(2, Integer.parseInt(begin));
            ps.setString(3, domainid);
            ps.setString(4, queryID);
            ps.setString(5, domainid);
            ps.setString(6, queryID);
            rs = ps.executeQuery();
            // Every row becomes a new map. Its keys include refbodefid, which
            // getTemplateTestdbListWithPage does not return.
            while (rs.next()) {
                Map map = new HashMap();
                String FORMDEFID = rs.getString("FORMDEFID");
                String FORMDEFNAME = rs.getString("FORMDEFNAME");
                String FORMCHNAME = rs.getString("FORMCHNAME");
                String DESCRIPTION = rs.getString("DESCRIPTION");
                String VERSIONSIGN = rs.getString("VERSIONSIGN");
                String VERSIONDESC = rs.getString("VERSIONDESC");
                String CURRENTSTATE = rs.getString("CURRENTSTATE");
                String CREATETIME = rs.getString("CREATETIME");
                String REFBODEFID = rs.getString("REFBODEFID");
                String FORMTYPE = rs.getString("FORMTYPE");
                map.put("formdefid", FORMDEFID);
                map.put("formdefname", FORMDEFNAME);
                map.put("formchname", FORMCHNAME);
                map.put("versionsign", VERSIONSIGN);
                map.put("currentstate", CURRENTSTATE);
                map.put("createtime", CREATETIME);
                map.put("versiondesc", VERSIONDESC);
                map.put("description", DESCRIPTION);
                map.put("formtype", FORMTYPE);
                map.put("refbodefid", REFBODEFID);
                list.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        } finally {
            DatabaseManager.closeResultSet(rs);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(con);
        }
        return list;
    }


    /**
     * Pages the same way as getTemplateListWithPage, but type decides which column queryID is
     * matched against. "namespaceid" compares it with NAMESPACEID; any other value compares it
     * exactly with FORMDEFNAME. A null type throws a NullPointerException before the try.
     */
    public ArrayList getTemplateTestdbListWithPage(String queryID, String begin, String length, String type, String resultString) {
        String[] resultArray = resultString.split(",");
        String creator = resultArray[0];
        String domainid = resultArray[1];
        String sql = "";
        if (type.equals("namespaceid")) {
            sql = "select top (?) * from BFS_BFMS_FORMTEMPLATE_TMP where "
                    + "FORMDEFID not in (select top (?) FORMDEFID from BFS_BFMS_FORMTEMPLATE_TMP "
                    + "where DOMAINID=? AND NAMESPACEID=? order by FORMDEFNAME,VERSIONSIGN) "
                    + "and DOMAINID=? AND NAMESPACEID=? order by FORMDEFNAME,VERSIONSIGN";
        } else {
            // Here every row has the single FORMDEFNAME given in queryID, so the
            // FORMDEFNAME,VERSIONSIGN ordering comes down to paging through that form's versions
            // by VERSIONSIGN.
            sql = "select top (?) * from BFS_BFMS_FORMTEMPLATE_TMP where "
                    + "FORMDEFID not in (select top (?) FORMDEFID from BFS_BFMS_FORMTEMPLATE_TMP "
                    + "where DOMAINID=? AND FORMDEFNAME=? order by FORMDEFNAME,VERSIONSIGN) "
                    + "and DOMAINID=? AND FORMDEFNAME=? order by FORMDEFNAME,VERSIONSIGN";
        }
        ArrayList list = new ArrayList();
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            con = new DBOperation().getCon();
            ps = con.prepareStatement(sql);
            // Both statements keep their filter value at positions 4 and 6, so one binding
            // sequence serves either branch.
            ps.setInt(1, Integer.parseInt(length));
            ps.setInt(2, Integer.parseInt(begin));
            ps.setString(3, domainid);
            ps.setString(4, queryID);
            ps.setString(5, domainid);
            ps.setString(6, queryID);
            rs = ps.executeQuery();
            while (rs.next()) {
                Map map = new HashMap();
                // REFBODEFID is not read, so the maps from this method have nine keys instead of
                // ten.
                String FORMDEFID = rs.getString("FORMDEFID");
                String FORMDEFNAME = rs.getString("FORMDEFNAME");
                String FORMCHNAME = rs.getString("FORMCHNAME");
                String DESCRIPTION = rs.getString("DESCRIPTION");
                String VERSIONSIGN = rs.getString("VERSIONSIGN");
                String VERSIONDESC = rs.getString("VERSIONDESC");
                String CURRENTSTATE = rs.getString("CURRENTSTATE");
                String CREATETIME = rs.getString("CREATETIME");
                String FORMTYPE = rs.getString("FORMTYPE");
                map.put("formdefid", FORMDEFID);
                map.put("formdefname", FORMDEFNAME);
                map.put("formchname", FORMCHNAME);
                map.put("versionsign", VERSIONSIGN);
                map.put("currentstate", CURRENTSTATE);
                map.put("createtime", CREATETIME);
                map.put("versiondesc", VERSIONDESC);
                map.put("description", DESCRIPTION);
                map.put("formtype", FORMTYPE);
                list.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        } finally {
            DatabaseManager.closeResultSet(rs);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(con);
        }
        return list;
    }

    /**
     * Builds the filter from queryMap. Only the keys NAMESPACEID, FORMDEFNAME, FORMCHNAME and
     * VERSIONSIGN are read: the first as an exact match, the other three as substring LIKE
     * matches. Other keys are ignored, and an empty map leaves only the DOMAINID condition.
     */
    public ArrayList getTemplateListExtWithPage(Map queryMap, String begin, String length, String type, String resultString) {
        String[] resultArray = resultString.split(",");
        String creator = resultArray[0];
        String domainid = resultArray[1];
        String sql = "";
        String sqlWhere = "";
        // 条件参数按顺序记录，子查询和外层查询各绑定一次
        List<String> whereParams = new ArrayList<String>();
        // The keys are checked in this fixed order, and whereParams grows in the same order as the
        // placeholders in sqlWhere; the binding loops depend on that. A key that is present but
        // mapped to null still adds a condition: String.valueOf gives "null", and the LIKE keys
        // put "null" into the pattern.
        if(queryMap.containsKey("NAMESPACEID")){sqlWhere+=" and NAMESPACEID=?";whereParams.add(String.valueOf(queryMap.get("NAMESPACEID")));}
        // For example, FORMDEFNAME "order" becomes the pattern "%order%". A % or _ inside the
        // value is passed through unchanged, so the database treats it as a LIKE wildcard.
        if(queryMap.containsKey("FORMDEFNAME")){sqlWhere+=" and FORMDEFNAME like ?";whereParams.add("%"+queryMap.get("FORMDEFNAME")+"%");}
        if(queryMap.containsKey("FORMCHNAME")){sqlWhere+=" and FORMCHNAME like ?";whereParams.add("%"+queryMap.get("FORMCHNAME")+"%");}
        if(queryMap.containsKey("VERSIONSIGN")){sqlWhere+=" and VERSIONSIGN like ?";whereParams.add("%"+queryMap.get("VERSIONSIGN")+"%");}
        if (type.equals("namespaceid")) {
            sql = "select top (?) * from BFS_BFMS_FORMTEMPLATE_TMP where "
                    + "FORMDEFID not in (select top (?) FORMDEFID from BFS_BFMS_FORMTEMPLATE_TMP "
                    + "where DOMAINID=?";
            // sqlWhere is appended twice: once inside the subquery before its order by, and once
            // after the outer DOMAINID. With only NAMESPACEID set, the statement reads "... where
            // DOMAINID=? and NAMESPACEID=? order by ...) and DOMAINID=? and NAMESPACEID=? order by
            // ...".
            sql+=sqlWhere;
            sql+=" order by FORMDEFNAME,VERSIONSIGN) and DOMAINID=?";
            sql+=sqlWhere + " order by FORMDEFNAME,VERSIONSIGN";
        } else {
            sql = "select top (?) * from BFS_BFMS_FORMTEMPLATE_TMP where "
                    + "FORMDEFID not in (select top (?) FORMDEFID from BFS_BFMS_FORMTEMPLATE_TMP "
                    + "where DOMAINID=?";
            sql+=sqlWhere;
            sql+=" order by FORMDEFNAME,VERSIONSIGN) and DOMAINID=?";
            sql+=sqlWhere + " order by FORMDEFNAME,VERSIONSIGN";
        }
        ArrayList list = new ArrayList();
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            con = new DBOperation().getCon();
            ps = con.prepareStatement(sql);
            ps.setInt(1, Integer.parseInt(length));
            ps.setInt(2, Integer.parseInt(begin));
            // Index 3 is the subquery DOMAINID. With two conditions, e.g. NAMESPACEID and
            // FORMDEFNAME, the subquery takes 4 and 5, the outer DOMAINID takes 6 and the outer
            // query takes 7 and 8.
            int index = 3;
            ps.setString(index++, domainid);
            // These are the subquery's filter values, bound right after its DOMAINID.
            for (String param : whereParams) {
                ps.setString(index++, param);
            }
            ps.setString(index++, domainid);
            // The outer query repeats sqlWhere word for word, so whereParams is bound again in the
            // same order after the outer DOMAINID.
            for (String param : whereParams) {
                ps.setString(index++, param);
            }
            rs = ps.executeQuery();
            // The maps have the same ten keys as in getTemplateListWithPage, including refbodefid.
            while (rs.next()) {
                Map map = new HashMap();
                String FORMDEFID = rs.getString("FORMDEFID");
                String FORMDEFNAME = rs.getString("FORMDEFNAME");
                String FORMCHNAME = rs.getString("FORMCHNAME");
                String DESCRIPTION = rs.getString("DESCRIPTION");
                String VERSIONSIGN = rs.getString("VERSIONSIGN");
                String VERSIONDESC = rs.getString("VERSIONDESC");
                String CURRENTSTATE = rs.getString("CURRENTSTATE");
                String CREATETIME = rs.getString("CREATETIME");
                String REFBODEFID = rs.getString("REFBODEFID");
                String FORMTYPE = rs.getString("FORMTYPE");
                map.put("formdefid", FORMDEFID);
                map.put("formdefname", FORMDEFNAME);
                map.put("formchname", FORMCHNAME);
                map.put("versionsign", VERSIONSIGN);
                map.put("currentstate", CURRENTSTATE);
                map.put("createtime", CREATETIME);
                map.put("versiondesc", VERSIONDESC);
                map.put("description", DESCRIPTION);
                map.put("formtype", FORMTYPE);
                map.put("refbodefid", REFBODEFID);
                list.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        } finally {
            DatabaseManager.closeResultSet(rs);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(con);
        }
        return list;
    }
}
