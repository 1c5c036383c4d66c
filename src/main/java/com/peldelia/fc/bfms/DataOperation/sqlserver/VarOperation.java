/*
 * Returns one page of variable definitions from BFS_BFMS_VARS, ordered by VARCHNAME. type "1"
 * limits the page to VARTYPE 1 rows in the namespace queryID, using the column spelled NAMESPCEID.
 * Any other type returns VARTYPE 0 rows from all namespaces and ignores queryID. An exception
 * inside the try prints its trace and returns the rows gathered so far.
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
 * 常量数据操作工具
 *
 */
public class VarOperation {

    public ArrayList getVarListWithPage(String queryID, String begin, String length, String type) {
        String sql = "";
        String sqlWhere = "";
        // A null type throws a NullPointerException here, before the try, and it reaches the
        // caller.
        if (type.equals("1")) {
            sql = "select top (?) * from BFS_BFMS_VARS where "
                    + "VARID not in (select top (?) VARID from BFS_BFMS_VARS "
                    + "where NAMESPCEID = ? AND VARTYPE = 1 order by VARCHNAME) "
                    + "and NAMESPCEID = ? AND VARTYPE = 1 order by VARCHNAME";
        } else {
            // This statement has only the two TOP placeholders, so only positions 1 and 2 are
            // bound for it.
            sql = "select top (?) * from BFS_BFMS_VARS where "
                    + "VARID not in (select top (?) VARID from BFS_BFMS_VARS "
                    + "where VARTYPE=0 order by VARCHNAME) "
                    + "and VARTYPE=0 order by VARCHNAME";
        }
        ArrayList list = new ArrayList();
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            con = new DBOperation().getCon();
            ps = con.prepareStatement(sql);
            ps.setInt(1, Integer.parseInt(length));
            ps.setInt(2, Integer.parseInt(begin));
            // This test must match the one that chose the SQL. Positions 3 and 4 exist only in the
            // type "1" statement, and binding them on the other statement would raise an
            // SQLException, which the catch turns into an empty list.
            if (type.equals("1")) {
                ps.setString(3, queryID);
                ps.setString(4, queryID);
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                Map map = new HashMap();
                // JDBC matches column labels without regard to case, so these lower-case names
                // read the upper-case columns. The value of column namespceid is stored under the
                // key namespaceid.
                map.put("varid", rs.getString("varid"));
                map.put("varname", rs.getString("varname"));
                map.put("varchname", rs.getString("varchname"));
                map.put("vartype", rs.getString("vartype"));
                map.put("reflector", rs.getString("reflector"));
                map.put("namespaceid", rs.getString("namespceid"));
                map.put("params", rs.getString("params"));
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
