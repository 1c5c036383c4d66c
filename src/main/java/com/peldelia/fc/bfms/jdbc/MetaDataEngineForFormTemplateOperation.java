/*
 * Reads the form category tree as one combined result: form template rows marked TYPE 1 and
 * namespace rows marked TYPE 0. Each row comes back as a map with lowercase keys. The singleton
 * reads the database type once, in its constructor, and getFormCategoryList uses it to pick the
 * Oracle or SQL Server query. The caller owns the Connection, and only the statement and result
 * set are closed here. SQL errors are logged and swallowed, so the caller receives the rows read
 * before the failure, possibly none.
 */
package com.peldelia.fc.bfms.jdbc;

import com.peldelia.bfs.db.FormDAO;
import com.peldelia.fc.common.DatabaseManager;
import com.peldelia.fc.common.DatabaseUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 对BFS_BFMS_FORMTEMPLATE表的表单分类查询，按数据库类型选择SQL
 *
 */
public class MetaDataEngineForFormTemplateOperation {
    /**
     * Messages are logged under the FormDAO logger category, not this class's own name.
     */
    private Log log = LogFactory.getLog(FormDAO.class);
    //单例
    private static MetaDataEngineForFormTemplateOperation factory = new MetaDataEngineForFormTemplateOperation();
	/**
	 * The "oracle" value is replaced when the constructor runs, and that happens while the class
	 * is being initialised.
	 */
	private String dbType = "oracle";

