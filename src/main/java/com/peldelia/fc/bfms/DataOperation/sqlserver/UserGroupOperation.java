/*
 * Returns one page of user groups whose PARENTID equals a given group id, from
 * BFS_BFMS_USER_GROUP, ordered by CREATETIME. Each row becomes a map with camel-case keys, not the
 * lower-case keys used by the other operations. A non-numeric begin or length gives an empty list;
 * any other failure is wrapped in a RuntimeException.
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
 * 用户组数据库操作工具
 *
 */
public class UserGroupOperation {

    public List getUserGroupListWithPage(String groupid, String begin, String length) {
        // groupid fills the PARENTID test in both the subquery and the outer query. For example,
        // begin "10" with length "10" skips the ten oldest child groups and returns the next ten.
        String sql = "select top (?) * from BFS_BFMS_USER_GROUP where "
                + "GROUPID not in (select top (?) GROUPID from BFS_BFMS_USER_GROUP "
                + "where PARENTID=? order by CREATETIME) "
                + "and PARENTID=? order by CREATETIME";
        ArrayList list = new ArrayList();
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            con = new DBOperation().getCon();
            ps = con.prepareStatement(sql);
            ps.setInt(1, Integer.parseInt(length));
            ps.setInt(2, Integer.parseInt(begin));
            ps.setString(3, groupid);
            ps.setString(4, groupid);
            rs = ps.executeQuery();
            while (rs.next()) {
                Map map = new HashMap();
                // Callers read these camel-case keys, such as groupId and parentId, so renaming
                // them changes the contract.
                map.put("groupId", rs.getString("GROUPID"));
                map.put("groupName", rs.getString("GROUPNAME"));
                map.put("depict", rs.getString("DEPICT"));
                map.put("createTime", rs.getString("CREATETIME"));
                map.put("parentId", rs.getString("PARENTID"));
                list.add(map);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return list;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            DatabaseManager.closeResultSet(rs);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(con);
        }
        return list;
    }
}
