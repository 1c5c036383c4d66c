/*
 * Manages rows of the BFS_BFMS_DATASOURCE table: paged listing handed to a dialect class picked by
 * database type, counting, lookup by name, insert, update, delete, listing all names, a name
 * uniqueness check and a live connection test. Each database method opens its own connection
 * through DBOperation, runs its prepared statements one after another on that connection, and
 * releases result set, statement and connection in a finally block through DatabaseManager.
 * Insert, update and delete then read BFS_BFMS_FORM_DS_REF and call
 * BusiCacheManager.removeAndSynDataSourceCache for each form definition name and version sign
 * bound to the data source name. PersistenceException and SQLException are printed and turned into
 * a plain return value (0, -1 is not used for errors, an empty map or list, or 2 for the
 * uniqueness check) instead of being thrown.
 */
package com.peldelia.fc.bfms.DataOperation.impl;

import com.kp.bean.DataSourceBean;
import com.kp.db.DBOperation;
import com.kp.persistance.PersistenceException;
import com.peldelia.bfs.common.api.IExtendDBConnection;
import com.peldelia.fc.bfms.DataOperation.IDataSourceOperation;
import com.peldelia.fc.bfms.cache.BusiCacheManager;
import com.peldelia.fc.bfms.util.DataSourceUtil;
import com.peldelia.fc.common.DatabaseManager;
import com.peldelia.fc.common.DatabaseUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据源操作
 *
 */
public class DataSourceOperationImpl implements IDataSourceOperation {

    /**
     * 通过传入的查询条件获取数据源列表
     * 
     * @param map
     * @param start
     * @param limit
     * @return
     */
    public List getDataSourceListWithPage(Map map, String start, String limit) {
        // The reported database type chooses which dialect class builds the paged query; any value
        // other than "oracle", "sqlserver" or "db2", including null, falls through to the oracle
        // class, because each test calls equals on the constant.
        String type = DatabaseUtil.getDBType();
        // oracle数据库
        if ("oracle".equals(type)) {
            // A new dialect instance is made on every call, and map, start and limit are passed on
            // unchanged, so paging rules such as whether start is zero- or one-based live in that
            // class.
            return new com.peldelia.fc.bfms.DataOperation.oracle.DataSourceOperation().getDataSourceListWithPage(map,
                    start, limit);
        } else if ("sqlserver".equals(type)) {
            // sqlserver数据库
            return new com.peldelia.fc.bfms.DataOperation.sqlserver.DataSourceOperation()
                    .getDataSourceListWithPage(map, start, limit);
        } else if ("db2".equals(type)) {
            // db2数据库
            return new com.peldelia.fc.bfms.DataOperation.db2.DataSourceOperation().getDataSourceListWithPage(map,
                    start, limit);
        } else {
            // 默认的话走oracle数据库
            return new com.peldelia.fc.bfms.DataOperation.oracle.DataSourceOperation().getDataSourceListWithPage(map,
                    start, limit);
        }

    }

    /**
     * 通过传入的查询条件获取数据源列表个数
     * 
     * @param dsName
     * @param dsType
     * @return
     */
    public int getDataSourceListCount(String dsName, String dsType) {
        // Both filters use LIKE with wildcards on each side, so matching is by substring: dsName
        // "ora" matches a NAME of "myoracle". COUNT(NAME) skips rows whose NAME is NULL.
        String queryDataSource = "SELECT COUNT(NAME) " + "FROM BFS_BFMS_DATASOURCE " + 
                "WHERE NAME LIKE ? " + "AND TYPE LIKE ?";
        Connection conn = null;
        ResultSet rset = null;
        int count = 0;
        PreparedStatement ps = null;
        try {
            DBOperation dbOperation = new DBOperation();
            conn = dbOperation.getCon();
            ps = conn.prepareStatement(queryDataSource);
            // A null filter binds "%%", which matches any non-null value, so a null argument
            // removes that filter except for rows whose column is NULL, which LIKE never matches.
            if (dsName == null) {
                ps.setString(1, "%%");
            } else {
                // char plus String concatenates, so "abc" becomes "%abc%"; a '%' or '_' inside the
                // argument is passed through and acts as a wildcard.
                ps.setString(1, '%' + dsName + '%');
            }
            if (dsType == null) {
                ps.setString(2, "%%");
            } else {
                ps.setString(2, '%' + dsType + '%');
            }
            rset = ps.executeQuery();
            // COUNT returns a single row even when nothing matches, so count ends as that row's
            // value, 0 for no matches.
            if (rset.next()) {
                count = rset.getInt(1);
            }
        } catch (PersistenceException e) {
            // A failure returns 0, the same as an empty match; the finally block still closes
            // everything before the return takes effect.
            e.printStackTrace();
            return 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        } finally {
            DatabaseManager.closeResultSet(rset);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(conn);
        }
        return count;
    }

