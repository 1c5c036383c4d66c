/*
 * Reads one page of users from BFS_BFMS_USER whose CHNAME contains the given text, numbered by
 * CHNAME. The window bounds are computed from begin and length and bound as parameters. Each row
 * yields a map with the user id, UNAME and CHNAME, using its own connection per call.
 */
package com.peldelia.fc.bfms.DataOperation.sqlserver2005.nousing;

import com.kp.db.DBOperation;
import com.peldelia.fc.common.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserOperation {


    public List getUserListWithPage(String name,String begin,String length){ 
        String sql="";
      
        
        // TOP (?) takes max rows and rn >= ? starts at min, so begin 0 with length 20 gives rows 1
        // to 20.
        sql="SELECT * FROM (SELECT TOP (?) row_number() over (ORDER BY CHNAME) rn,* FROM BFS_BFMS_USER WHERE CHNAME like ?) A "
            +" WHERE A.RN >= ?";
        
        
        ArrayList list = new ArrayList();
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        int min=Integer.parseInt(begin)+1;
        int max=Integer.parseInt(begin)+Integer.parseInt(length);
        
        try {
            con = new DBOperation().getCon();
            ps=con.prepareStatement(sql);
            ps.setInt(1,max);
            // The name is wrapped in % for a substring match; an empty name matches every non-null
            // CHNAME, and null becomes "%null%".
            ps.setString(2,"%"+name+"%");
            ps.setInt(3,min);
            
            rs=ps.executeQuery();
            while(rs.next()){
                Map map = new HashMap();
                map.put("userId", rs.getString("USERID"));
                map.put("uName", rs.getString("UNAME"));
                map.put("chName", rs.getString("CHNAME"));
                list.add(map);
            }
            
        } catch (Exception e) {
            // Errors print the trace and return the partial list; finally closes rs, ps and con.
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
