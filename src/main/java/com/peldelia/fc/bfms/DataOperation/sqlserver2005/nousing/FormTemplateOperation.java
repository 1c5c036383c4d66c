/*
 * Reads one page of form template rows for a domain, from either the working template table or its
 * test counterpart, and returns each row as a map keyed by lowercase column names. Each method
 * takes the domain id from the second comma-separated piece of resultString. It binds that id and
 * queryID as parameters and numbers the matching rows with row_number, ordered by form name and
 * version, keeping only the requested window. Each call opens its own connection and closes the
 * result set, statement and connection in finally, so calls share no state.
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

public class FormTemplateOperation {

    /**
     * Returns the rows numbered begin+1 through begin+length of BFS_BFMS_FORMTEMPLATE_TMP whose
     * DOMAINID equals the domain id and whose NAMESPACEID equals queryID.
     */
    public ArrayList getTemplateListWithPage(String queryID,String begin,String length,
                                         String type,String resultString){
        
        // resultString must hold at least two comma-separated values, with index 1 the domain id;
        // a string without a comma throws ArrayIndexOutOfBoundsException here, outside the try
        // block, so it reaches the caller.
        String[] resultArray=resultString.split(",");
        String creator = resultArray[0];
        String domainid = resultArray[1];
        
        String sql = "";
        
        String columnName = "";
        if (type.equals("namespaceid")) {
            columnName = "NAMESPACEID";
        } else {
            columnName = "FORMDEFNAME";
        }
        
        columnName="NAMESPACEID";

        // TOP runs before the rn filter, so rows numbered begin+1 through begin+length come back:
        // begin 20 with length 30 gives rows 21 to 50. Both values are spliced into the text and must be
        // plain integers.
        sql="SELECT * FROM (SELECT top "+(Integer.parseInt(begin)+Integer.parseInt(length))+" row_number() over (ORDER BY FORMDEFNAME,VERSIONSIGN)  rn ,* FROM  BFS_BFMS_FORMTEMPLATE_TMP "
        +"WHERE DOMAINID=? AND "+columnName+"=?) a where a.rn>"+begin; 
        
        
        ArrayList list = new ArrayList();
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        int min=Integer.parseInt(begin)+1;
        int max=Integer.parseInt(begin)+Integer.parseInt(length);
        
        try {
            // The connection is created per call and is closed in finally together with the
            // statement and result set; finally runs even when the catch block returns early.
            con = new DBOperation().getCon();
            ps=con.prepareStatement(sql);
            
            ps.setString(1,domainid);
            ps.setString(2,queryID);
            
            rs=ps.executeQuery();
            // Each row becomes a new HashMap, so the list holds at most length maps.
            while(rs.next()){
                Map map = new HashMap();
                map.put("formdefid", rs.getString("FORMDEFID"));
                map.put("formdefname", rs.getString("FORMDEFNAME"));
                map.put("formchname", rs.getString("FORMCHNAME"));
                map.put("versionsign", rs.getString("VERSIONSIGN"));
                map.put("currentstate", rs.getString("CURRENTSTATE"));
                map.put("createtime", rs.getString("CREATETIME"));
                map.put("versiondesc", rs.getString("VERSIONDESC"));
                map.put("description", rs.getString("DESCRIPTION"));
                map.put("formtype",rs.getString("FORMTYPE"));
                list.add(map);

            }
            
        } catch (Exception e) {
            // On any exception the stack trace is printed and the rows gathered so far are
            // returned, so a failed query yields an empty or partial list rather than an error.
            e.printStackTrace();
            return list;
        } finally {
            DatabaseManager.closeResultSet(rs);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(con);

        }
        return list;
    }
    
    
    
    
    
    //测试数据库数据------------------------------------------------------------------------
    

    public ArrayList getTemplateTestdbListWithPage(String queryID,String begin,String length,
                                         String type,String resultString){
        
        // Same steps as getTemplateListWithPage, but against BFS_BFMS_FORMTEMPLATE_TMP_TEST; the
        // domain id again comes from index 1 of the split string.
        String[] resultArray=resultString.split(",");
        String creator = resultArray[0];
        String domainid = resultArray[1];
        
        String sql = "";
        
        String columnName = "";
        if (type.equals("namespaceid")) {
            columnName = "NAMESPACEID";
        } else {
            columnName = "FORMDEFNAME";
        }
        
        columnName="NAMESPACEID";

        // begin 0 with length 10 gives TOP 10 and rn>0, so rows 1 to 10. begin and length are
        // parsed while building the text, outside the try, so a non-numeric value throws
        // NumberFormatException to the caller.
        sql="SELECT * FROM (SELECT top "+(Integer.parseInt(begin)+Integer.parseInt(length))+" row_number() over (ORDER BY FORMDEFNAME,VERSIONSIGN)  rn ,* FROM  BFS_BFMS_FORMTEMPLATE_TMP_TEST "
        +"WHERE DOMAINID=? AND "+columnName+"=?) a where a.rn>"+begin; 
        
        
        ArrayList list = new ArrayList();
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        int min=Integer.parseInt(begin)+1;
        int max=Integer.parseInt(begin)+Integer.parseInt(length);
        
        try {
            con = new DBOperation().getCon();
            ps=con.prepareStatement(sql);
            
            ps.setString(1,domainid);
            ps.setString(2,queryID);
            
            rs=ps.executeQuery();
            while(rs.next()){
                Map map = new HashMap();
                map.put("formdefid", rs.getString("FORMDEFID"));
                map.put("formdefname", rs.getString("FORMDEFNAME"));
                map.put("formchname", rs.getString("FORMCHNAME"));
                map.put("versionsign", rs.getString("VERSIONSIGN"));
                map.put("currentstate", rs.getString("CURRENTSTATE"));
                map.put("createtime", rs.getString("CREATETIME"));
                map.put("versiondesc", rs.getString("VERSIONDESC"));
                map.put("description", rs.getString("DESCRIPTION"));
                map.put("formtype",rs.getString("FORMTYPE"));
                list.add(map);

            }
            
        } catch (Exception e) {
            // Failures print the stack trace and return whatever rows were read; finally still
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