    /**
     * 通过传入的数据源id删除数据源，如果成功返回删除的个数，仍被引用返回-1，否则返回0
     * 
     * @param dsName
     * @return
     */
    public int delDataSourceById(String dsName) {
        // Deletion runs only after two reference checks: a row in BFS_BFMS_ER_DS_REF or in
        // BFS_BFMS_FORM_DS_REF naming this data source makes the method return -1 without
        // deleting.
        String queryDataSource = "DELETE FROM BFS_BFMS_DATASOURCE WHERE NAME =?";
        String query = "SELECT * FROM BFS_BFMS_FORM_DS_REF WHERE DSNAME =?";
        Connection conn = null;
        ResultSet rset = null;
        int count = 0;
        PreparedStatement ps = null;
        Map map = new HashMap();
        try {
            DBOperation dbOperation = new DBOperation();
            conn = dbOperation.getCon();
            // First reference check; any matching row is enough, no columns are read.
            String querysql1 = "SELECT * FROM BFS_BFMS_ER_DS_REF WHERE DSNAME=?";
            ps = conn.prepareStatement(querysql1);
            ps.setString(1, dsName);
            rset = ps.executeQuery();
            if (rset.next()) {
                // The early return still goes through finally, which closes the statement and
                // connection.
                DatabaseManager.closeResultSet(rset);
                return -1;
            }

            String querysql2 = "SELECT * FROM BFS_BFMS_FORM_DS_REF WHERE DSNAME=?";
            // Closing the statement also closes its open result set under JDBC, so the first
            // check's rows are released before ps is reused.
            DatabaseManager.closePreparedStatement(ps);
            ps = conn.prepareStatement(querysql2);
            ps.setString(1, dsName);
            rset = ps.executeQuery();
            if (rset.next()) {
                DatabaseManager.closeResultSet(rset);
                return -1;
            }

            DatabaseManager.closePreparedStatement(ps);
            ps = conn.prepareStatement(queryDataSource);
            // Here a null name is bound as an empty string, while the two reference checks above
            // bind the argument as given.
            if (dsName == null) {
                ps.setString(1, "");
            } else {
                ps.setString(1, dsName);
            }
            // count is the number of deleted rows, so an unknown name gives 0, the same value as a
            // failure.
            count = ps.executeUpdate();
            DatabaseManager.closePreparedStatement(ps);
            ps = conn.prepareStatement(query);
            ps.setString(1, dsName);
            rset = ps.executeQuery();
            while (rset.next()) {
                BusiCacheManager.removeAndSynDataSourceCache(rset.getString("FORMDEFNAME"), rset
                        .getString("VERSIONSIGN"));
            }
        } catch (PersistenceException e) {
            e.printStackTrace();
            // Any failure, including one raised after the delete statement ran, reports 0.
            count = 0;
        } catch (SQLException e) {
            e.printStackTrace();
            count = 0;
        } finally {
            DatabaseManager.closeResultSet(rset);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(conn);
        }
        return count;
    }

