/*
 * Lists one page of form instances whose FORMDEFNAME equals queryID, and copies every column that
 * is read, including the stored instance data, into one map per row. Rows are numbered by
 * FORMDEFNAME, then FORMINSTID, and only positions begin+1 through begin+length are returned.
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

public class FormInstOperation
{
    public ArrayList getInstListWithPage(String queryID, String begin, String length)
    {
        // All matching rows share one FORMDEFNAME, so FORMINSTID alone sets their order within the
        // page.
        String sql = "SELECT * FROM (SELECT ROW_NUMBER() over(ORDER BY FORMDEFNAME, FORMINSTID) as a,BFS_BFMS_FORMINST.* FROM BFS_BFMS_FORMINST WHERE FORMDEFNAME=? ORDER BY FORMDEFNAME) as temp where a<=? and a>=? ORDER BY a";
        ArrayList list = new ArrayList();
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // For begin "0" and length "20" this fetches rows 1 to 20; a non-numeric value throws
        // here, before the try.
        int min = Integer.parseInt(begin) + 1;
        int max = Integer.parseInt(begin) + Integer.parseInt(length);
        try
        {
            con = new DBOperation().getCon();
            ps = con.prepareStatement(sql);
            // queryID is compared exactly, not with LIKE, so there is no substring matching.
            ps.setString(1, queryID);
            ps.setInt(2, max);
            ps.setInt(3, min);
            rs = ps.executeQuery();

            while (rs.next())
            {
                Map map = new HashMap();
                map.put("forminstid", rs.getString("FORMINSTID"));
                map.put("busikey", rs.getString("BUSIKEY"));
                map.put("formdefname", rs.getString("FORMDEFNAME"));
                map.put("versionsign", rs.getString("VERSIONSIGN"));
                map.put("formdefid", rs.getString("FORMDEFID"));
                map.put("bodefid", rs.getString("BODEFID"));
                map.put("createtime", rs.getString("CREATETIME"));
                map.put("creator", rs.getString("CREATOR"));
                map.put("forminstname", rs.getString("FORMINSTNAME"));
                map.put("forminstdesc", rs.getString("FORMINSTDESC"));
                // FORMINSTDATA is read with getString, so the whole stored content is held in
                // memory for each row on the page.
                map.put("forminstdata", rs.getString("FORMINSTDATA"));
                list.add(map);
            }
        }
        catch (Exception e)
        {
            // Any error is printed and the rows gathered so far are returned.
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
