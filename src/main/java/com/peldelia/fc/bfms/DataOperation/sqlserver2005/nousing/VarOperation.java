/*
 * Reads one page of variables from BFS_BFMS_VARS, either those of one namespace with VARTYPE 1 or
 * every variable with VARTYPE 0. The type argument picks the WHERE clause. The page bounds are
 * spliced into the query text, and each row becomes a map keyed by lowercase names.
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

public class VarOperation {


    public ArrayList getVarListWithPage(String queryID,String begin,String length,String type){
    
        String sql = "";
        
        String sqlWhere = "";
        // type "1" selects VARTYPE 1 rows whose NAMESPCEID equals queryID; any other value selects
        // VARTYPE 0 and ignores queryID. A null type throws NullPointerException.
        if (type.equals("1")) {
            sqlWhere = " WHERE NAMESPCEID = ? AND VARTYPE = 1 ";
        } else {
            sqlWhere = " WHERE VARTYPE=0 ";
        }
        
        // TOP begin+length with rn>begin keeps rows begin+1 to begin+length, so begin 15 with
        // length 15 gives rows 16 to 30.
        sql = "SELECT * FROM (SELECT top "+(Integer.parseInt(begin)+Integer.parseInt(length))+" row_number() over (ORDER BY VARCHNAME)  rn ,* FROM  BFS_BFMS_VARS"
            +sqlWhere+") a where a.rn>"+begin; 
        
        
        ArrayList list = new ArrayList();
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        int min=Integer.parseInt(begin)+1;
        int max=Integer.parseInt(begin)+Integer.parseInt(length);
        
        try {
            con = new DBOperation().getCon();
            ps=con.prepareStatement(sql);
            // This check must match the one that built sqlWhere, because the statement has a
            // placeholder only in the type "1" case.
            if (type.equals("1")) {
                ps.setString(1,queryID);
            }
            
            rs=ps.executeQuery();
            while(rs.next()){
                Map map = new HashMap();
                map.put("varid", rs.getString("varid"));
                map.put("varname", rs.getString("varname"));
                map.put("varchname", rs.getString("varchname"));
                map.put("vartype", rs.getString("vartype"));
                map.put("reflector", rs.getString("reflector"));
                // The map key is namespaceid although the column read is namespceid.
                map.put("namespaceid", rs.getString("namespceid"));
                map.put("params", rs.getString("params"));
                list.add(map);

            }
            
        } catch (Exception e) {
            // Failures print the trace and return the rows gathered so far.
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
