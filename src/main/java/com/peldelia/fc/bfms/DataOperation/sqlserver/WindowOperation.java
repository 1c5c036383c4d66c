/*
 * Reads one page of window templates from BFS_BFMS_WINDOWS whose WINDOWNAME and WINDOWURL contain
 * the given texts, ordered by WINDOWNAME. The method opens its own connection, builds a NOT IN
 * paging query, copies each row into a map with lowercase keys and closes the JDBC resources in
 * finally. Any failure is printed, and the rows gathered so far are returned, possibly none.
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

/** 抽取 BFS_BFMS_WINDOWS 表的 DataOperation suite。 */
public class WindowOperation {

    /*
     * method name: getWinListWithPage
     *
     * params: (1) query_windowname 窗口名模糊查询(2) query_windowurl 窗口url模糊查询 (3) begin
     * 查询下页起始（分页）(4) length 查询的条数
     *
     * return: (1) 窗口信息列表
     *
     * 针对窗口模版信息进行窗口名和窗口url的模糊查询并带有分页功能
     *
     */
    public ArrayList getWinListWithPage(String query_windowname, String query_windowurl, String begin, String length) {

        // Holds one HashMap per row in query order, and is returned even when nothing matches or
        // the query fails.
        ArrayList list = new ArrayList();
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        // begin and length are parsed inside the try, so a non-numeric value is caught below and
        // an empty list comes back. The subquery picks the first begin matching WINDOWIDs by
        // WINDOWNAME, and the outer query takes the next length rows not among them; begin=20 and
        // length=10 skip 20 rows and return rows 21–30.
        try {
            //拼写SQL语句
            String sql = "select top " + Integer.parseInt(length) + " * from BFS_BFMS_WINDOWS where "
                + "WINDOWID not in (select top " + Integer.parseInt(begin) + " WINDOWID from BFS_BFMS_WINDOWS "
                + "where WINDOWNAME like ? AND WINDOWURL like ? order by WINDOWNAME) "
                + "and WINDOWNAME like ? AND WINDOWURL like ? order by WINDOWNAME";

            //执行SQL语句并存储相关数据
            con = (new DBOperation()).getCon();
            ps = con.prepareStatement(sql);
            // Parameters 1–2 filter the subquery and 3–4 the outer query with the same patterns,
            // so both rank the same set of rows. A null text becomes the pattern %null%.
            ps.setString(1, "%" + query_windowname + "%");
            ps.setString(2, "%" + query_windowurl + "%");
            ps.setString(3, "%" + query_windowname + "%");
            ps.setString(4, "%" + query_windowurl + "%");
            rs = ps.executeQuery();

            while (rs.next()) {
                Map map = new HashMap();
                map.put("windowid", rs.getString("WINDOWID"));
                map.put("windowname", rs.getString("WINDOWNAME"));
                map.put("windowchname", rs.getString("WINDOWCHNAME"));
                map.put("windowurl", rs.getString("WINDOWURL"));
                map.put("params", rs.getString("PARAMS"));
                list.add(map);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //关闭数据库连接
            DatabaseManager.closeResultSet(rs);
            // Closed in reverse order of opening: result set, then statement, then connection.
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(con);
        }
        return list;
    }

}
