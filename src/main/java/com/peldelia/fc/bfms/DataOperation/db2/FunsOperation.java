/*
 * Reads one page of function definitions from BFS_BFMS_FUNS, filtered by four substring matches,
 * and returns each row as a map with lowercase keys.
 */
package com.peldelia.fc.bfms.DataOperation.db2;

import com.kp.db.DBOperation;
import com.peldelia.fc.common.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FunsOperation
{
    /**
     * 查询方法
     *
     * @param funchname 方法中文名称
     * @param javaorjs java方法还是js
     * @param funtype 方法类型
     * @param sysfun 是否系统方法
     * @param begin 开始索引
     * @param length 长度
     * @return 返回结果
     */
    public ArrayList getFunsListWithPage(String funchname, String javaorjs, String funtype, String sysfun,String begin,
                                         String length){
        ArrayList list = new ArrayList();

        //模糊查询
        funchname = '%' + funchname + '%';
        javaorjs = '%' + javaorjs + '%';
        funtype = '%' + funtype + '%';
        sysfun = '%' + sysfun + '%';

        String sql = "SELECT * FROM "
                + "(SELECT ROW_NUMBER() over(ORDER BY FUNCHNAME, FUNID) as a,BFS_BFMS_FUNS.* "
                + "FROM BFS_BFMS_FUNS WHERE FUNCHNAME LIKE ? AND JAVAORJS LIKE ? AND FUNTYPE LIKE ? AND SYSFUN LIKE ? ORDER BY FUNCHNAME) as temp "
                + "where a<=? and a>=? ORDER BY a";

        //数据库连接对象
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        //第几条到第几条
        int min = Integer.parseInt(begin)+1;
        int max = Integer.parseInt(begin)+ Integer.parseInt(length);



        try {
            //增加查询条件和动态分页条件
            con = new DBOperation().getCon();
            ps = con.prepareStatement(sql);
            ps.setString(1, funchname);
            ps.setString(2, javaorjs);
            ps.setString(3,funtype);
            ps.setString(4,sysfun);
            // Positions 5 and 6 are a<=? and a>=?, so max comes first. FUNID breaks ties between
            // equal FUNCHNAME values, keeping page edges stable between calls.
            ps.setInt(5, max);
            ps.setInt(6, min);

            rs = ps.executeQuery();

            //返回所需要的数据
            while (rs.next()) {
                Map map = new HashMap();
                map.put("funid", rs.getString("FUNID"));
                map.put("funname", rs.getString("FUNNAME"));
                map.put("funchname", rs.getString("FUNCHNAME"));
                map.put("javaorjs",rs.getString("JAVAORJS"));
                map.put("funtype", rs.getString("FUNTYPE"));
                map.put("fundesc", rs.getString("FUNDESC"));
                map.put("params", rs.getString("PARAMS"));
                map.put("sysfun", rs.getString("SYSFUN"));
                list.add(map);
            }
        } catch (Exception ex) {
            // Failures are rethrown, so an error is not mistaken for an empty or partial result.
            throw new RuntimeException(ex);
        } finally {
            DatabaseManager.closeResultSet(rs);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(con);
        }

        return list;
    }



}
