/*
 * Pages through data-source definitions in BFS_BFMS_DATASOURCE on Oracle, filtered by substring on
 * NAME and TYPE using the ds_name and ds_type map entries. A missing filter becomes %%, which
 * matches any non-null value. Rows come back ordered by NAME as maps of dsName and dsType. Number,
 * persistence and SQL errors are printed and return the rows read so far.
 */
package com.peldelia.fc.bfms.DataOperation.oracle;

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

/**   
 * <p>Title: DataSourceOperation</p>   
 * <p>Description: [查询数据源]</p>   
 */
public class DataSourceOperation {

	/**
	 * 根据条件并分页查询数据源
	 * @param map 查询条件（数据源名称、类型）
	 * @param begin
	 * @param length
	 * @return List
	 */
	public List getDataSourceListWithPage(Map map,String begin,String length){
		String queryDataSource = "SELECT * FROM (SELECT A.*,ROWNUM RN FROM (SELECT * FROM BFS_BFMS_DATASOURCE WHERE NAME LIKE ? AND TYPE LIKE ? "+
								"ORDER BY NAME ) A WHERE ROWNUM <=? ) WHERE RN >= ?" ;
		Connection conn = null;
		ResultSet rset = null;
		PreparedStatement ps = null;
		
		String dsName = null;
		String dsType = null;
		ArrayList list = new ArrayList();
		
		try {
			conn = new DBOperation().getCon();
			ps = conn.prepareStatement(queryDataSource);
			// Map values must be Strings or null; any other type throws ClassCastException, which
			// none of the catch blocks handle.
			dsName = (String)map.get("ds_name");
			dsType = (String)map.get("ds_type");
			/*********拼装起始数***********/
			int min = Integer.parseInt(begin)+1;//起始数
			int max = (Integer.parseInt(begin))+Integer.parseInt(length);//截止数

			// A null filter binds %% so it does not narrow the result; a present one is wrapped in
			// % for a substring match.
			if(dsName == null){
				ps.setString(1, "%%");
			}else{
				dsName = "%"+dsName+"%";
				ps.setString(1, dsName);
			}
			if(dsType == null){
				ps.setString(2, "%%");
			}else{
				dsType = "%"+dsType+"%";
				ps.setString(2, dsType);
			}
			ps.setInt(3, max);
			ps.setInt(4, min);
			rset = ps.executeQuery();
			while(rset.next()){
				Map map1 = new HashMap();
				map1.put("dsName", rset.getString("NAME"));
				map1.put("dsType", rset.getString("TYPE"));
				list.add(map1);
			}
		}catch (NumberFormatException e) {
			e.printStackTrace();
			
		}catch (PersistenceException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			DatabaseManager.closeResultSet(rset);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(conn);
		}
		return list;
	}

}
