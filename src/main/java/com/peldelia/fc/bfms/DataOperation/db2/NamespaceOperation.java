/*
 * Reads one page of the child namespaces of a parent within one domain and returns each as a map
 * holding only its name, id and parent id.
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

public class NamespaceOperation
{
    /**
     * 带分页查询命名空间列表
     *
     * @param queryID  父节点id
     * @param begin    开始索引
     * @param length   长度
     * @param resultStr   逗号分隔的字符串(creator,domainid)
     * @return         返回列表
     */
    public ArrayList getNameSpaceListWithPage(String queryID, String begin,
                                              String length, String resultStr) {

        //从resultStr中取出creator和domainid
        String[] part = resultStr.split(",");
        String creator = part[0];
        // part[1] supplies the domain id; a string without a comma throws
        // ArrayIndexOutOfBoundsException here, before any connection is opened.
        String domainid = part[1];
        ArrayList list = new ArrayList();
        String sql = "SELECT * FROM "
                + "(SELECT ROW_NUMBER() over(ORDER BY DISPLAYORDER, SPACENAME, NAMESPACEID) as a,BFS_BFMS_NAMESPACE.* "
                + "FROM BFS_BFMS_NAMESPACE "
                + "WHERE DOMAINID=? AND PARENTID=?  ORDER BY DISPLAYORDER, SPACENAME) as temp "
                + "where a<=? and a>=? ORDER BY a";

        //数据库连接对象
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // The zero-based begin becomes inclusive row numbers: begin "0", length "15" selects rows
        // 1 to 15, and begin "15", length "15" selects rows 16 to 30.
        int min = Integer.parseInt(begin)+1;
        int max = Integer.parseInt(begin)+ Integer.parseInt(length);

        try {
            //通过id查询
            con = new DBOperation().getCon();
            // Rows are numbered by DISPLAYORDER, then SPACENAME, then NAMESPACEID, so siblings
            // with equal order and name keep a fixed position across pages; placeholder 3 is the
            // upper bound and 4 the lower.
            ps = con.prepareStatement(sql);
            ps.setString(1, domainid);
            ps.setString(2, queryID);
            ps.setInt(3, max);
            ps.setInt(4, min);


            rs = ps.executeQuery();

            //返回所需要的数据
            while (rs.next()) {
                Map map = new HashMap();
                map.put("spacename", rs.getString("SPACENAME"));
                map.put("namespaceid", rs.getString("NAMESPACEID"));
                map.put("parentid", rs.getString("PARENTID"));

                list.add(map);
            }
        } catch (Exception ex) {
            // Errors are passed to the caller instead of returning an empty or partial list.
            throw new RuntimeException(ex);
        } finally {
            DatabaseManager.closeResultSet(rs);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(con);
        }

        return list;
    }

}
