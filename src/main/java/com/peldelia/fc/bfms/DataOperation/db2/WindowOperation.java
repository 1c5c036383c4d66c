/*
 * Reads one page of window definitions from BFS_BFMS_WINDOWS whose name and URL contain given
 * texts, returning id, names, URL and params for each row as a map.
 */
package com.peldelia.fc.bfms.DataOperation.db2;

import com.kp.db.DBOperation;
import com.peldelia.fc.common.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WindowOperation
{
    /**
     * 带分页的查询所有窗口
     *
     * @param query_windowname 窗口名称
     * @param query_windowurl  窗口url
     * @param begin            开始索引
     * @param length           长度
     * @return                 所有结果
     */
    public ArrayList getWinListWithPage(String query_windowname, String query_windowurl,
                                        String begin, String length){
        ArrayList list = new ArrayList();
        //模糊查询
        query_windowname = '%' + query_windowname + '%';
        query_windowurl = '%' + query_windowurl + '%';

        //select
        String sql = "SELECT * FROM "
                + "(SELECT ROW_NUMBER() over(ORDER BY WINDOWNAME, WINDOWID) as a,BFS_BFMS_WINDOWS.* "
                + "FROM BFS_BFMS_WINDOWS "
                + "WHERE WINDOWNAME LIKE ? AND WINDOWURL LIKE ? ORDER BY WINDOWNAME) as temp "
                + "where a<=? and a>=? ORDER BY a";

        //数据库连接对象
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        int min = Integer.parseInt(begin)+1;
        // The zero-based offset becomes an inclusive range: begin "40", length "20" gives min 41
        // and max 60. NumberFormatException from bad input is thrown before the try.
        int max = Integer.parseInt(begin)+ Integer.parseInt(length);
        try {
            //增加查询条件和动态分页条件
            con = new DBOperation().getCon();
            // WINDOWID breaks ties in ROW_NUMBER, so equal names keep a stable order across pages;
            // max fills a<=? at position 3 and min fills a>=? at position 4.
            ps = con.prepareStatement(sql);
            ps.setString(1, query_windowname);
            ps.setString(2, query_windowurl);
            ps.setInt(3, max);
            ps.setInt(4, min);

            rs = ps.executeQuery();

            //返回所需要的数据
            while (rs.next()) {
                Map map = new HashMap();
                map.put("windowid", rs.getString("WINDOWID"));
                map.put("windowname", rs.getString("WINDOWNAME"));
                map.put("windowchname", rs.getString("WINDOWCHNAME"));
                map.put("windowurl", rs.getString("WINDOWURL"));
                map.put("params", rs.getString("PARAMS"));
                list.add(map);
            }
        } catch (Exception ex) {
            // Failures are rethrown, so an error is not mistaken for an empty or partial result.
            throw new RuntimeException(ex);
        } finally {
            DatabaseManager.closeResultSet(rs);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(con);
        }

        return list;

    }

}
