/*
 * Reads one page of users whose UNAME contains a given text and returns each user's USERID, UNAME
 * and CHNAME as a map.
 */
package com.peldelia.fc.bfms.DataOperation.db2;

import com.kp.db.DBOperation;
import com.peldelia.fc.common.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserOperation
{
   /**
    * 带分页响应 用户列表
    *
    * @param name     名称
    * @param begin    开始索引
    * @param length   长度
    * @return   用户列表
    */
   public List getUserListWithPage(String name, String begin, String length) {
       
       String sql = "SELECT * FROM "
               + "(SELECT ROW_NUMBER() over(ORDER BY CHNAME, USERID) as a,BFS_BFMS_USER.* "
               + "FROM BFS_BFMS_USER "
               + "WHERE UNAME LIKE ? ORDER BY CHNAME ASC) as temp "
               + "where a<=? and a>=? ORDER BY a";

       //数据库连接对象
       ArrayList list = new ArrayList();
       Connection con = null;
       PreparedStatement ps = null;
       ResultSet rs = null;
       int min = Integer.parseInt(begin)+1;
       // begin "30", length "10" selects rows 31 to 40. The filter matches UNAME but numbering
       // sorts by CHNAME then USERID, and the USERID tie-break keeps equal CHNAME values in a
       // fixed order across pages.
       int max = Integer.parseInt(begin)+ Integer.parseInt(length);
       try {
           //增加查询条件和动态分页条件 按名称模糊查询
           con = new DBOperation().getCon();
           ps = con.prepareStatement(sql);
           // The name is matched as a substring; an empty string matches every non-null UNAME, and
           // a null name becomes the pattern "%null%". A % or _ inside the name acts as a
           // wildcard.
           ps.setString(1, "%" + name + "%");
           ps.setInt(2, max);
           ps.setInt(3, min);

           rs = ps.executeQuery();

           //返回所需要的数据
           while (rs.next()) {
               Map map = new HashMap();
               map.put("userId", rs.getString("USERID"));
               map.put("uName", rs.getString("UNAME"));
               map.put("chName", rs.getString("CHNAME"));
               list.add(map);
           }
       } catch (Exception ex) {
           ex.printStackTrace();
           throw new RuntimeException(ex);
       } finally {
           DatabaseManager.closeResultSet(rs);
           DatabaseManager.closePreparedStatement(ps);
           DatabaseManager.closeConnection(con);
       }

       return list;
   }

}
