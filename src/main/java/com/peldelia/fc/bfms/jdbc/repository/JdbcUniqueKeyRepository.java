/*
 * Reads and writes rows of BFS_BFMS_UNIQUE_KEY, where each row pairs a string CODE with an integer
 * VALUE. Each protected method opens its own connection through DBOperation, runs one
 * parameterized statement, and closes what it opened in finally, so no state is kept between
 * calls. Failures are printed and turned into a return value instead of being thrown.
 */
package com.peldelia.fc.bfms.jdbc.repository;

import com.kp.bean.UniqueKeyBean;
import com.kp.db.DBOperation;
import com.peldelia.fc.common.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class JdbcUniqueKeyRepository {
	
	
	
	/**
	 * 删除唯一键
	 * @param code 唯一键编码
	 * @return
	 */
	protected int deleteUniqueKey(String code){
		// ret is overwritten by the row count from executeUpdate, so the result is the number of
		// deleted rows. It is 0 both when no row has this code and when an exception occurs, so
		// callers cannot tell the two apart.
		int ret =1;
		String sql ="DELETE FROM BFS_BFMS_UNIQUE_KEY WHERE CODE=?";
		Connection con=null;
		PreparedStatement ps = null;
		
		try {
			con= (new DBOperation()).getCon();
			ps=con.prepareStatement(sql);
			ps.setString(1, code);
			
			ret = ps.executeUpdate();

		} catch (Exception e) {			
			ret = 0;
			e.printStackTrace();
		}finally{
			//关闭连接
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}		
		
		return ret;
	}

	
	
	/**
	 * 插入唯一键
	 * @param uniqueKey 唯一键定义
	 * @return
	 */
	protected int insertUniqueKey(UniqueKeyBean uniqueKey){
		
		// Stays 1 after a successful insert because the row count from executeUpdate is ignored.
		// It becomes 0 only when an exception is caught.
		int ret =1;
		String sql ="INSERT INTO BFS_BFMS_UNIQUE_KEY (CODE,VALUE) VALUES (?,?)";
		Connection con=null;
		PreparedStatement ps = null;
		
		try {
			con= (new DBOperation()).getCon();
			ps=con.prepareStatement(sql);
			ps.setString(1, uniqueKey.getCode());
			ps.setInt(2, uniqueKey.getValue());
			ps.executeUpdate();
		} catch (Exception e) {			
			ret = 0;
			e.printStackTrace();
		}finally{
			//关闭连接
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}		
		
		return ret;
	}
	
	
	/**
	 * @param code 唯一键
	 * @return 根据唯一键的值
	 */
	protected UniqueKeyBean queryUniqueKey(String code){
		 // The bean is created up front, so the method never returns null. When no row matches or
		 // the query fails, callers get a bean whose fields were never set.
		 UniqueKeyBean uniqueKey = new UniqueKeyBean();		 
		 String sql="SELECT CODE,VALUE FROM BFS_BFMS_UNIQUE_KEY WHERE CODE=?";
		 Connection con=null;
		 PreparedStatement ps = null;
		 ResultSet rs=null;
		 try {
			 
			 con= (new DBOperation()).getCon();
			 ps=con.prepareStatement(sql);
			 ps.setString(1, code);
			 rs=ps.executeQuery();
			 
			 // If several rows share the code, each one overwrites the bean, and the last row read
			 // wins.
			 while(rs.next()){
				 uniqueKey.setCode(rs.getString("CODE"));
				 uniqueKey.setValue(rs.getInt("VALUE"));
			 }
		} catch (Exception e) {			
			e.printStackTrace();
		}finally{
			//关闭连接
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}		
		
		return uniqueKey;
	}

	
	/**
	 * 更新唯一键的值
	 * @param uniqueKey 唯一键,进行了更新的
	 * @return int
	 */
	protected int updateUniqueKey(UniqueKeyBean uniqueKey){
		
		// Returns 1 even when no row has the given code, because the update count is not read. It
		// returns 0 only on an exception.
		int ret =1;
		Connection con=null;
		PreparedStatement ps = null;
		
		try{			
			String sql="UPDATE BFS_BFMS_UNIQUE_KEY SET VALUE=? WHERE CODE=?";
			con= (new DBOperation()).getCon();
			ps=con.prepareStatement(sql);
			ps.setInt(1, uniqueKey.getValue());
			ps.setString(2, uniqueKey.getCode());
			ps.executeUpdate();
		}catch(Exception e){
			ret =0;
			e.printStackTrace();
		}finally{
			//关闭连接
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		
		return ret;
	}

}