    /**
     * 通过传入的数据源id获取数据源信息，如果成功返回map，否则返回空map
     * 
     * @param id
     * @return
     */
    public Map getDataSourceInfoById(String id) {
        // The argument is matched against NAME, so the "id" here is the data source name.
        String queryDataSource = "SELECT * FROM BFS_BFMS_DATASOURCE WHERE NAME =?";
        Connection conn = null;
        List list = null;
        ResultSet rset = null;
        int count = 0;
        PreparedStatement ps = null;
        Map map = new HashMap();
        try {
            DBOperation dbOperation = new DBOperation();
            conn = dbOperation.getCon();
            ps = conn.prepareStatement(queryDataSource);
            // A null argument is bound as an empty string and so only finds a row whose NAME
            // equals that value.
            if (id == null) {
                ps.setString(1, "");
            } else {
                ps.setString(1, id);
            }
            rset = ps.executeQuery();
            // Only the first matching row is copied; when nothing matches the map stays empty,
            // which is how callers tell a missing name apart.
            if (rset.next()) {
                // Each NULL column becomes "" so every value is a non-null String; the keys are
                // the same ones insertDataSource and updateDataSource read, with dsName and dsType
                // for NAME and TYPE and column names for the rest.
                map.put("dsName", (rset.getString("NAME")==null?"":rset.getString("NAME")));
                map.put("dsType", (rset.getString("TYPE")==null?"":rset.getString("TYPE")));
                map.put("CONIMPL", (rset.getString("CONIMPL")==null?"":rset.getString("CONIMPL")));
                map.put("JNDINAME", (rset.getString("JNDINAME")==null?"":rset.getString("JNDINAME")));
                map.put("DATABASETYPE", (rset.getString("DATABASETYPE")==null?"":rset.getString("DATABASETYPE")));
                map.put("C3P0_DRIVERCLASS", (rset.getString("C3P0_DRIVERCLASS")==null?"":rset.getString("C3P0_DRIVERCLASS")));
                map.put("C3P0_URL", (rset.getString("C3P0_URL")==null?"":rset.getString("C3P0_URL")));
                map.put("C3P0_USERNAME", (rset.getString("C3P0_USERNAME")==null?"":rset.getString("C3P0_USERNAME")));
                map.put("C3P0_PASSWORD", (rset.getString("C3P0_PASSWORD")==null?"":rset.getString("C3P0_PASSWORD")));
                map.put("C3P0_POOLSIZE", (rset.getString("C3P0_POOLSIZE")==null?"":rset.getString("C3P0_POOLSIZE")));
                map.put("C3P0_MAXPOOLSIZE", (rset.getString("C3P0_MAXPOOLSIZE")==null?"":rset.getString("C3P0_MAXPOOLSIZE")));
                map.put("C3P0_MINPOOLSIZE", (rset.getString("C3P0_MINPOOLSIZE")==null?"":rset.getString("C3P0_MINPOOLSIZE")));
                map.put("TRANSACTION_ISOLATION", (rset.getString("TRANSACTION_ISOLATION")==null?"":rset.getString("TRANSACTION_ISOLATION")));                
                map.put("RETRY_CONNECT_COUNT", (rset.getString("RETRY_CONNECT_COUNT")==null?"":rset.getString("RETRY_CONNECT_COUNT")));                 
                map.put("TEST_CONNECT_SQL", (rset.getString("TEST_CONNECT_SQL")==null?"":rset.getString("TEST_CONNECT_SQL")));
                

            }
        } catch (PersistenceException e) {
            // On failure the map built so far is returned, which is empty unless the error came
            // after some keys were put.
            e.printStackTrace();
            return map;
        } catch (SQLException e) {
            e.printStackTrace();
            return map;
        } finally {
            DatabaseManager.closeResultSet(rset);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(conn);
        }
        return map;
    }

