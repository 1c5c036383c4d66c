/*
 * Lists one page of namespaces in a domain, returning the name, ID and parent ID of each so that
 * callers can build a tree from them. Rows are numbered by display order, then name, then ID, and
 * only positions begin+1 through begin+length are returned.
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

public class CommonNameSpaceOperation
{
    
    public ArrayList getNameSpaceListWithPage(String begin, String length, String resultString)
    {
        // Only the second comma-separated field, the domain ID, feeds the query.
        String[] resultArray = resultString.split(",");
        String creator = resultArray[0];
        String domainid = resultArray[1];
        ArrayList list = new ArrayList();
        // NAMESPACEID is the last sort key, so namespaces with equal display order and name still
        // get a fixed position.
        String sql = "SELECT * FROM (SELECT ROW_NUMBER() over(ORDER BY DISPLAYORDER, SPACENAME, NAMESPACEID) as a,BFS_BFMS_NAMESPACE.* FROM BFS_BFMS_NAMESPACE WHERE DOMAINID=? ORDER BY DISPLAYORDER, SPACENAME) as temp where a<=? and a>=? ORDER BY a";
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        
        int min = Integer.parseInt(begin) + 1;
        int max = Integer.parseInt(begin) + Integer.parseInt(length);
        try
        {
            con = new DBOperation().getCon();
            
            ps = con.prepareStatement(sql);
            // The domain ID is parsed as an int inside the try; a non-numeric value leads to an
            // empty list.
            ps.setInt(1, Integer.parseInt(domainid));
            ps.setInt(2, max);
            ps.setInt(3, min);
            rs = ps.executeQuery();
            

            while (rs.next())
            {
                Map map = new HashMap();
                map.put("spacename", rs.getString("SPACENAME"));
                map.put("namespaceid", rs.getString("NAMESPACEID"));
                // PARENTID is copied as read, so a null parent stays null in the map.
                map.put("parentid", rs.getString("PARENTID"));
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
