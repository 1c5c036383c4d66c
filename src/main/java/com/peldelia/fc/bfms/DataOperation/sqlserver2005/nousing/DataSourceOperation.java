/*
 * Pages the data sources in BFS_BFMS_DATASOURCE whose NAME and TYPE contain optional filter texts
 * taken from a map, ordered by NAME. Only the NAME and TYPE of each row are returned, under the
 * keys dsName and dsType, and resources close in finally.
 */
package com.peldelia.fc.bfms.DataOperation.sqlserver2005.nousing;

import com.kp.db.DBOperation;
import com.kp.persistance.PersistenceException;
import com.peldelia.fc.common.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 抽取 BFS_BFMS_DATASOURCE 表的 DataOperation suite。 */
public class DataSourceOperation {

    public List getDataSourceListWithPage(Map map,String begin,String length){

		String queryDataSource = "SELECT * FROM (SELECT top (?) row_number() over (ORDER BY NAME)  rn ,* FROM  BFS_BFMS_DATASOURCE WHERE NAME LIKE ? AND TYPE LIKE ? ) a where a.rn>?";
		
		Connection conn = null;
		ResultSet rset = null;
		PreparedStatement ps = null;
		String dsName = null;
		String dsType = null;
		ArrayList list1 = new ArrayList();

		try {
			conn = (new DBOperation()).getCon();
			ps = conn.prepareStatement(queryDataSource);
			// A missing ds_name or ds_type key gives null, which binds %%. That pattern matches
			// any non-null value.
			dsName = (String) map.get("ds_name");
			dsType = (String) map.get("ds_type");
			// begin+length binds TOP and begin binds rn>?, so begin=0 starts from the first row by NAME.
			ps.setInt(1,Integer.parseInt(begin)+Integer.parseInt(length));
			if(dsName == null){
				ps.setString(2,"%%");
			}else{
				dsName = '%'+dsName+'%';
				ps.setString(2,dsName);
			}
			
			if(dsType == null){
				ps.setString(3,"%%");
			}else{
				dsType = '%'+dsType+'%';
				ps.setString(3,dsType);
			}
			
			// begin is parsed again to bind the rn>? lower bound, so begin=0 starts from the first
			// row.
			ps.setInt(4, Integer.parseInt(begin));
			rset = ps.executeQuery();

			while (rset.next()) {
				Map map1 = new HashMap();
				map1.put("dsName", rset.getString("NAME"));
				map1.put("dsType", rset.getString("TYPE"));
				list1.add(map1);
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (PersistenceException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rset);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(conn);
		}
		return list1;

    }
   
}
