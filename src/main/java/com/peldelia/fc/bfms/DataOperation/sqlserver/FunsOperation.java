/*
 * Returns one page of built-in function records from BFS_BFMS_FUNS, filtered by substring matches
 * on four columns and ordered by FUNCHNAME. An inner TOP (begin) query selects the FUNIDs before
 * the page, and the outer TOP (length) query returns the next rows under the same filters. A
 * failure inside the try prints its trace and is rethrown as a RuntimeException, so the caller
 * gets either the full result or an exception. The finally block still passes the resources to
 * DatabaseManager.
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
 * 内置函数数据库操作工具
 *
 */
public class FunsOperation {

    public ArrayList getFunsListWithPage(String funchname, String javaorjs, String funtype, String sysfun, String begin, String length) {
        ArrayList list = new ArrayList();
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            // Each filter is a "%value%" pattern. An empty string matches every non-null value, a
            // null argument becomes the pattern "%null%", and rows with NULL in any of the four
            // columns never match.
            String sql = "select top (?) * from BFS_BFMS_FUNS where "
                    + "FUNID not in (select top (?) FUNID from BFS_BFMS_FUNS "
                    + "where FUNCHNAME like ? AND JAVAORJS like ? AND FUNTYPE like ? AND SYSFUN like ? order by FUNCHNAME) "
                    + "and FUNCHNAME like ? AND JAVAORJS like ? AND FUNTYPE like ? AND SYSFUN like ? order by FUNCHNAME";
            con = new DBOperation().getCon();
            ps = con.prepareStatement(sql);
            // Placeholder order: 1 is the page size, 2 is the offset, 3 to 6 are the subquery
            // filters, and 7 to 10 repeat them for the outer query. The two groups must hold the
            // same values for the pages to line up.
            ps.setInt(1, Integer.parseInt(length));
            ps.setInt(2, Integer.parseInt(begin));
            ps.setString(3, "%" + funchname + "%");
            ps.setString(4, "%" + javaorjs + "%");
            ps.setString(5, "%" + funtype + "%");
            ps.setString(6, "%" + sysfun + "%");
            ps.setString(7, "%" + funchname + "%");
            ps.setString(8, "%" + javaorjs + "%");
            ps.setString(9, "%" + funtype + "%");
            ps.setString(10, "%" + sysfun + "%");
            rs = ps.executeQuery();
            while (rs.next()) {
                Map map = new HashMap();
                // The keys are the lower-case column names, and columns are read straight into
                // each map with no locals.
                map.put("funid", rs.getString("FUNID"));
                map.put("funname", rs.getString("FUNNAME"));
                map.put("funchname", rs.getString("FUNCHNAME"));
                map.put("javaorjs", rs.getString("JAVAORJS"));
                map.put("funtype", rs.getString("FUNTYPE"));
                map.put("fundesc", rs.getString("FUNDESC"));
                map.put("params", rs.getString("PARAMS"));
                map.put("sysfun", rs.getString("SYSFUN"));
                list.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            DatabaseManager.closeResultSet(rs);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(con);
        }
        return list;
    }
}
