/*
 * Pages the data functions of BFS_BFMS_DATAFUNS whose DATAFUNNAME and DATAFUNURL contain the given
 * texts and whose FLAG equals the given number, ordered by DATAFUNNAME. TOP and the rn bound are
 * spliced into the SQL as numbers, and the three filters are bound as parameters. Each row becomes
 * a map with lowercase keys, and resources close in finally.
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

/** 抽取 BFS_BFMS_DATAFUNS 表的 DataOperation suite。 */
public class DataOperation {

    /*
     * method name: getDataListWithPage
     * params:   (1) query_datafunname 数据函数名模糊查询   (2) query_flag 标志
     *           (3) query_datafunurl 数据函数url模糊查询
     *          (4) begin     记录集索引开始位置        (5)length    记录集的长度
     *
     * return:   数据函数信息列表
      */
public ArrayList getDataListWithPage(String query_datafunname,
	                                      String query_flag,
                                        String query_datafunurl,
                                        String begin,
                                        String length){

     ArrayList list = new ArrayList();
	// Wrapping the texts in % makes them contains-patterns for LIKE. Concatenating a char with a
	// String yields a String, and a null text becomes %null%.
	query_datafunname = '%' + query_datafunname + '%';
	query_datafunurl = '%' + query_datafunurl + '%';

    // TOP begin+length limits the numbered rows, and the outer filter keeps rn greater than begin.
    String sql = "SELECT * FROM (SELECT top " + (Integer.parseInt(begin) + Integer.parseInt(length)) + " row_number() over (ORDER BY DATAFUNNAME)  rn ,* FROM  BFS_BFMS_DATAFUNS WHERE DATAFUNNAME LIKE ? AND FLAG = ? AND DATAFUNURL LIKE ?) a where a.rn>"
				+ begin;

	Connection con = null;
	PreparedStatement ps = null;
	ResultSet rs = null;
	// begin and length were already parsed when the SQL was built outside the try, so a
	// non-numeric value throws NumberFormatException to the caller.
	int min = Integer.parseInt(begin) + 1;
	int max = Integer.parseInt(begin) + Integer.parseInt(length);

    try{
        con = (new DBOperation()).getCon();
        ps = con.prepareStatement(sql);
	    ps.setString(1, query_datafunname);
	    // query_flag is parsed inside the try, so a non-numeric flag is caught below and an empty
	    // list is returned.
	    ps.setInt(2, Integer.parseInt(query_flag));
	    ps.setString(3, query_datafunurl);
        rs = ps.executeQuery();

        while(rs.next()){
          Map map = new HashMap();
          map.put("datafunid", rs.getString("DATAFUNID"));
          map.put("datafunname", rs.getString("DATAFUNNAME"));
          map.put("datafunurl", rs.getString("DATAFUNURL"));
          map.put("params", rs.getString("PARAMS"));
          map.put("datafundesc", rs.getString("DATAFUNDESC"));
          // FLAG is bound as an int but read back as a String for the map.
          map.put("flag", rs.getString("FLAG"));

          list.add(map);
        }
    }
    catch(Exception e){
        // Failures are printed, and the rows collected so far are returned.
        e.printStackTrace();
    }
    finally{
        DatabaseManager.closeResultSet(rs);
		DatabaseManager.closePreparedStatement(ps);
		DatabaseManager.closeConnection(con);
    }
    return list;
}

}
