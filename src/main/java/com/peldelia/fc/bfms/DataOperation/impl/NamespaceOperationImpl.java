/*
 * Handles data access for the namespace tree in BFS_BFMS_NAMESPACE. Paged lists go to a
 * database-specific class picked by DatabaseUtil.getDBType(), and the rest is parameterized SQL
 * run here, including one level of the tree returned as an XML string. Several methods take
 * resultString as "creator,domainid" and split it; domainid limits the count, delete and by-ID
 * lookup, while creator is stored only by InsertNamespace. Deletion refuses a namespace that is
 * still referenced by BFS_BFMS_ER or BFS_BFMS_BUSI_PACK rows or that has children, and returns a
 * distinct negative code for each case.
 */
package com.peldelia.fc.bfms.DataOperation.impl;

import com.kp.db.DBOperation;
import com.kp.persistance.PersistenceException;
import com.peldelia.fc.bfms.DataOperation.INamespaceOperation;
import com.peldelia.fc.bfms.DataOperation.oracle.NamespaceOperation;
import com.peldelia.fc.bfms.interfaceClass.console.PrimaryKey;
import com.peldelia.fc.common.DatabaseManager;
import com.peldelia.fc.common.DatabaseUtil;
import com.peldelia.fc.common.XMLManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NamespaceOperationImpl implements INamespaceOperation{

	/**
	 * 获取分页的命名空间列表
	 * @param queryID
	 * @param begin
	 * @param length
	 * @param resultString
	 * @return ArrayList
	 */
	public ArrayList getNameSpaceListWithPage(final String queryID,final String begin,final String length,final String resultString){
		// Any value other than sqlserver or db2, including oracle and an unrecognised value, uses
		// the oracle package class.
		String dbType = DatabaseUtil.getDBType();
		if("oracle".equals(dbType))
			return new NamespaceOperation().getNameSpaceListWithPage(queryID,begin,length,resultString);
		else if("sqlserver".equals(dbType))
			return new com.peldelia.fc.bfms.DataOperation.sqlserver.NamespaceOperation().getNameSpaceListWithPage(queryID,begin,length,resultString);
		else if("db2".equals(dbType))
			return new com.peldelia.fc.bfms.DataOperation.db2.NamespaceOperation().getNameSpaceListWithPage(queryID,begin,length,resultString);
		else
			return  new NamespaceOperation().getNameSpaceListWithPage(queryID,begin,length,resultString);		
	}
	
	/*
	 * 命名空间的树形显示的里面的列表节点的读取
	 * 参数parentid - 父节点ID; sqlWhere 附加的查询条件
	 * 针对的表：BFS_BFMS_NAMESPACE
	 */
	public String getNameSpaceTreeList(final String parentid,final String resultString,final String sqlWhere) {
		
		String sql = "";
		// An absent filter may arrive as null, as an empty string or as the literal string "null";
		// all three give the plain query.
		if(sqlWhere == null || sqlWhere.equals("") || sqlWhere.equals("null")){
			sql = "SELECT * FROM BFS_BFMS_NAMESPACE where PARENTID = ? ORDER BY DISPLAYORDER,SPACENAME";
		}else{
			// sqlWhere is placed into the SQL text as given, so it must be a complete condition on
			// BFS_BFMS_NAMESPACE columns; only parentid is bound as a parameter.
			sql = "SELECT * FROM BFS_BFMS_NAMESPACE WHERE 1=1 and " + sqlWhere + " and PARENTID = ? ORDER BY DISPLAYORDER,SPACENAME";
		}
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;	
		
		String xmlData = null;
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, parentid);
			rs = ps.executeQuery();
			
			// Each child becomes a BFS_BFMS_NAMESPACE element holding its id and escaped name
			// inside root/data; a parent with no children gives "<root><data></data></root>".
			xmlData = "<root><data>";
			
			while(rs.next()){

				xmlData = xmlData + "<BFS_BFMS_NAMESPACE>";
				xmlData = xmlData + "<NAMESPACEID>" + rs.getString("NAMESPACEID") + "</NAMESPACEID>";
				xmlData = xmlData + "<SPACENAME>" + XMLManager.escapeAll(rs.getString("SPACENAME")) + "</SPACENAME>";
				xmlData = xmlData + "</BFS_BFMS_NAMESPACE>"; 
			}
			xmlData = xmlData + "</data></root>";
			
			
		} catch (Exception e) {
			e.printStackTrace();
			// Failure returns null rather than an empty document, so callers must check for null
			// before parsing.
			xmlData = null;
		}finally{
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}		
		return xmlData;		
	}

	/*
	 * 取得命名空间的总条数
	 * queryID 父节点ID,统计其下的子节点数；resultString 逗号分隔的创建者和域ID
	 */
	public int getNameSpaceListCount(final String queryID,final String resultString) {
		// resultString must contain a comma, for example "admin,10" gives creator admin and
		// domainid 10; without one, resultArray[1] throws ArrayIndexOutOfBoundsException before
		// the try, so the exception reaches the caller.
		String[] resultArray = resultString.split(",");
				
		String creator = resultArray[0];
		String domainid = resultArray[1];
		
		// Counts only the direct children of queryID within the domain, not the whole subtree; an
		// error leaves count at 0.
		String sql = "SELECT COUNT(1) COUNT FROM BFS_BFMS_NAMESPACE WHERE DOMAINID=? AND PARENTID=?" ;
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;	
		int count = 0;
		
		try {
			con = new DBOperation().getCon();
			ps = con.prepareStatement(sql);

			ps.setString(1, domainid);
			ps.setString(2, queryID);
			
			rs = ps.executeQuery();
			rs.next();
			count = Integer.parseInt(rs.getString("COUNT"));
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}	
		
		return count;
		
	}	
	
	/*
	 * 删除命名空间
	 * queryID - 要删除项的ID, namespaceid;resultString 逗号分隔的创建者和域ID
	 * 针对的表：BFS_BFMS_NAMESPACE
	 */
	public int deleteNamespaceByID(final String queryID,final String resultString) {
		String[] resultArray = resultString.split(",");
		
		String creator = resultArray[0];
		String domainid = resultArray[1];	
		
		String sql = "DELETE FROM BFS_BFMS_NAMESPACE WHERE DOMAINID= ? AND NAMESPACEID = ?"; 
		String queryRefER = "SELECT * FROM BFS_BFMS_ER WHERE NAMESPACEID=?";
		String queryRefBusinessPack = "SELECT * FROM BFS_BFMS_BUSI_PACK WHERE NAMESPACEID = ?";
		String queryChild = "SELECT * FROM BFS_BFMS_NAMESPACE WHERE PARENTID = ?";
	
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rSet = null;
		int returnValue = 0;
		
		try {
			con = new DBOperation().getCon();	
			//含有ER，返回-1
			ps = con.prepareStatement(queryRefER);
			ps.setString(1, queryID);
			rSet = ps.executeQuery();
			if(rSet.next()){
				return -1;
			}
			
			//含有业务包,返回-2		
			DatabaseManager.closeResultSet(rSet);
			DatabaseManager.closePreparedStatement(ps);
			ps = con.prepareStatement(queryRefBusinessPack);
			ps.setString(1, queryID);
						
			rSet = ps.executeQuery();
			if(rSet.next()){
				return -2;
			}
			
			//包含子节点,返回-3
			DatabaseManager.closeResultSet(rSet);
			DatabaseManager.closePreparedStatement(ps);
			ps = con.prepareStatement(queryChild);
			ps.setString(1, queryID);
			rSet = ps.executeQuery();
			if(rSet.next()){
				return -3;
			}
			DatabaseManager.closeResultSet(rSet);
			DatabaseManager.closePreparedStatement(ps);
			// The row is deleted only after all three checks find nothing, and only if DOMAINID
			// also matches; the result is 1, or 0 when the id is missing, belongs to another
			// domain, or an exception occurred.
			ps = con.prepareStatement(sql);
			ps.setString(1, domainid);
			ps.setString(2, queryID);
			returnValue = ps.executeUpdate();

		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			DatabaseManager.closeResultSet(rSet);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}			
		return returnValue;
	}

	/*
	 * 插入新的命名空间
	 * spaceName, displayOrder, parentID - 新增项信息 ; resultString 逗号分隔的创建者和域ID
	 * 针对的表：BFS_BFMS_NAMESPACE
	 */

	public int InsertNamespace(String spaceName,String displayOrder,String parentID,String resultString) {
		String[] resultArray = resultString.split(",");
				
		String creator = resultArray[0];
		String domainid = resultArray[1];
		
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int returnValue = 0;
		
		try {
			
			con = new DBOperation().getCon();
			// Duplicate names are checked across the whole table, not per parent or domain, so the
			// same SPACENAME under a different parent is also refused with 2.
			String query ="SELECT SPACENAME FROM BFS_BFMS_NAMESPACE WHERE SPACENAME=?"; 
			ps = con.prepareStatement(query);
			ps.setString(1, spaceName);
			rs = ps.executeQuery();
			
			if(rs.next()){
				return 2; //如果命名空间的字符串相等，则直接返回2.
			}
			
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			
			// The six values follow table column order: the id from
			// PrimaryKey.getNameSpacePrimaryKey() as a string, then name, parent, display order,
			// creator and domainid.
			String sql = "INSERT INTO BFS_BFMS_NAMESPACE VALUES(?,?,?,?,?,?)";
			ps = con.prepareStatement(sql);

			ps.setString(1, String.valueOf(PrimaryKey.getNameSpacePrimaryKey()));
			ps.setString(2, spaceName);
			ps.setString(3, parentID);
			ps.setString(4, displayOrder);
			ps.setString(5, creator);
			ps.setString(6, domainid);
			// Returns 1 on success and 0 on any caught failure.
			returnValue = ps.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}					
		return returnValue;
	}
	
	/*
	 * 根据ID获得命名空间
	 * 参数queryID 用于定位项的ID,namespaceid；resultString 逗号分隔的创建者和域ID
	 * 针对的表：BFS_BFMS_NAMESPACE
	 */
	public Map getNameSpaceByID(final String queryID,final String resultString) {
		String[] resultArray = resultString.split(",");
								
		String creator = resultArray[0];
		String domainid = resultArray[1];
		
		String sql = "SELECT * FROM BFS_BFMS_NAMESPACE WHERE DOMAINID=? AND NAMESPACEID=?";
		
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;		
		Map map = new HashMap();

		try {
			con = new DBOperation().getCon();	
			ps = con.prepareStatement(sql);
			ps.setString(1, domainid);
			ps.setString(2, queryID);
			
			rs = ps.executeQuery();
			// The result of next() is not checked: with no matching row in this domain, getString
			// throws and the empty map is returned.
			rs.next(); 		  		  
				
			// Only three columns are copied, under the keys spacename, namespaceid and
			// displayorder, which match what UpdateNamespaceByID takes.
			map.put("spacename", rs.getString("SPACENAME"));
			map.put("namespaceid", rs.getString("NAMESPACEID"));
			map.put("displayorder", rs.getString("DISPLAYORDER"));						
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}				
		return map;
	}	

	/*
	 * 更新命名空间信息
	 * 参数queryID 用于定位项的ID,namespaceid；
	 * 参数spacename, displayorder 新的名称和显示顺序
	 * 针对的表： BFS_BFMS_NAMESPACE
	 */
	public int UpdateNamespaceByID(final String queryID,final String spacename,final String displayorder) {
		// The update has no DOMAINID condition, and PARENTID is left unchanged, so this method
		// cannot move a node within the tree.
		String sql = "UPDATE BFS_BFMS_NAMESPACE SET SPACENAME = ?,DISPLAYORDER = ? WHERE NAMESPACEID = ?";
	
		Connection con = null;
	    PreparedStatement ps = null;
	    int returnValue = 0;
		try {
			con = new DBOperation().getCon();	
			ps = con.prepareStatement(sql);		
			ps.setString(1, spacename);
			ps.setString(2, displayorder);
			ps.setString(3, queryID);
			returnValue = ps.executeUpdate();
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}			
		return returnValue;
	}
	
	/*
	 * 根据单个命名空间的ID去取得父节点ID
	 * namespaceid参数：保存命名空间ID的字符串
	 */
	public String getParentId(final String namespaceid) {

		String sql = "SELECT PARENTID FROM BFS_BFMS_NAMESPACE WHERE NAMESPACEID=?";
		
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rset = null;	
				
		try {
			
			con = new DBOperation().getCon();
			
			ps = con.prepareStatement(sql);
			
			ps.setString(1, namespaceid);
			
			rset = ps.executeQuery();
			
			// One String carries three outcomes: the parent id (null if the column is null),
			// "noParentID" when the id is unknown, or "error" on an exception, so callers must
			// compare against both markers.
			if(rset.next()){
				 return rset.getString("PARENTID");
			}else{
				return "noParentID";
			}		
		}
		catch(Exception e){
			e.printStackTrace();
			return "error";
		}finally{
			DatabaseManager.closeResultSet(rset);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
	
	}
	
	/*
	 * 检查命名空间不重复插入
	 * 参数value 要检查的名称; actionType：update 或 insert;
	 * 参数index 更新时排除的namespaceid
	 * 针对的表： BFS_BFMS_NAMESPACE
	 */
	public int checkForUniqueness(final String columnName,final String value,
			                      final String actionType,final String index) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rset = null;	
		String sql = null;
		int returnValues = 0;		
			
		try {	
			conn = new DBOperation().getCon();
			
			// columnName is not used; only SPACENAME is checked, and update excludes the row whose
			// NAMESPACEID equals index, so keeping a namespace's own name passes.
			if(actionType.equals("update")){
				sql = "SELECT NAMESPACEID FROM BFS_BFMS_NAMESPACE WHERE SPACENAME=? AND NAMESPACEID != ?";
				ps = conn.prepareStatement(sql);
				
				ps.setString(1, value);
				ps.setString(2, index);
			}
			
			if(actionType.equals("insert")){
					sql = "SELECT NAMESPACEID FROM BFS_BFMS_NAMESPACE WHERE SPACENAME=?";				
					ps = conn.prepareStatement(sql);
					ps.setString(1, value);
					
			}
						
			// A found row gives 2 and none gives 0; the catch blocks also give 2, so a failed
			// lookup is treated as a taken name.
			rset = ps.executeQuery();					
			if(rset.next()){
				returnValues = 2;
			}else{
				returnValues = 0;
			}
			
		}
		catch(PersistenceException e){
			e.printStackTrace();
			returnValues = 2;
		}
		catch(SQLException e){
			e.printStackTrace();
			returnValues = 2;
		}finally{
			DatabaseManager.closeResultSet(rset);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(conn);
		}
		
		return returnValues;
	}

}
