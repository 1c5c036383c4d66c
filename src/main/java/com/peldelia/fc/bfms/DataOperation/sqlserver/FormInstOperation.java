/*
 * Pages through rows of BFS_BFMS_FORMINST whose FORMDEFNAME equals a given name, using SQL Server
 * row_number() numbering, and turns each row into a map keyed by lower-case column names. Each
 * call opens its own connection through DBOperation, binds the name and a row range, and in the
 * finally block hands the result set, statement and connection to DatabaseManager for closing. An
 * exception inside the try prints its stack trace and returns the rows gathered so far, so an
 * error can look like a short or empty page.
 */
package com.peldelia.fc.bfms.DataOperation.sqlserver;

import com.kp.db.DBOperation;
import com.peldelia.fc.common.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 表单数据库操作工具
 *
 */
public class FormInstOperation {

    /**
     * 分页获取FORMDEFNAME为queryID的表单实例
     * @param queryID 表单名称
     * @param begin 开始
     * @param length 长度
     * @return ArrayList
     */
    public ArrayList getInstListWithPage(String queryID, String begin, String length) {
        // 按行号取第 begin+1 到 begin+length 条记录
        String sql = "SELECT * FROM (SELECT row_number() over (ORDER BY FORMDEFNAME)  rn ,* FROM  BFS_BFMS_FORMINST WHERE FORMDEFNAME=?) a where a.rn>=? and a.rn<=?";
        ArrayList list = new ArrayList();
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        // begin is a zero-based offset, turned into a one-based inclusive range for rn: begin "0"
        // with length "10" gives rows 1 to 10, and begin "20" with length "10" gives rows 21 to
        // 30. A non-numeric value throws here, before the try, so the NumberFormatException
        // reaches the caller instead of producing an empty list.
        int min = Integer.parseInt(begin) + 1;
        int max = Integer.parseInt(begin) + Integer.parseInt(length);
        try {
            con = new DBOperation().getCon();
            ps = con.prepareStatement(sql);
            ps.setString(1, queryID);
            ps.setInt(2, min);
            ps.setInt(3, max);
            rs = ps.executeQuery();
            // Each row gets a new HashMap. Eleven columns are copied, and the helper column rn is
            // left out.
            while (rs.next()) {
                Map map = new HashMap();
                String FORMINSTID = rs.getString("FORMINSTID");
                String BUSIKEY = rs.getString("BUSIKEY");
                String FORMDEFNAME = rs.getString("FORMDEFNAME");
                String VERSIONSIGN = rs.getString("VERSIONSIGN");
                String FORMDEFID = rs.getString("FORMDEFID");
                String BODEFID = rs.getString("BODEFID");
                String CREATETIME = rs.getString("CREATETIME");
                String CREATOR = rs.getString("CREATOR");
                String FORMINSTNAME = rs.getString("FORMINSTNAME");
                String FORMINSTDESC = rs.getString("FORMINSTDESC");
                String FORMINSTDATA = rs.getString("FORMINSTDATA");
                map.put("forminstid", FORMINSTID);
                map.put("busikey", BUSIKEY);
                map.put("formdefname", FORMDEFNAME);
                map.put("versionsign", VERSIONSIGN);
                map.put("formdefid", FORMDEFID);
                map.put("bodefid", BODEFID);
                map.put("createtime", CREATETIME);
                map.put("creator", CREATOR);
                map.put("forminstname", FORMINSTNAME);
                map.put("forminstdesc", FORMINSTDESC);
                map.put("forminstdata", FORMINSTDATA);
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
