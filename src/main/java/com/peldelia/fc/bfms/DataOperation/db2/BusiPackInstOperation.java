/*
 * Lists one page of business packs in a domain and namespace, newest first. It uses the same
 * paging as the other list methods: numbered rows begin+1 through begin+length, one map per row,
 * resources closed in finally, and a list returned even when an error occurs.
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
import java.util.Map;

public class BusiPackInstOperation
{   
    public ArrayList getPackListWithPage(String queryID, String begin, String length, String resultString)
    {
        // The domain ID is the second comma-separated field; a string with fewer fields throws
        // before the try.
        String[] resultArray = resultString.split(",");
        String creator = resultArray[0];
        String domainid = resultArray[1];
        // CREATETIME DESC puts the newest pack first, and PACKID orders packs with the same
        // timestamp so that pages stay stable.
        String sql = "SELECT * FROM (SELECT ROW_NUMBER() over(ORDER BY CREATETIME DESC, PACKID) as a,BFS_BFMS_BUSI_PACK.* FROM BFS_BFMS_BUSI_PACK WHERE DOMAINID=? AND NAMESPACEID=? ORDER BY CREATETIME DESC) as temp where a<=? and a>=? ORDER BY a";
        ArrayList list = new ArrayList();
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // For begin "0" and length "15" this fetches rows 1 to 15.
        int min = Integer.parseInt(begin) + 1;
        int max = Integer.parseInt(begin) + Integer.parseInt(length);
        try
        {   
            con = new DBOperation().getCon();
            ps = con.prepareStatement(sql); 
            ps.setString(1, domainid);
            ps.setString(2, queryID);
            ps.setInt(3, max);
            ps.setInt(4, min);
            rs = ps.executeQuery();
            SimpleDateFormat simple = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
            while(rs.next())
            {
                Map map = new HashMap();
                map.put("packid", rs.getString("PACKID"));
                map.put("packdefname", rs.getString("PACKDEFNAME"));
                map.put("packchname", rs.getString("PACKCHNAME"));
                map.put("description", rs.getString("DESCRIPTION"));
                // A null CREATETIME, or one not starting with yyyy-MM-dd HH:mm:ss, is kept as
                // read.
                String createtime = DatabaseUtil.reformat(simple, rs.getString("CREATETIME"));
                map.put("createtime", createtime);
                list.add(map);
            } 
        }
        catch (Exception e)
        {
            // The error is printed and whatever rows were read are returned.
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
