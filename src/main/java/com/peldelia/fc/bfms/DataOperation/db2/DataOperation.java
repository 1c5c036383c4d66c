/*
 * Lists one page of data-function records whose name and URL contain the given substrings and
 * whose flag equals the given number. Rows are numbered by DATAFUNNAME, then DATAFUNID, and
 * positions begin+1 through begin+length come back as one map per row.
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

public class DataOperation
{
    public ArrayList getDataListWithPage(String query_datafunname, String query_flag, String query_datafunurl,
                    String begin, String length)
    {
        ArrayList list = new ArrayList();
        
        // Wrapping the filter in % makes the LIKE a substring match. An empty filter becomes "%%"
        // and matches every non-null name, and a null filter becomes the text "%null%" through
        // string concatenation.
        query_datafunname = '%' + query_datafunname + '%';
        query_datafunurl = '%' + query_datafunurl + '%';

        String sql = "SELECT * FROM (SELECT ROW_NUMBER() over(ORDER BY DATAFUNNAME, DATAFUNID) as a,BFS_BFMS_DATAFUNS.* FROM BFS_BFMS_DATAFUNS WHERE DATAFUNNAME LIKE ? AND FLAG = ? AND DATAFUNURL LIKE ? ORDER BY DATAFUNNAME) as temp where a<=? and a>=? ORDER BY a";
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        // For begin "10" and length "5" the window is rows 11 to 15; these parses are outside the
        // try.
        int min = Integer.parseInt(begin) + 1;
        int max = Integer.parseInt(begin) + Integer.parseInt(length);
        try
        {
            con = new DBOperation().getCon();
            ps = con.prepareStatement(sql);
            ps.setString(1, query_datafunname);
            // The flag must parse as an int; if it does not, the exception is caught below and an
            // empty list is returned.
            ps.setInt(2, Integer.parseInt(query_flag));
            ps.setString(3, query_datafunurl);
            ps.setInt(4, max);
            ps.setInt(5, min);
            rs = ps.executeQuery();

            while (rs.next())
            {
                Map map = new HashMap();
                map.put("datafunid", rs.getString("DATAFUNID"));
                map.put("datafunname", rs.getString("DATAFUNNAME"));
                map.put("datafunurl", rs.getString("DATAFUNURL"));
                map.put("params", rs.getString("PARAMS"));
                map.put("datafundesc", rs.getString("DATAFUNDESC"));
                // FLAG is returned as a string even though it is bound as an int in the query.
                map.put("flag", rs.getString("FLAG"));
                list.add(map);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            DatabaseManager.closeResultSet(rs);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(con);
        }
        return list;
    }
}
