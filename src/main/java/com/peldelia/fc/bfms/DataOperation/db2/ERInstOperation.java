/*
 * Pages through ER definitions in a domain and namespace, newest first, and for each row looks up
 * its data-source name by ER name through a second prepared statement on the same connection. A
 * second method pages the business-object templates that one ER definition links to through the
 * ERBO_REF table. Both use the begin+1 through begin+length row window and close their resources
 * in finally.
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

public class ERInstOperation
{
    // 分页显示所有的ER定义实例
    public ArrayList getERListWithPage(String queryID, String begin, String length, String resultString)
    {
        // The domain ID is the second field; fewer than two fields throw before the try.
        String[] resultArray = resultString.split(",");
        String creator = resultArray[0];
        String domainid = resultArray[1];
        String sql = "SELECT * FROM (SELECT ROW_NUMBER() over(ORDER BY CREATETIME DESC, ERDEFID) as a,BFS_BFMS_ER.* FROM BFS_BFMS_ER WHERE DOMAINID=? AND NAMESPACEID=? ORDER BY CREATETIME DESC) as temp where a<=? and a>=? ORDER BY a";
        // A lookup that runs once per ER row, keyed by ERDEFNAME.
        String queryDataSource = "SELECT DSNAME FROM BFS_BFMS_ER_DS_REF WHERE ERDEFNAME =?";
        ArrayList list = new ArrayList();
        Connection conn = null;
        PreparedStatement ps = null;
        PreparedStatement ps1 = null;
        ResultSet rs = null;
        ResultSet rset = null;
        int min = Integer.parseInt(begin) + 1;
        int max = Integer.parseInt(begin) + Integer.parseInt(length);
        try
        {
            conn = new DBOperation().getCon();
            // The lookup statement is prepared once and only rebound per row, so a page of N rows
            // runs N+1 queries on one connection.
            ps1 = conn.prepareStatement(queryDataSource);
            ps = conn.prepareStatement(sql);
            ps.setString(1, domainid);
            ps.setString(2, queryID);
            ps.setInt(3, max);
            ps.setInt(4, min);
            rs = ps.executeQuery();

            SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            while (rs.next())
            {
                Map map = new HashMap();
                map.put("erdefid", rs.getString("ERDEFID"));
                map.put("erdefname", rs.getString("ERDEFNAME"));
                // A null or differently formatted CREATETIME is kept as read.
                String createtime = DatabaseUtil.reformat(simple, rs.getString("CREATETIME"));
                map.put("createtime", createtime);
                map.put("description", rs.getString("DESCRIPTION"));
                map.put("currentstate", rs.getString("CURRENTSTATE"));
                map.put("namespaceid", rs.getString("NAMESPACEID"));
                ps1.setString(1, rs.getString("ERDEFNAME"));
                // Running ps1 again closes its previous result set under JDBC rules, so the
                // finally block only has to close the last one.
                rset = ps1.executeQuery();
                // Only the first DSNAME is used; if there is none, the map has no dataSourceName
                // key at all.
                if(rset.next()){
                    map.put("dataSourceName", rset.getString("DSNAME"));
                }
                list.add(map);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Results are closed before their statements, and the connection is closed last.
            DatabaseManager.closeResultSet(rset);
            DatabaseManager.closePreparedStatement(ps1);
            DatabaseManager.closeResultSet(rs);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(conn);
        }
        return list;
    }
    
    //获取ER引用的业务对象模板
    public ArrayList getRefFormListWithPage(String queryID, String begin, String length, String resultString)
    {
        String[] resultArray = resultString.split(",");
        String creator = resultArray[0];
        String domainid = resultArray[1];
        // The three-table join keeps templates that the given ER references through ERBO_REF, with
        // both the ER and the template in the caller's domain, numbered by template CREATETIME and
        // then BODEFID.
        String sql = "SELECT * FROM (SELECT ROW_NUMBER() over(ORDER BY BFS_BFMS_BO_TMP.CREATETIME, BFS_BFMS_BO_TMP.BODEFID) as a,BFS_BFMS_BO_TMP.* FROM BFS_BFMS_BO_TMP,BFS_BFMS_ER,BFS_BFMS_ERBO_REF WHERE BFS_BFMS_ER.ERDEFID=? and BFS_BFMS_ER.ERDEFID=BFS_BFMS_ERBO_REF.ERDEFID and BFS_BFMS_ERBO_REF.BODEFID=BFS_BFMS_BO_TMP.BODEFID and BFS_BFMS_ER.DOMAINID=? and BFS_BFMS_BO_TMP.DOMAINID=? ORDER BY BFS_BFMS_BO_TMP.CREATETIME) as temp where a<=? and a>=? ORDER BY a";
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
            // queryID must be a numeric ERDEFID; a non-numeric value is caught below and gives an
            // empty list.
            ps.setInt(1, Integer.parseInt(queryID));
            // The same domain ID is bound twice, once to restrict the ER and once to restrict the
            // templates.
            ps.setString(2, domainid);
            ps.setString(3, domainid);
            ps.setInt(4, max);
            ps.setInt(5, min);   
            rs = ps.executeQuery();             
            while(rs.next())
            {
                Map map = new HashMap();
                map.put("bodefname", rs.getString("BODEFNAME"));
                map.put("bochname", rs.getString("BOCHNAME"));
                map.put("createtime", rs.getString("CREATETIME"));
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
