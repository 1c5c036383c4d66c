/*
 * Reads one page of namespace entries under a parent from BFS_BFMS_NAMESPACE for one domain,
 * ordered by DISPLAYORDER then SPACENAME. The page bounds and filters are all bound as parameters.
 * Each row yields a map with the space name, its id and its parent id, and the connection is
 * opened and closed within the call.
 */
package com.peldelia.fc.bfms.DataOperation.sqlserver2005.nousing;

import com.kp.db.DBOperation;
import com.peldelia.fc.common.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NamespaceOperation {
    
    

    /**
     * queryID is matched against PARENTID, so this lists the children of one namespace.
     */
    public ArrayList getNameSpaceListWithPage(String queryID,String begin,String length,String resultString){
        
        // The domain id is the second comma-separated value of resultString; fewer than two values
        // throw before the try block.
        String[] resultArray=resultString.split(",");
        String creator = resultArray[0];
        String domainid = resultArray[1];
        ArrayList list = new ArrayList();

        // page size and offset are bound as parameters
        String sql = "SELECT * FROM (SELECT top (?) row_number() over (ORDER BY DISPLAYORDER, SPACENAME)  rn ,* FROM  BFS_BFMS_NAMESPACE "
            +"WHERE DOMAINID=? AND PARENTID=?) a where a.rn>?"; 
            Connection con = null;
            PreparedStatement ps = null;
            ResultSet rs = null;
            
            try {
                con = new DBOperation().getCon();
                ps=con.prepareStatement(sql);
                // TOP (?) needs the parentheses for SQL Server to accept a parameter there.
                // Parsing happens inside the try, so a non-numeric begin or length is caught and
                // yields an empty list.
                ps.setInt(1,Integer.parseInt(begin)+Integer.parseInt(length));
                ps.setString(2,domainid);
                ps.setString(3,queryID);
                // rn>? keeps rows begin+1 through begin+length, so begin 0 with length 15 gives rows 1
                // to 15.
                ps.setInt(4,Integer.parseInt(begin));
                
                rs=ps.executeQuery();
                while(rs.next()){
                    Map map = new HashMap();
                    map.put("spacename", rs.getString("SPACENAME"));
                    map.put("namespaceid", rs.getString("NAMESPACEID"));
                    map.put("parentid", rs.getString("PARENTID"));
                    list.add(map);
    
                }
                
            } catch (Exception e) {
                // Any failure prints the trace and returns the rows collected so far; finally
                // closes the resources.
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
