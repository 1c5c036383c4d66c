/*
 * Reads one page of variables and returns each as a map; the type argument chooses between one
 * namespace's variables with VARTYPE 1 and all variables with VARTYPE 0.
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

public class VarOperation
{
    /**
     * 带分页查询变量列表
     *
     * @param queryID      节点id
     * @param begin         开始
     * @param length        长度
     * @param type          类型
     * @return              返回数据
     */
    public ArrayList getVarListWithPage(String queryID, String begin,
                                        String length, String type){
        String sql = "";
        //select
        if (type.equals("1")) {
            sql = "SELECT * FROM "
                    + "(SELECT ROW_NUMBER() over(ORDER BY VARCHNAME, VARID) as a,BFS_BFMS_VARS.* "
                    + "FROM BFS_BFMS_VARS "
                    + "WHERE NAMESPCEID = ? " +
                    "AND VARTYPE = 1 ORDER BY VARCHNAME) as temp "
                    + "where a<=? and a>=? ORDER BY a";
        }
        else {
            sql = "SELECT * FROM "
                    + "(SELECT ROW_NUMBER() over(ORDER BY VARCHNAME, VARID) as a,BFS_BFMS_VARS.* "
                    + "FROM BFS_BFMS_VARS "
                    + "WHERE VARTYPE=0 ORDER BY VARCHNAME) as temp "
                    + "where a<=? and a>=? ORDER BY a";
        }

        //数据库连接对象
        ArrayList list = new ArrayList();
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        int min = Integer.parseInt(begin)+1;
        // begin "0", length "25" gives rows 1 to 25, numbered by VARCHNAME with VARID as the
        // tie-break.
        int max = Integer.parseInt(begin)+ Integer.parseInt(length);
        try {
            //增加查询条件和动态分页条件
            con = new DBOperation().getCon();
            ps = con.prepareStatement(sql);
            // This branch must repeat the SQL branch above: the namespace query has three
            // placeholders and the other has two, so max lands on whichever position holds a<=?.
            if (type.equals("1")) {
                ps.setString(1, queryID);
                ps.setInt(2, max);
                ps.setInt(3, min);
            }
            else {
                ps.setInt(1, max);
                ps.setInt(2, min);
            }

            rs = ps.executeQuery();

            //返回所需要的数据
            while (rs.next()) {
                Map map = new HashMap();
                // JDBC matches column labels without regard to case, so these lowercase names read
                // the uppercase columns.
                map.put("varid", rs.getString("varid"));
                map.put("varname", rs.getString("varname"));
                map.put("varchname", rs.getString("varchname"));
                map.put("vartype", rs.getString("vartype"));
                map.put("reflector", rs.getString("reflector"));
                // The column is spelled NAMESPCEID in the table, as in the WHERE clause, but is
                // returned under the key "namespaceid".
                map.put("namespaceid", rs.getString("namespceid"));
                map.put("params", rs.getString("params"));

                list.add(map);
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        } finally {
            DatabaseManager.closeResultSet(rs);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(con);
        }

        return list;
    }


}
