/*
 * Reads one page of window definitions from BFS_BFMS_WINDOWS whose name and URL both contain the
 * given texts, numbered by WINDOWNAME. The page bounds are spliced into the query text and the two
 * filters are bound as parameters. Each row yields a map of id, names, URL and params, with one
 * connection per call.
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

public class WindowOperation {
    
    public ArrayList getWinListWithPage(String query_windowname,String query_windowurl,
                                        String begin,String length){
        
        ArrayList list = new ArrayList();
        // Both filters are wrapped in % wildcards, so an empty string matches any non-null value
        // and null becomes "%null%"; rows with a NULL WINDOWNAME or WINDOWURL never match.
        query_windowname = '%'+query_windowname+'%';
        query_windowurl = '%'+query_windowurl+'%';

        // TOP runs before the rn filter, so it takes begin+length rows and rows begin+1 through
        // begin+length are returned. begin and length must be plain integers.
        String sql="SELECT * FROM (SELECT top "+(Integer.parseInt(begin)+Integer.parseInt(length))+" row_number() over (ORDER BY WINDOWNAME)  rn ,* FROM  BFS_BFMS_WINDOWS "
            +"WHERE WINDOWNAME LIKE ? AND WINDOWURL LIKE ?) a where a.rn>"+begin; 
        
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        int min=Integer.parseInt(begin)+1;
        int max=Integer.parseInt(begin)+Integer.parseInt(length);
        
        try {
            con = new DBOperation().getCon();
            // The two bound values follow the order of the LIKE placeholders; begin and length
            // were already parsed outside the try, so bad numbers reach the caller.
            ps=con.prepareStatement(sql);
            ps.setString(1,query_windowname);
            ps.setString(2,query_windowurl);
            rs=ps.executeQuery();
            while(rs.next()){
                Map map = new HashMap();
                map.put("windowid", rs.getString("WINDOWID"));
                map.put("windowname", rs.getString("WINDOWNAME"));
                map.put("windowchname", rs.getString("WINDOWCHNAME"));
                map.put("windowurl", rs.getString("WINDOWURL"));
                map.put("params", rs.getString("PARAMS"));
                list.add(map);

            }
            
        } catch (Exception e) {
            // Any failure prints the trace and returns the partial list; finally still closes rs,
            // ps and con.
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
