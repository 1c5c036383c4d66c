/*
 * Reads one page of user groups under a given parent from BFS_BFMS_USER_GROUP, numbered by
 * CREATETIME. The window bounds are computed first and bound as parameters. Each row becomes a map
 * with camel-case keys, and failures are rethrown rather than swallowed.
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

public class UserGroupOperation {


    public List getUserGroupListWithPage(String groupid,String begin,String length){
        
        // TOP (?) takes max rows and rn >= ? keeps from min, with min = begin+1 and max =
        // begin+length: begin 10 with length 10 gives rows 11 to 20.
        String sql="SELECT * FROM (SELECT TOP (?) row_number() over (ORDER BY CREATETIME) rn,* FROM BFS_BFMS_USER_GROUP WHERE PARENTID=?) a WHERE a.rn >= ?";  
        
        ArrayList list = new ArrayList();
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // These parses run before the try, so non-numeric input throws NumberFormatException
        // straight to the caller.
        int min=Integer.parseInt(begin)+1;
        int max=Integer.parseInt(begin)+Integer.parseInt(length);
        
        try {
            con = new DBOperation().getCon();
            ps=con.prepareStatement(sql);
            ps.setInt(1,max);
            ps.setString(2,groupid);
            ps.setInt(3,min);
            
            rs=ps.executeQuery();
            while(rs.next()){
                Map map = new HashMap();
                map.put("groupId", rs.getString("GROUPID"));
                map.put("groupName", rs.getString("GROUPNAME"));
                map.put("depict", rs.getString("DEPICT"));
                map.put("createTime", rs.getString("CREATETIME"));
                map.put("parentId",rs.getString("PARENTID"));
                list.add(map);
            }
            
        } catch (Exception e) {
            // Unlike the sibling list methods, failures are wrapped in RuntimeException and
            // propagate, so callers see errors; finally still closes the resources.
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            DatabaseManager.closeResultSet(rs);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(con);

        }
        return list;
    }
    
}