	private MetaDataEngineForFormTemplateOperation() {
		dbType = DatabaseUtil.getDBType();
	}
    /**
     * 获得单例
     * @return 单例
     */
    public static MetaDataEngineForFormTemplateOperation getInstance() {
        // Every call returns the same eagerly created instance.
        return factory;
    }
	public List getFormCategoryList(Connection conn,String domainId){
		// The comparison is exact and case-sensitive, so a database type such as "Oracle" matches
		// neither branch.
		if ("oracle".equals(dbType)) {
			return getFormCategoryListForOracle(conn,domainId);
		} else if ("sqlserver".equals(dbType)) {
			return getFormCategoryListForSqlServer(conn,domainId);
		}
		// Any other database type gets null, not an empty list, so callers must check for null.
		return null;
	}
	public List getFormCategoryListForOracle(Connection conn,String domainId) {
		String sql = null;
		// A domain counts as absent when it is null, empty or the literal text "null".
		boolean hasDomain = domainId!=null && !domainId.equals("") && !domainId.equals("null");
		if(hasDomain){
			// Each form row gets a synthetic id: ROWNUM + NAMESPACEID*1000000 + 1000000. For
			// example, the 3rd row in namespace 5 gets 3 + 5000000 + 1000000 = 6000003. The form's
			// own namespace becomes its PARENTID, so the form appears under that folder. Namespace
			// rows get an empty FORMDEFNAME and FORMTYPE -1. Q.* must produce DISPLAYORDER,
			// SPACENAME, PARENTID, NAMESPACEID and FORMTYPE in that order to line up with the
			// first branch of the UNION.
			sql = "(SELECT FORMDEFNAME,1 TYPE,0 DISPLAYORDER,T.FORMCHNAME SPACENAME,T.NAMESPACEID PARENTID,ROWNUM+T.NAMESPACEID*1000000+1000000 NAMESPACEID,T.FORMTYPE FROM ("
				+ " SELECT DISTINCT FORMCHNAME, NAMESPACEID,FORMDEFNAME,FORMTYPE " 
				+ "  FROM BFS_BFMS_FORMTEMPLATE WHERE FORMTYPE=1 and domainid = ? GROUP BY FORMCHNAME, NAMESPACEID ,FORMDEFNAME,FORMTYPE) T)"
				+ " UNION" 
				+ " SELECT '' FORMDEFNAME,0 TYPE,Q.* FROM (SELECT P.DISPLAYORDER,P.SPACENAME,P.PARENTID,P.NAMESPACEID,-1 FORMTYPE  "
				+ " FROM BFS_BFMS_NAMESPACE P  WHERE domainid = ? ORDER BY P.DISPLAYORDER,P.SPACENAME) Q";
		}else{
			// This is the same query with no domain filter, so it has no placeholders to bind.
			sql = "(SELECT FORMDEFNAME,1 TYPE,0 DISPLAYORDER,T.FORMCHNAME SPACENAME,T.NAMESPACEID PARENTID,ROWNUM+T.NAMESPACEID*1000000+1000000 NAMESPACEID,T.FORMTYPE FROM ("
				+ " SELECT DISTINCT FORMCHNAME, NAMESPACEID,FORMDEFNAME,FORMTYPE " 
				+ "  FROM BFS_BFMS_FORMTEMPLATE WHERE FORMTYPE = 1 GROUP BY FORMCHNAME, NAMESPACEID ,FORMDEFNAME,FORMTYPE) T)"
				+ " UNION" 
				+ " SELECT '' FORMDEFNAME,0 TYPE,Q.* FROM (SELECT P.DISPLAYORDER,P.SPACENAME,P.PARENTID,P.NAMESPACEID,-1 FORMTYPE  "
				+ " FROM BFS_BFMS_NAMESPACE P  ORDER BY P.DISPLAYORDER,P.SPACENAME) Q";
		}
		PreparedStatement ps = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			ps = conn.prepareStatement(sql);
			// Two placeholders are bound only in the domain variant, one for the form branch and
			// one for the namespace branch.
			if (hasDomain) {
				ps.setString(1, domainId);
				ps.setString(2, domainId);
			}
			rs = ps.executeQuery();
			Map map = null;
			while (rs.next()) {
				// Each row gets its own map. Numeric columns such as TYPE and NAMESPACEID are read
				// as strings.
				map = new HashMap();
				map.put("spacename", rs.getString("SPACENAME"));
				map.put("namespaceid", rs.getString("NAMESPACEID"));
				map.put("parentid", rs.getString("PARENTID"));
				map.put("type", rs.getString("TYPE"));
				map.put("formdefname", rs.getString("FORMDEFNAME"));
				map.put("formtype", rs.getString("FORMTYPE"));
				list.add(map);
			}
		} catch (Exception e) {
			// Only the message is logged, and the exception goes no further.
			log.error(e.getMessage());
		} finally {
			// The connection stays open because it belongs to the caller.
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
		}
		return list;
	}
	public List getFormCategoryListForSqlServer(Connection conn,String domainId) {
		String sql = null;
		boolean hasDomain = domainId!=null && !domainId.equals("") && !domainId.equals("null");
		// The SQL Server variant numbers form rows with row_number() ordered by NAMESPACEID, using
		// the same id formula as the Oracle query. Its outer query U then sorts the combined rows
		// by DISPLAYORDER and SPACENAME.
		if(hasDomain){
			sql = "(SELECT FORMDEFNAME,1 TYPE,0 DISPLAYORDER,T.FORMCHNAME SPACENAME,T.NAMESPACEID PARENTID,ROWNUM+T.NAMESPACEID*1000000+1000000 NAMESPACEID,T.FORMTYPE FROM ("
				+ " SELECT DISTINCT FORMCHNAME, NAMESPACEID,FORMDEFNAME,FORMTYPE " 
				+ "  FROM BFS_BFMS_FORMTEMPLATE WHERE FORMTYPE=1 and domainid = ? GROUP BY FORMCHNAME, NAMESPACEID ,FORMDEFNAME,FORMTYPE) T)"
				+ " UNION" 
				+ " SELECT '' FORMDEFNAME,0 TYPE,Q.* FROM (SELECT P.DISPLAYORDER,P.SPACENAME,P.PARENTID,P.NAMESPACEID,-1 FORMTYPE  "
				+ " FROM BFS_BFMS_NAMESPACE P  WHERE domainid = ? ORDER BY P.DISPLAYORDER,P.SPACENAME) Q";
			//SQL server 没有ROWNUM
			sql = "SELECT * FROM " +
					" (SELECT FORMDEFNAME,1 TYPE,0 DISPLAYORDER,T.FORMCHNAME SPACENAME,T.NAMESPACEID PARENTID," + 
					"\t\t\trow_number() over (order by T.NAMESPACEID)+T.NAMESPACEID*1000000+1000000 NAMESPACEID,T.FORMTYPE " + 
					"\t\t\t\tFROM (SELECT DISTINCT FORMCHNAME, NAMESPACEID,FORMDEFNAME ,FORMTYPE FROM BFS_BFMS_FORMTEMPLATE WHERE FORMTYPE=1 and domainid = ?" +
					" GROUP BY FORMCHNAME, NAMESPACEID ,FORMDEFNAME,FORMTYPE) T" + 
					" UNION " + 
					" SELECT '' FORMDEFNAME,0 TYPE,Q.* FROM\t(SELECT P.DISPLAYORDER,P.SPACENAME,P.PARENTID,P.NAMESPACEID,-1 FORMTYPE" +
					" FROM BFS_BFMS_NAMESPACE P WHERE" +
					" domainid = ?" +
					") Q" +
					" )U" +
					"\tORDER BY U.DISPLAYORDER,U.SPACENAME";
		}else{
			// Without a domain, form rows of every domain are included, still only FORMTYPE 1.
			sql = "SELECT * FROM " +
			" (SELECT FORMDEFNAME,1 TYPE,0 DISPLAYORDER,T.FORMCHNAME SPACENAME,T.NAMESPACEID PARENTID," + 
			"\t\t\trow_number() over (order by T.NAMESPACEID)+T.NAMESPACEID*1000000+1000000 NAMESPACEID,T.FORMTYPE " + 
			"\t\t\t\tFROM (SELECT DISTINCT FORMCHNAME, NAMESPACEID,FORMDEFNAME ,FORMTYPE FROM BFS_BFMS_FORMTEMPLATE WHERE FORMTYPE=1" +
			" GROUP BY FORMCHNAME, NAMESPACEID ,FORMDEFNAME,FORMTYPE) T" + 
			" UNION " + 
			" SELECT '' FORMDEFNAME,0 TYPE,Q.* FROM\t(SELECT P.DISPLAYORDER,P.SPACENAME,P.PARENTID,P.NAMESPACEID,-1 FORMTYPE" +
			" FROM BFS_BFMS_NAMESPACE P" +
			") Q" +
			" )U" +
			"\tORDER BY U.DISPLAYORDER,U.SPACENAME";
		}
		PreparedStatement ps = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			ps = conn.prepareStatement(sql);
			// The domain variant has two placeholders, one for the template filter and one for the
			// namespace filter.
			if (hasDomain) {
				ps.setString(1, domainId);
				ps.setString(2, domainId);
			}
			rs = ps.executeQuery();
			Map map = null;
			while (rs.next()) {
				map = new HashMap();
				map.put("spacename", rs.getString("SPACENAME"));
				map.put("namespaceid", rs.getString("NAMESPACEID"));
				map.put("parentid", rs.getString("PARENTID"));
				map.put("type", rs.getString("TYPE"));
				map.put("formdefname", rs.getString("FORMDEFNAME"));
				map.put("formtype", rs.getString("FORMTYPE"));
				
				list.add(map);
			}
		} catch (Exception e) {
			// As in the Oracle method, the caller gets back whatever rows were added before the
			// error.
			log.error(e.getMessage());
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
		}
		return list;
	}
}
