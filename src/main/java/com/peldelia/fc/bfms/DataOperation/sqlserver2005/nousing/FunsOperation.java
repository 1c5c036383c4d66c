/*
 * Reads one page of function definitions from BFS_BFMS_FUNS, filtering on four columns by
 * substring match and numbering the matches by FUNCHNAME. TOP begin+length with rn>begin keeps
 * only the requested window. Each row is copied into a map keyed by lowercase column names, and
 * each call opens and closes its own connection.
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

public class FunsOperation {

    public ArrayList getFunsListWithPage(String funchname,String javaorjs,
                                         String funtype,String sysfun,
                                         String begin,String length){
    
        ArrayList list = new ArrayList();
        // Each filter is wrapped in % wildcards so it matches anywhere in the column; an empty
        // string matches every non-null value, a null argument becomes the text "%null%", and rows
        // whose column is NULL never match LIKE.
        funchname = '%'+funchname+'%';
        javaorjs = '%'+javaorjs+'%';
        funtype= '%'+funtype+'%';
        sysfun ='%'+sysfun+'%';

        // TOP runs before the rn filter, so rows numbered begin+1 through begin+length are returned.
        // begin and length must be plain integers.
        String sql="SELECT * FROM (SELECT top "+(Integer.parseInt(begin)+Integer.parseInt(length))+" row_number() over (ORDER BY FUNCHNAME)  rn ,* FROM  BFS_BFMS_FUNS "
            +"WHERE FUNCHNAME LIKE ? AND JAVAORJS LIKE ? AND FUNTYPE LIKE ? AND SYSFUN LIKE ?) a where a.rn>"+begin; 
        
        
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        int min=Integer.parseInt(begin)+1;
        int max=Integer.parseInt(begin)+Integer.parseInt(length);
        
        try {
            // A connection per call; the four setString calls follow the order of the LIKE
            // placeholders in the query text.
            con = new DBOperation().getCon();
            ps=con.prepareStatement(sql);
            ps.setString(1,funchname);
            ps.setString(2,javaorjs);
            ps.setString(3,funtype);
            ps.setString(4,sysfun);
            rs=ps.executeQuery();
            // Every row yields one map; with begin 30 and length 10 the query takes TOP 40 and
            // keeps rn 31 to 40.
            while(rs.next()){
                Map map = new HashMap();
                map.put("funid", rs.getString("FUNID"));
                map.put("funname", rs.getString("FUNNAME"));
                map.put("funchname", rs.getString("FUNCHNAME"));
                map.put("javaorjs", rs.getString("JAVAORJS"));
                map.put("funtype", rs.getString("FUNTYPE"));
                map.put("fundesc", rs.getString("FUNDESC"));
                map.put("params", rs.getString("PARAMS"));
                map.put("sysfun", rs.getString("SYSFUN"));
                list.add(map);

            }
            
        } catch (Exception e) {
            // Errors are printed and the partial list is returned; finally still closes rs, ps and
            // con.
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