    /**
     * 增加数据源信息,返回0表示操作失败,2表示主键重复,1表示操作成功
     * 
     * @param map
     * @return
     */
    public int insertDataSource(Map map) {
        String insert = "INSERT INTO BFS_BFMS_DATASOURCE (NAME,TYPE,CONIMPL,JNDINAME,DATABASETYPE,C3P0_DRIVERCLASS,"
                + "C3P0_URL,C3P0_USERNAME,C3P0_PASSWORD,C3P0_POOLSIZE,C3P0_MAXPOOLSIZE,C3P0_MINPOOLSIZE,"
                + "TRANSACTION_ISOLATION,TEST_CONNECT_SQL,RETRY_CONNECT_COUNT) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        String query = "SELECT * FROM BFS_BFMS_FORM_DS_REF WHERE DSNAME =?";
        // Existence check before the insert; a match returns 2 and nothing is written.
        String queryDataSource = "SELECT NAME FROM BFS_BFMS_DATASOURCE WHERE NAME=?";
        Connection conn = null;
        ResultSet rset = null;
        int returnValue = 0;
        PreparedStatement ps = null;
        try {
            DBOperation dbOperation = new DBOperation();
            conn = dbOperation.getCon();
            ps = conn.prepareStatement(queryDataSource);
            // A missing dsName binds null, which matches no row, so the check passes and the
            // insert decides.
            ps.setString(1, (String) map.get("dsName"));
            rset = ps.executeQuery();
            if (rset.next()) {
                // The return runs the finally block, which closes the still open result set,
                // statement and connection.
                return 2; // 主键重复
            }
            DatabaseManager.closeResultSet(rset);
            DatabaseManager.closePreparedStatement(ps);
            ps = conn.prepareStatement(insert);
            ps.setString(1, (String) map.get("dsName"));
            ps.setString(2, (String) map.get("dsType"));
            ps.setString(3, (String) map.get("CONIMPL"));
            ps.setString(4, (String) map.get("JNDINAME"));
            ps.setString(5, (String) map.get("DATABASETYPE"));
            ps.setString(6, (String) map.get("C3P0_DRIVERCLASS"));
            ps.setString(7, (String) map.get("C3P0_URL"));
            ps.setString(8, (String) map.get("C3P0_USERNAME"));
            ps.setString(9, (String) map.get("C3P0_PASSWORD"));
            // Pool sizes arrive as Strings and are parsed to int; a missing key becomes 0, "10"
            // becomes 10, while "" or any non-numeric text throws NumberFormatException, which is
            // not caught here and leaves the method after finally closes resources.
            ps.setInt(10, Integer.parseInt((String) map.get("C3P0_POOLSIZE") == null ? "0" : (String) map
                    .get("C3P0_POOLSIZE")));
            ps.setInt(11, Integer.parseInt((String) map.get("C3P0_MAXPOOLSIZE") == null ? "0" : (String) map
                    .get("C3P0_MAXPOOLSIZE")));
            ps.setInt(12, Integer.parseInt((String) map.get("C3P0_MINPOOLSIZE") == null ? "0" : (String) map
                    .get("C3P0_MINPOOLSIZE")));
            ps.setString(13,(String) map.get("TRANSACTION_ISOLATION") );
            ps.setString(14,(String) map.get("TEST_CONNECT_SQL") );
            // RETRY_CONNECT_COUNT is bound as a String, with "0" when the key is missing, unlike
            // the pool sizes which are bound as ints.
            ps.setString(15,(String) map.get("RETRY_CONNECT_COUNT")==null?"0":(String) map.get("RETRY_CONNECT_COUNT") );
            // returnValue is the inserted row count, 1 for the one row, which is the success code
            // callers expect.
            returnValue = ps.executeUpdate();
            DatabaseManager.closePreparedStatement(ps);
            // Forms already bound to this name in BFS_BFMS_FORM_DS_REF have their cached data
            // source entry removed and synchronised, keyed by form definition name and version
            // sign.
            ps = conn.prepareStatement(query);
            ps.setString(1, (String) map.get("dsName"));
            rset = ps.executeQuery();
            while (rset.next()) {
                BusiCacheManager.removeAndSynDataSourceCache(rset.getString("FORMDEFNAME"), rset
                        .getString("VERSIONSIGN"));
            }
        } catch (PersistenceException e) {
            // Any PersistenceException or SQLException, for example a key clash from another
            // insert of the same name, reports 0.
            e.printStackTrace();
            returnValue = 0;
            return returnValue;
        } catch (SQLException e) {
            e.printStackTrace();
            returnValue = 0;
            return returnValue;
        } finally {
            DatabaseManager.closeResultSet(rset);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(conn);
        }
        return returnValue;
    }

