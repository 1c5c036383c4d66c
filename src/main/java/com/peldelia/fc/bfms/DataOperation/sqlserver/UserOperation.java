/*
 * Returns one page of users from BFS_BFMS_USER whose CHNAME contains the given text, ordered by
 * CHNAME, as maps with userId, uName and chName. Paging uses an inner TOP (begin) query over
 * USERID and an outer TOP (length) query with the same filter. Failures inside the try print a
 * trace and are rethrown wrapped in a RuntimeException.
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
 * 用户数据库操作工具
 *
 */
public class UserOperation {

    public List getUserListWithPage(String name, String begin, String length) {
        String sql = "select top (?) * from BFS_BFMS_USER where "
                + "USERID not in (select top (?) USERID from BFS_BFMS_USER "
                + "where CHNAME like ? order by CHNAME) "
                + "and CHNAME like ? order by CHNAME";
        ArrayList list = new ArrayList();
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // This parsing happens before the try, so a non-numeric begin or length reaches the caller
        // as a bare NumberFormatException, not wrapped.
        int min = Integer.parseInt(begin) + 1;
        int max = Integer.parseInt(begin) + Integer.parseInt(length);
        try {
            con = new DBOperation().getCon();
            ps = con.prepareStatement(sql);
            ps.setInt(1, Integer.parseInt(length));
            ps.setInt(2, Integer.parseInt(begin));
            // name "zh" becomes "%zh%". An empty name matches every non-null CHNAME, and a null
            // name becomes "%null%". The same pattern must go into both placeholders.
            ps.setString(3, "%" + name + "%");
            ps.setString(4, "%" + name + "%");
            rs = ps.executeQuery();
            while (rs.next()) {
                Map map = new HashMap();
                map.put("userId", rs.getString("USERID"));
                map.put("uName", rs.getString("UNAME"));
                map.put("chName", rs.getString("CHNAME"));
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
