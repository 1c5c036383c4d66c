/*
 * Returns one page of child namespaces under a parent, within one domain, from BFS_BFMS_NAMESPACE,
 * ordered by DISPLAYORDER. Each row becomes a map with spacename, namespaceid and parentid.
 * queryID is matched against PARENTID, and the domain id is the second comma-separated part of
 * resultString. Failures inside the try are wrapped in a RuntimeException with a fixed message and
 * no printed trace.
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
 * 命名空间数据库操作工具
 *
 */
public class NamespaceOperation {

    public ArrayList getNameSpaceListWithPage(String queryID, String begin, String length, String resultString) {
        // This runs before the try. If resultString has fewer than two comma-separated parts, an
        // ArrayIndexOutOfBoundsException reaches the caller unwrapped.
        String[] resultArray = resultString.split(",");
        String creator = resultArray[0];
        String domainid = resultArray[1];
        ArrayList list = new ArrayList();
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            // With begin "15" and length "15", the subquery excludes the first 15 NAMESPACEIDs by
            // DISPLAYORDER, and the outer query returns children 16 to 30. Both halves filter on
            // the same DOMAINID and PARENTID.
            String sql = "select top (?) * from BFS_BFMS_NAMESPACE where "
                    + "NAMESPACEID not in (select top (?) NAMESPACEID from BFS_BFMS_NAMESPACE "
                    + "where DOMAINID=? AND PARENTID=? order by DISPLAYORDER) "
                    + "and DOMAINID=? AND PARENTID=? order by DISPLAYORDER";
            con = new DBOperation().getCon();
            ps = con.prepareStatement(sql);
            ps.setInt(1, Integer.parseInt(length));
            ps.setInt(2, Integer.parseInt(begin));
            ps.setString(3, domainid);
            ps.setString(4, queryID);
            ps.setString(5, domainid);
            ps.setString(6, queryID);
            rs = ps.executeQuery();
            while (rs.next()) {
                Map map = new HashMap();
                map.put("spacename", rs.getString("SPACENAME"));
                map.put("namespaceid", rs.getString("NAMESPACEID"));
                map.put("parentid", rs.getString("PARENTID"));
                list.add(map);
            }
        } catch (Exception e) {
            // This also wraps NumberFormatException from parsing begin or length, because those
            // calls are inside the try.
            throw new RuntimeException("Failed to load namespace page", e);
        } finally {
            DatabaseManager.closeResultSet(rs);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(con);
        }
        return list;
    }
}