    /**
     * 更新数据源，传入的参数格式为HashMap类型。如果更新信息成功则返回更新的条数，否则返回0
     * 
     * @param map
     * @return
     */
    public int updateDataSource(Map map) {
        // NAME appears both in SET and in WHERE, and both are bound from dsName, so the row is
        // found by name and the name itself cannot be changed through this method.
        String update = "UPDATE  BFS_BFMS_DATASOURCE SET NAME=?,TYPE=?,CONIMPL=?,JNDINAME=?,"
                + "DATABASETYPE=?,C3P0_DRIVERCLASS=?,C3P0_URL=?,C3P0_USERNAME=?,C3P0_PASSWORD=?,"
                + "C3P0_POOLSIZE=?,C3P0_MAXPOOLSIZE=?,C3P0_MINPOOLSIZE=?,TRANSACTION_ISOLATION=?,"
                + "TEST_CONNECT_SQL=?,RETRY_CONNECT_COUNT=? WHERE NAME=?";
        String query = "SELECT * FROM BFS_BFMS_FORM_DS_REF WHERE DSNAME =?";
        ResultSet rset = null;
        Connection conn = null;
        int count = 0;
        PreparedStatement ps = null;
        try {
            DBOperation dbOperation = new DBOperation();
            conn = dbOperation.getCon();
            ps = conn.prepareStatement(update);
            // Values are read from the map with the same keys getDataSourceInfoById produces; the
            // cast requires each present value to be a String.
            ps.setString(1, (String) map.get("dsName"));
            ps.setString(2, (String) map.get("dsType"));
            ps.setString(3, (String) map.get("CONIMPL"));
            ps.setString(4, (String) map.get("JNDINAME"));
            ps.setString(5, (String) map.get("DATABASETYPE"));
            ps.setString(6, (String) map.get("C3P0_DRIVERCLASS"));
            ps.setString(7, (String) map.get("C3P0_URL"));
            ps.setString(8, (String) map.get("C3P0_USERNAME"));
            ps.setString(9, (String) map.get("C3P0_PASSWORD"));
            // Same parsing as the insert: missing means 0, while "" or non-numeric text throws
            // NumberFormatException out of the method.
            ps.setInt(10, Integer.parseInt((String) map.get("C3P0_POOLSIZE") == null ? "0" : (String) map
                    .get("C3P0_POOLSIZE")));
            ps.setInt(11, Integer.parseInt((String) map.get("C3P0_MAXPOOLSIZE") == null ? "0" : (String) map
                    .get("C3P0_MAXPOOLSIZE")));
            ps.setInt(12, Integer.parseInt((String) map.get("C3P0_MINPOOLSIZE") == null ? "0" : (String) map
                    .get("C3P0_MINPOOLSIZE")));
            ps.setString(13, (String) map.get("TRANSACTION_ISOLATION"));
            ps.setString(14, (String) map.get("TEST_CONNECT_SQL"));
            // Unlike the insert, a missing RETRY_CONNECT_COUNT is written as NULL rather than "0".
            ps.setString(15, (String) map.get("RETRY_CONNECT_COUNT"));
            ps.setString(16, (String) map.get("dsName"));
            // count is the updated row count; a name with no row gives 0, the same as a failure.
            count = ps.executeUpdate();
            DatabaseManager.closePreparedStatement(ps);
            // After the update every form bound to this name gets its cached data source entry
            // refreshed, so later reads see the new connection settings.
            ps = conn.prepareStatement(query);
            ps.setString(1, (String) map.get("dsName"));
            rset = ps.executeQuery();
            while (rset.next()) {
                BusiCacheManager.removeAndSynDataSourceCache(rset.getString("FORMDEFNAME"), rset
                        .getString("VERSIONSIGN"));
            }
        } catch (PersistenceException e) {
            e.printStackTrace();
            // Failures report 0 even if the update itself ran before the cache refresh failed.
            count = 0;
        } catch (SQLException e) {
            e.printStackTrace();
            count = 0;
        } finally {
            DatabaseManager.closeResultSet(rset);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(conn);
        }
        return count;
    }

    /**
     * 获取所有数据源名称
     * 
     * @return
     */
    public List getDataSourceList() {
        // No ORDER BY, so the order of names is whatever the database returns.
        String queryList = "SELECT NAME FROM BFS_BFMS_DATASOURCE";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rset = null;
        // The list is made before the try, so a failure partway through returns the names read up
        // to that point.
        List list = new ArrayList();
        try {
            DBOperation dbOperation = new DBOperation();
            conn = dbOperation.getCon();
            ps = conn.prepareStatement(queryList);
            rset = ps.executeQuery();
            while (rset.next()) {
                list.add(rset.getString("NAME"));
            }
        } catch (PersistenceException e) {
            // A failed connection returns an empty list, the same as a table with no rows.
            e.printStackTrace();
            return list;
        } catch (SQLException e) {
            e.printStackTrace();
            return list;
        } finally {
            DatabaseManager.closeResultSet(rset);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(conn);
        }
        return list;
    }

