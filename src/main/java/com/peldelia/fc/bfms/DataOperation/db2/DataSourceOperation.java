/*
 * Lists one page of data sources whose name and type contain optional filter values taken from a
 * map. Each matching row becomes a map holding only its name and type, and rows are numbered by
 * NAME for the window begin+1 through begin+length.
 */
package com.peldelia.fc.bfms.DataOperation.db2;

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
	public List getDataSourceListWithPage(Map map,String begin,String length) {
		String queryDataSource = "SELECT * FROM (SELECT ROW_NUMBER() over(ORDER BY NAME) as a,BFS_BFMS_DATASOURCE.* FROM BFS_BFMS_DATASOURCE WHERE NAME LIKE ? AND TYPE LIKE ? ORDER BY NAME) as temp where a<=? and a>=? ORDER BY a";
		Connection conn = null;
		ResultSet rset = null;
		PreparedStatement ps = null;
		String dsName = null;
        String dsType = null;
        ArrayList list1 = new ArrayList();
		try {
			conn = new DBOperation().getCon();
			ps = conn.prepareStatement(queryDataSource);
			// The map values are cast to String; a value of another type throws
			// ClassCastException, which none of the catch clauses below handle.
			dsName = (String) map.get("ds_name");
            dsType = (String) map.get("ds_type");

            // These parses are inside the try, so a non-numeric begin or length ends in the
            // NumberFormatException handler and an empty list.
            int min = Integer.parseInt(begin) + 1;
            int max = Integer.parseInt(begin) + Integer.parseInt(length);
            
            if (dsName == null)
            {
                // A missing filter becomes "%%", which matches every row whose column is not null;
                // rows with a null NAME or TYPE never match.
                ps.setString(1, "%%");
            }
            else
            {
                dsName = '%' + dsName + '%';
                ps.setString(1, dsName);
            }
            if (dsType == null)
            {
                ps.setString(2, "%%");
            }
            else
            {
                dsType = '%' + dsType + '%';
                ps.setString(2, dsType);
            }
            ps.setInt(3, max);
            ps.setInt(4, min);
            rset = ps.executeQuery();
            while(rset.next()) {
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
