/*
 * Pages through two template tables in one domain: business-object templates in a namespace, and
 * form templates that point at one business-object definition. Each method numbers the filtered
 * rows with ROW_NUMBER, keeps positions begin+1 through begin+length, copies chosen columns into
 * one map per row with lowercase keys, and closes the result set, statement and connection in
 * finally. Both take a comma-separated resultString whose second field is the domain ID.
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

public class BOTmpOperation
{
    //获取业务对象模板
    public ArrayList getBOListWithPage(String queryID, String begin, String length, String resultString)
    {
        // With fewer than two comma-separated fields, resultArray[1] throws
        // ArrayIndexOutOfBoundsException before the try, so the caller gets the exception and not
        // an empty list.
        String[] resultArray = resultString.split(",");
        String creator = resultArray[0];
        String domainid = resultArray[1];
        // BODEFID breaks ties between equal names so that the numbering is stable and consecutive
        // pages neither overlap nor skip rows.
        String sql = "SELECT * FROM (SELECT ROW_NUMBER() over(ORDER BY BODEFNAME, BODEFID) as a,BFS_BFMS_BO_TMP.* FROM BFS_BFMS_BO_TMP WHERE DOMAINID=? AND NAMESPACEID=?  ORDER BY BODEFNAME) as temp where a<=? and a>=? ORDER BY a";
        ArrayList list = new ArrayList();
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null; 
        // For begin "20" and length "10" the window is min 21 to max 30, the 21st to 30th rows.
        // These parses sit outside the try, so a non-numeric value goes up to the caller.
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
            // One formatter is built per call and reused for each row; SimpleDateFormat is not
            // thread-safe, so it stays a local.
            SimpleDateFormat simple = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
            while(rs.next())
            {
                Map map = new HashMap();
                map.put("bodefid", rs.getString("BODEFID"));
                map.put("bodefname", rs.getString("BODEFNAME"));
                // CREATETIME must start with yyyy-MM-dd HH:mm:ss, and parse stops after the
                // seconds, so any fractional part is dropped. A null or other format is kept as
                // read.
                String createtime = DatabaseUtil.reformat(simple, rs.getString("CREATETIME"));
                map.put("createtime", createtime);
                map.put("description", rs.getString("DESCRIPTION"));
                list.add(map);
            } 
        }
        catch (Exception e)
        {
            // Any failure in the try is only printed, and the rows gathered so far are returned,
            // which is an empty list if the connection or query fails.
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
    
    //获取表单模板
    public ArrayList getRefFormListWithPage(String queryID, String begin, String length, String resultString)
    {
        String[] resultArray = resultString.split(",");
        String creator = resultArray[0];
        String domainid = resultArray[1];
        // Rows are numbered by name, then VERSIONSIGN, then FORMDEFID, so the versions of one form
        // come out next to each other.
        String sql = "SELECT * FROM (SELECT ROW_NUMBER() over(ORDER BY FORMDEFNAME, VERSIONSIGN, FORMDEFID) as a,BFS_BFMS_FORMTEMPLATE_TMP.* FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE DOMAINID=? AND REFBODEFID=?  ORDER BY FORMDEFNAME,VERSIONSIGN) as temp where a<=? and a>=? ORDER BY a";
        ArrayList list = new ArrayList();
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        int min = Integer.parseInt(begin) + 1;
        int max = Integer.parseInt(begin) + Integer.parseInt(length);
        try
        {   
            con = new DBOperation().getCon();
            ps = con.prepareStatement(sql); 
            // Here the domain ID is bound as an int, so a non-numeric one throws inside the try
            // and the method returns an empty list.
            ps.setInt(1, Integer.parseInt(domainid));
            ps.setString(2, queryID);
            ps.setInt(3, max);
            ps.setInt(4, min);   
            rs = ps.executeQuery();             
            while(rs.next())
            {
                Map map = new HashMap();
                map.put("formdefid", rs.getString("FORMDEFID"));
                map.put("formdefname", rs.getString("FORMDEFNAME"));
                map.put("formchname", rs.getString("FORMCHNAME"));
                map.put("versionsign", rs.getString("VERSIONSIGN"));
                map.put("currentstate", rs.getString("CURRENTSTATE"));
                // CREATETIME is copied as the driver returns it and not reformatted.
                map.put("createtime", rs.getString("CREATETIME"));
                map.put("versiondesc", rs.getString("VERSIONDESC"));
                map.put("description", rs.getString("DESCRIPTION"));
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
