/*
 * Reads one page of the user groups under a parent group, newest first, and returns each as a map
 * with camel-case keys and CREATETIME normalized to yyyy-MM-dd HH:mm:ss.
 */
package com.peldelia.fc.bfms.DataOperation.db2;

import com.kp.db.DBOperation;
import com.peldelia.fc.common.DatabaseManager;
import com.peldelia.fc.common.DatabaseUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserGroupOperation
{
    /**
     * 带分页响应查询 列表
     *
     * @param groupid 父组id
     * @param begin 开始索引
     * @param length 条目数
     * @return 返回值
     */
    public List getUserGroupListWithPage(String groupid, String begin,
                                         String length) {

        String sql = "SELECT * FROM "
                + "(SELECT ROW_NUMBER() over(ORDER BY CREATETIME DESC, GROUPID) as a,BFS_BFMS_USER_GROUP.* "
                + "FROM BFS_BFMS_USER_GROUP "
                + "WHERE PARENTID=?  ORDER BY CREATETIME DESC) as temp "
                + "where a<=? and a>=? ORDER BY a";

        //数据库连接对象
        ArrayList list = new ArrayList();
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        int min = Integer.parseInt(begin)+1;
        // begin "0", length "20" gives min 1 and max 20, bound as upper then lower bound to match
        // a<=? and a>=?. Parsing is outside the try, so non-numeric input throws
        // NumberFormatException uncaught.
        int max = Integer.parseInt(begin)+ Integer.parseInt(length);
        try {
            //增加查询条件和动态分页条件 通过id查询
            con = new DBOperation().getCon();
            // Numbering orders by CREATETIME DESC with GROUPID as tie-break, so groups created at
            // the same moment keep a fixed order and are neither repeated nor skipped between
            // pages.
            ps = con.prepareStatement(sql);
            ps.setString(1, groupid);
            ps.setInt(2, max);
            ps.setInt(3, min);

            rs = ps.executeQuery();
            // One SimpleDateFormat serves every row of this call; it stays local because
            // SimpleDateFormat is not thread-safe.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            //返回所需要的数据
            while (rs.next()) {
                Map map = new HashMap();
                map.put("groupId", rs.getString("GROUPID"));
                map.put("groupName", rs.getString("GROUPNAME"));
                map.put("depict", rs.getString("DEPICT"));
                // Formatting normalizes CREATETIME to yyyy-MM-dd HH:mm:ss and drops trailing
                // fractional seconds. A null or unparsable value is kept as read.
                String time = DatabaseUtil.reformat(df, rs.getString("CREATETIME"));
                map.put("createTime", time);
                map.put("parentId", rs.getString("PARENTID"));
                list.add(map);
            }
        } catch (Exception ex) {
            // The stack trace is printed and the exception is then rethrown wrapped, so callers
            // never receive a partial list.
            ex.printStackTrace();
            throw new RuntimeException(ex);
        } finally {
            DatabaseManager.closeResultSet(rs);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(con);
        }

        return list;


    }

}
