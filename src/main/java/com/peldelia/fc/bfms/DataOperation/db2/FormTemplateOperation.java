/*
 * Reads one page of form template rows from DB2 tables and returns each row as a map keyed by
 * lowercase field names. Every method takes the domain id from a comma-separated string, numbers
 * the matching rows with ROW_NUMBER(), and keeps only numbers begin+1 through begin+length. Two
 * methods read the main template table and also reformat CREATETIME; one reads the test-database
 * copy. Each call opens its own connection and closes result set, statement and connection in its
 * finally block, so calls share no state.
 */
package com.peldelia.fc.bfms.DataOperation.db2;

import com.kp.db.DBOperation;
import com.peldelia.fc.common.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormTemplateOperation
{
    /**
     * 带分页的表单模板列表 查询同名多版本
     *
     * @param queryID    节点id
     * @param begin      开始索引
     * @param length     长度
     * @param type       查询类型
     * @param resultStr  逗号分割的字符串（creator,domainid）
     * @return           查询结果列表
     */
    public ArrayList getTemplateListWithPage(String queryID, String begin,
                                             String length, String type, String resultStr){
        //从resultStr中取出creator和domainid
        String[] part = resultStr.split(",");
        String creator = part[0];
        // part[1] supplies the domain id; a string with no comma throws
        // ArrayIndexOutOfBoundsException here, and a null string throws NullPointerException at
        // split, both before the try and so straight to the caller.
        String domainid = part[1];

        //select
        String sql = "SELECT * FROM "
                + "(SELECT ROW_NUMBER() over(ORDER BY FORMDEFNAME, VERSIONSIGN, FORMDEFID) as a,BFS_BFMS_FORMTEMPLATE_TMP.* "
                + "FROM BFS_BFMS_FORMTEMPLATE_TMP "
                + "WHERE DOMAINID=? AND NAMESPACEID=? ORDER BY FORMDEFNAME,VERSIONSIGN) as temp "
                + "where a<=? and a>=? ORDER BY a";

        //数据库连接对象
        ArrayList list = new ArrayList();
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // A zero-based offset becomes an inclusive row-number range: begin "0", length "10" gives
        // min 1 and max 10; begin "20", length "10" gives rows 21 to 30. Parsing is outside the
        // try, so a non-numeric or null begin or length throws NumberFormatException to the
        // caller.
        int min = Integer.parseInt(begin)+1;
        int max = Integer.parseInt(begin)+ Integer.parseInt(length);
        try {
            //增加查询条件和动态分页条件 通过id查询
            con = new DBOperation().getCon();
            // Rows are numbered by FORMDEFNAME, VERSIONSIGN, then FORMDEFID, so rows with equal
            // name and version keep a fixed order and page edges fall in the same place on every
            // call; the page's final order comes from the outer ORDER BY a.
            ps = con.prepareStatement(sql);
            ps.setString(1,domainid);
            ps.setString(2,queryID);
            // Placeholder 3 is the upper bound (a<=?) and 4 the lower bound, so max is bound
            // before min; swapping them returns an empty page whenever length is above 1.
            ps.setInt(3, max);
            ps.setInt(4, min);

            rs = ps.executeQuery();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            //返回所需要的数据
            while (rs.next()) {
                Map map = new HashMap();
                map.put("formdefid", rs.getString("FORMDEFID"));
                map.put("formdefname", rs.getString("FORMDEFNAME"));
                map.put("formchname", rs.getString("FORMCHNAME"));
                map.put("versionsign", rs.getString("VERSIONSIGN"));
                map.put("currentstate", rs.getString("CURRENTSTATE"));
                // Parsing and reformatting normalizes CREATETIME to yyyy-MM-dd HH:mm:ss; parse
                // reads only the leading date and time, so trailing fractional seconds are
                // dropped. A null or unparsable value throws, which ends the loop.
                String time = df.format(df.parse(rs.getString("CREATETIME")));
                map.put("createtime", time);
                map.put("versiondesc", rs.getString("VERSIONDESC"));
                map.put("description", rs.getString("DESCRIPTION"));
                map.put("refbodefid", rs.getString("REFBODEFID"));
                map.put("formtype", rs.getString("FORMTYPE"));
                list.add(map);
            }
        } catch (Exception ex) {
            // Any exception inside the try, a date parse failure included, is printed, and the
            // method still returns the rows added before it, possibly none.
            ex.printStackTrace();
        } finally {
            DatabaseManager.closeResultSet(rs);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(con);
        }

        return list;

    }

    /**
     * 带分页的测试库表单模板列表
     *
     * @param queryID    节点id
     * @param begin      开始索引
     * @param length     长度
     * @param type       查询类型
     * @param resultStr  逗号分割的字符串（creator,domainid）
     * @return           查询结果列表
     */
    public ArrayList getTemplateTestdbListWithPage(String queryID, String begin,
                                                   String length, String type, String resultStr){
        //从resultStr中取出creator和domainid
        String[] part = resultStr.split(",");
        String creator = part[0];
        String domainid = part[1];

        //select
        String sql = "SELECT * FROM "
                + "(SELECT ROW_NUMBER() over(ORDER BY FORMDEFNAME, VERSIONSIGN, FORMDEFID) as a,BFS_BFMS_FORMTEMPLATE_TMP_TEST.* "
                + "FROM BFS_BFMS_FORMTEMPLATE_TMP_TEST "
                + "WHERE DOMAINID=? AND NAMESPACEID=? ORDER BY FORMDEFNAME,VERSIONSIGN) as temp "
                + "where a<=? and a>=? ORDER BY a";

        //数据库连接对象
        ArrayList list = new ArrayList();
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        int min = Integer.parseInt(begin)+1;
        int max = Integer.parseInt(begin)+ Integer.parseInt(length);
        try {
            //增加查询条件和动态分页条件
            con = new DBOperation().getCon();
            ps = con.prepareStatement(sql);
            ps.setString(1,domainid);
            ps.setString(2,queryID);
            ps.setInt(3, max);
            ps.setInt(4, min);

            rs = ps.executeQuery();
            //返回所需要的数据
            while (rs.next()) {
                Map map = new HashMap();
                map.put("formdefid", rs.getString("FORMDEFID"));
                map.put("formdefname", rs.getString("FORMDEFNAME"));
                map.put("formchname", rs.getString("FORMCHNAME"));
                map.put("versionsign", rs.getString("VERSIONSIGN"));
                map.put("currentstate", rs.getString("CURRENTSTATE"));
                // Unlike the main-table methods, CREATETIME is copied as the driver returns it,
                // with no reformatting, so a null value is stored and does not end the loop.
                map.put("createtime", rs.getString("CREATETIME"));
                map.put("versiondesc", rs.getString("VERSIONDESC"));
                map.put("description", rs.getString("DESCRIPTION"));
                // This table's BODEFID column goes under the key "bodefid", while the main-table
                // methods use "refbodefid", so callers reading both kinds of list must check both
                // keys.
                map.put("bodefid", rs.getString("BODEFID"));
                map.put("formtype", rs.getString("FORMTYPE"));
                list.add(map);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            DatabaseManager.closeResultSet(rs);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(con);
        }

        return list;

    }

    /**
     * Same paging as getTemplateListWithPage, but filters come from queryMap: each key present
     * among NAMESPACEID, FORMDEFNAME, FORMCHNAME and VERSIONSIGN adds an AND condition, the last
     * three matched as substrings. With an empty map only the domain filter applies.
     */
    public ArrayList getTemplateListExtWithPage(Map queryMap, String begin,
                                                String length, String type, String resultStr){
        //从resultStr中取出creator和domainid
        String[] part = resultStr.split(",");
        String creator = part[0];
        String domainid = part[1];

        //select
        String sql = "SELECT * FROM "
                + "(SELECT ROW_NUMBER() over(ORDER BY FORMDEFNAME, VERSIONSIGN, FORMDEFID) as a,BFS_BFMS_FORMTEMPLATE_TMP.* "
                + "FROM BFS_BFMS_FORMTEMPLATE_TMP "
                + " WHERE DOMAINID=? ";

        //数据库连接对象
        ArrayList list = new ArrayList();
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        int min = Integer.parseInt(begin)+1;
        int max = Integer.parseInt(begin)+ Integer.parseInt(length);
        // The suffix closes the derived table opened in sql, so it must be appended after every
        // condition. max and min are ints, so concatenating them puts only digits into the SQL.
        String sqlsuffix = " ORDER BY FORMDEFNAME,VERSIONSIGN) as temp where a<=" + max + " and a>=" + min + " ORDER BY a";
        //按占位符顺序保存的查询参数
        List params = new ArrayList();
        // params must grow in the same order as placeholders are added: domainid fills 1, then
        // each present key fills the next. For a map with NAMESPACEID and FORMCHNAME "x", params
        // is [domainid, namespace, "%x%"], bound to 1, 2, 3.
        params.add(domainid);
        try {
            //增加查询条件和动态分页条件 通过id查询

            if (queryMap.containsKey("NAMESPACEID")) {
                sql += " and NAMESPACEID=?";
                params.add(queryMap.get("NAMESPACEID"));
            }
            if (queryMap.containsKey("FORMDEFNAME")) {
                sql += " and FORMDEFNAME like ?";
                params.add("%" + queryMap.get("FORMDEFNAME") + "%");
            }
            if (queryMap.containsKey("FORMCHNAME")) {
                sql += " and FORMCHNAME like ?";
                params.add("%" + queryMap.get("FORMCHNAME") + "%");
            }
            if (queryMap.containsKey("VERSIONSIGN")) {
                sql += " and VERSIONSIGN like ?";
                params.add("%" + queryMap.get("VERSIONSIGN") + "%");
            }

            sql += sqlsuffix;

            con = new DBOperation().getCon();
            ps = con.prepareStatement(sql);
            for (int i = 0; i < params.size(); i++) {
                ps.setObject(i + 1, params.get(i));
            }

            rs = ps.executeQuery();
            SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            //返回所需要的数据
            while (rs.next()) {
                Map map = new HashMap();
                map.put("formdefid", rs.getString("FORMDEFID"));
                map.put("formdefname", rs.getString("FORMDEFNAME"));
                map.put("formchname", rs.getString("FORMCHNAME"));
                map.put("versionsign", rs.getString("VERSIONSIGN"));
                map.put("currentstate", rs.getString("CURRENTSTATE"));
                String time = df1.format(df1.parse(rs.getString("CREATETIME")));
                map.put("createtime", time);
                map.put("versiondesc", rs.getString("VERSIONDESC"));
                map.put("description", rs.getString("DESCRIPTION"));
                map.put("refbodefid", rs.getString("REFBODEFID"));
                map.put("formtype", rs.getString("FORMTYPE"));
                list.add(map);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            DatabaseManager.closeResultSet(rs);
            DatabaseManager.closeStatement(ps);
            DatabaseManager.closeConnection(con);
        }

        return list;

    }




}
