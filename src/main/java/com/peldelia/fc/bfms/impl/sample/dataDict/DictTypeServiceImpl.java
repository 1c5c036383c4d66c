/*
 * Lists every dictionary type in BFS_IN_JILIAN_TYPE as a flat string of "<item
 * id='ID'>VALUE</item>" elements with no enclosing root element. It opens and closes one
 * connection per call.
 */
package com.peldelia.fc.bfms.impl.sample.dataDict;

import com.kp.db.DBOperation;
import com.peldelia.fc.bfms.intf.dataService.IDataServiceByBusiPackID;
import com.peldelia.fc.common.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class DictTypeServiceImpl implements IDataServiceByBusiPackID  {
	
	public String getDataTypeList(String busiPackID){
		String str = "";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs=null;
		try {
			con = new DBOperation().getCon();
			// The query has no WHERE clause, so every type row is returned.
			String sql = "SELECT ID,VALUE FROM BFS_IN_JILIAN_TYPE";
			ps=con.prepareStatement(sql);
			rs=ps.executeQuery();
			while(rs.next()){
				str +="<item id='"+rs.getString("ID")+"'>"+rs.getString("VALUE")+"</item>";
			}
			
		} catch (Exception e) {
			// On failure the items built so far are returned, which may be an empty string.
			e.printStackTrace();
		}finally{
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return str;
	}
}
