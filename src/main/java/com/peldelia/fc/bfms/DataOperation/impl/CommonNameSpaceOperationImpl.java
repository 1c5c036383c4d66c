/*
 * Paged namespace listing is delegated to an Oracle, SQL Server or DB2 implementation chosen from
 * DatabaseUtil.getDBType() on each call, while the total count runs one query here on its own
 * connection, filtered by the domain id taken from resultString. A caller pages by pairing the two
 * methods.
 */
package com.peldelia.fc.bfms.DataOperation.impl;

import com.kp.db.DBOperation;
import com.peldelia.fc.bfms.DataOperation.ICommonNameSpaceOperation;
import com.peldelia.fc.common.DatabaseManager;
import com.peldelia.fc.common.DatabaseUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * 命名空间数据操作类
 * @see ICommonNameSpaceOperation
 */
public class CommonNameSpaceOperationImpl implements ICommonNameSpaceOperation {

	/**
	 * 分页查询命名空间列表，按数据库类型分派到对应实现
	 * @see ICommonNameSpaceOperation#getNameSpaceListWithPage(String,String,String)
	 */
	public ArrayList getNameSpaceListWithPage(String begin, String length,
			String resultString) {
		// The type is re-read on every call, and a fresh delegate is built each time, so no state
		// is kept between calls.
		String dbType = DatabaseUtil.getDBType();
		if ("oracle".equals(dbType)) {
			return (new com.peldelia.fc.bfms.DataOperation.oracle.CommonNameSpaceOperation()).getNameSpaceListWithPage(begin, length,resultString);
		} else if ("sqlserver".equals(dbType)) {
			return (new com.peldelia.fc.bfms.DataOperation.sqlserver.CommonNameSpaceOperation()).getNameSpaceListWithPage(begin, length,resultString);
		} else if ("db2".equals(dbType)) {
			return (new com.peldelia.fc.bfms.DataOperation.db2.CommonNameSpaceOperation()).getNameSpaceListWithPage(begin, length,resultString);
		}
		// A null or unrecognised database type falls through to the Oracle implementation.
		return (new com.peldelia.fc.bfms.DataOperation.oracle.CommonNameSpaceOperation()).getNameSpaceListWithPage(begin, length,resultString);
	}

	/**
	 * 获取命名空间列表的总记录数
	 * resultString 格式为 "创建者,域ID"
	 * @see ICommonNameSpaceOperation#getNameSpaceListCount(String)
	 */
	public int getNameSpaceListCount(String resultString) {
		// The split runs before the try block, so a resultString with no comma throws
		// ArrayIndexOutOfBoundsException to the caller instead of returning 0; for example
		// "admin,12" counts rows with DOMAINID 12.
		String[] resultArray = resultString.split(",");
		String creator = resultArray[0];
		String domainid = resultArray[1];
		String sql = "SELECT COUNT(1) COUNT FROM BFS_BFMS_NAMESPACE WHERE DOMAINID=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int count = 0;
		try {
			DBOperation dbo = new DBOperation();
			con = dbo.getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, domainid);
			rs = ps.executeQuery();
			rs.next();
			// COUNT(1) always yields one row. Any failure is caught below, so a 0 result means
			// either no rows or an error.
			count = Integer.parseInt(rs.getString("COUNT"));

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return count;
	}

}
