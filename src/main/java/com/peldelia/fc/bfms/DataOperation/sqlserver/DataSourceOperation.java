/*
 * Pages through data source names and types in BFS_BFMS_DATASOURCE, filtered by optional
 * substrings taken from a criteria map. It uses SQL Server "top ... not in (top ...)" paging
 * ordered by NAME and returns each row as a map with the keys dsName and dsType. Resources are
 * closed in finally, and database errors are rethrown as unchecked exceptions.
 */
package com.peldelia.fc.bfms.DataOperation.sqlserver;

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

public class DataSourceOperation {
	/**
	 * 得到满足条件的list
	 * @param map
	 * @return list
	 */
	public List getDataSourceListWithPage(Map map, String begin, String length){
		Connection conn = null;
		ResultSet rset = null;
		PreparedStatement ps = null;
		String dsName = null;
		String dsType = null;
		//查询结果list
		ArrayList list1 = new ArrayList();
		try {
			// Values under ds_name and ds_type must be Strings, because any other type throws
			// ClassCastException on the cast.
			dsName = (String) map.get("ds_name");
			dsType = (String) map.get("ds_type");
			// A missing filter becomes "%%", which matches every non-null value of the column.
			if(dsName == null){
				dsName = "%%";
			} else {
				dsName = '%' + dsName + '%';
			}
			if(dsType == null){
				dsType = "%%";
			} else {
				dsType = '%' + dsType + '%';
			}
			// NAME serves as the exclusion key, so the subquery skips the first begin names in
			// NAME order. For example, begin "5" and length "5" return names 6 to 10.
			String sql = "select top " + Integer.parseInt(length) + " * from BFS_BFMS_DATASOURCE where "
					+ "NAME not in (select top " + Integer.parseInt(begin) +" NAME from BFS_BFMS_DATASOURCE "
					+ "where NAME like ? AND TYPE like ? order by NAME) "
					+ "and NAME like ? AND TYPE like ? order by NAME";
			conn = new DBOperation().getCon();
			ps = conn.prepareStatement(sql);
			ps.setString(1, dsName);
			ps.setString(2, dsType);
			ps.setString(3, dsName);
			ps.setString(4, dsType);
			rset = ps.executeQuery();
			//解析结果
			while(rset.next()){
				Map map1 = new HashMap();
				map1.put("dsName",rset.getString("NAME"));
				map1.put("dsType", rset.getString("TYPE"));
				list1.add(map1);
			}
		} catch (NumberFormatException e) {
			throw e;
		} catch (PersistenceException e) {
			throw new RuntimeException(e);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			DatabaseManager.closeResultSet(rset);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(conn);
		}
		
		return list1;
	}
}