    /**
     * 验证数据源的唯一性反回转状态 2表示主键重复 0表示唯一
     */
    public int checkForUniqueness(String columnName, String value, String actionType, String index) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rset = null;
        String sql = null;
        // Starts at 2, so only an actionType of "insert" runs a query; any other action reports a
        // duplicate. actionType must be non-null because equals is called on it.
        int returnValues = 2;
        try {
            DBOperation dbOperation = new DBOperation();
            conn = dbOperation.getCon();
            if (actionType.equals("insert")) {
                // Only value is used, and it is always compared with NAME.
                sql = "SELECT NAME FROM BFS_BFMS_DATASOURCE WHERE NAME=?";
                ps = conn.prepareStatement(sql);
                ps.setString(1, value);
                rset = ps.executeQuery();
                if (rset.next()) {
                    // Any existing row with that name gives 2, otherwise 0.
                    returnValues = 2; // 有相同的name 2表示主键重复
                } else {
                    returnValues = 0;
                }
            }
        } catch (PersistenceException e) {
            // Errors report 2, so a failed check is treated as a duplicate rather than as unique.
            e.printStackTrace();
            returnValues = 2;
            return returnValues;
        } catch (SQLException e) {
            e.printStackTrace();
            returnValues = 2;
            return returnValues;
        } finally {
            DatabaseManager.closeResultSet(rset);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(conn);
        }
        return returnValues;
    }
    
    /**
     * 通过传入的数据源信息测试该数据源是否能够建立连接
     * @param map
     * @return
     */
    public boolean testDataSource(Map map){
        // The keys read here are lowercase ("type", "c3p0_url", "jndiName", "conImpl") and differ
        // from the keys used by insertDataSource and updateDataSource.
        String type=(String)map.get("type");
        boolean ret=false;
        // For C3P0 the driver is loaded and a direct DriverManager connection opened with the
        // given url, user and password; success means the connection opened without an exception.
        if("C3P0".equals(type)){
            String url=(String)map.get("c3p0_url");
            String driver=(String)map.get("c3p0_driverclass");
            String user=(String)map.get("c3p0_username");
            String password=(String)map.get("c3p0_password");
            Connection conn=null;
            try {
                // Class.forName loads the driver class by name; a null or unknown class name
                // throws and is caught below as a failed test.
                Class.forName(driver);
                conn=DriverManager.getConnection(url, user, password);
                ret=true;
            } catch (Exception e) {
                e.printStackTrace();
                ret=false;
            } finally{
                // The test connection is closed in finally whether or not it opened.
                DatabaseManager.closeConnection(conn);
            }
            return ret;
        }else{
            // For other types a DataSourceBean is filled and handed to DataSourceUtil to build the
            // connection provider; a type that is neither JNDI nor EXTEND leaves the bean with no
            // type set.
            DataSourceBean dataSourceBean=new DataSourceBean();
            if("JNDI".equals(type)){
                dataSourceBean.setType("JNDI");
                dataSourceBean.setJNDINAME((String)map.get("jndiName"));
            }else if("EXTEND".equals(type)){
                dataSourceBean.setType("EXTEND");
                dataSourceBean.setConImpl((String)map.get("conImpl"));
            }
            // A null provider counts as a failed test and skips to the final return.
            IExtendDBConnection extendDBConnection=DataSourceUtil.getDBConnection(dataSourceBean);
            if(extendDBConnection==null){
                ret=false;
            }else{
                Connection con=null;
                try {
                    // A non-null connection is treated as success; no statement is run on it.
                    con=extendDBConnection.getCon();
                    if(con==null){
                        ret=false;
                    }else{
                        ret=true;
                    }
                } catch (Exception e) {
                    ret=false;
                    e.printStackTrace();
                }finally{
                    // closeCon is called even when getCon returned null or threw.
                    extendDBConnection.closeCon(con);
                }
                return ret;
            }
        }
        // Reached only when DataSourceUtil returned no provider, so ret is still false here.
        return ret;
    }
}
