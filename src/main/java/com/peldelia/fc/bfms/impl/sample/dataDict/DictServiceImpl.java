/*
 * Builds dictionary entries for a type ID from table BFS_IN_JILIAN_ITEM and returns them either as
 * a raw list or as an XML datalist. The XML form is derived entirely from the list form, so both
 * stay consistent with the row layout produced in the query loop. Each call opens and closes its
 * own connection, and no state is kept between calls.
 */
package com.peldelia.fc.bfms.impl.sample.dataDict;

import com.kp.db.DBOperation;
import com.peldelia.fc.bfms.intf.dataService.IDataList;
import com.peldelia.fc.common.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;

public class DictServiceImpl implements IDataList{
	
	/**
	 * Produces "<datalist>" containing one "<data><name>VALUE</name><value>ID</value></data>"
	 * element per row, and drops the PARENTID part of each entry.
	 */
	public String getDicDataByType(String item) {
		StringBuffer result = new StringBuffer();
		result.append("<datalist>");
		// No session is passed here, so the list depends only on the item type.
		List resultList = getDicDataByType(item,null);
		for(int i=0;i<resultList.size();i++){
			String curResult=(String)resultList.get(i);
			// VALUE and ID are taken from the "VALUE:ID:PARENTID" layout, counting colons from the end.
			int idEnd=curResult.lastIndexOf(':');
			// For "Red:3:1", idEnd is 5 and idStart is 3, giving name "Red" and value "3".
			// Counting from the end means a VALUE such as "a:b" still yields name "a:b".
			int idStart=curResult.lastIndexOf(':',idEnd-1);
			result.append("<data><name>"+curResult.substring(0,idStart)+"</name><value>"+curResult.substring(idStart+1,idEnd)+"</value></data>");
		}
		result.append("</datalist>");
		return result.toString();
	}
	
	// Each entry is "VALUE:ID:PARENTID"
	public List getDicDataByType(String item,HttpSession httpSession){
		// Stays empty if the lookup fails, and callers then get an empty list or an empty
		// datalist.
		List result = new ArrayList();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs=null;
		try {
			String sql = "SELECT ID,VALUE,PARENTID FROM BFS_IN_JILIAN_ITEM WHERE TYPEID=?";
			con = new DBOperation().getCon();
			ps=con.prepareStatement(sql);
			ps.setString(1, item);
			rs=ps.executeQuery();
			// Row order is whatever the database returns, since the query has no ORDER BY.
			while(rs.next()){
				result.add(rs.getString("VALUE")+":"+rs.getString("ID")+":"+rs.getString("PARENTID"));
			}
			
		} catch (Exception e) {
			// Errors are printed and swallowed, so rows added before a failure are still returned.
			e.printStackTrace();
		}finally{
			// Resources are closed in reverse order of opening and still run when the query
			// throws.
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return result;
	}
	
}
