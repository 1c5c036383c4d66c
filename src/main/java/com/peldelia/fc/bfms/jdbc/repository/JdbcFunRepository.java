/*
 * Reads and writes rows of the BFS_BFMS_FUNS function table over JDBC and turns them into XML
 * strings, type-signature arrays or FunctionBean objects. Each method opens its own connection
 * from DBOperation and runs one prepared statement. Its finally block closes the result set,
 * statement and connection through DatabaseManager, so calls share no state and can be made in any
 * order. Both getFuns overloads and getFunList parse the PARAMS column, a comma list of
 * name:datatype:direction entries. Caught errors are printed and show up only in the return value:
 * "", a partial list, 0 or null.
 */
package com.peldelia.fc.bfms.jdbc.repository;

import com.kp.bean.FunctionBean;
import com.kp.db.DBOperation;
import com.kp.persistance.PersistenceException;
import com.peldelia.bfs.engine.util.EngineConstants;
import com.peldelia.fc.bfms.rule.type.RuleType;
import com.peldelia.fc.common.DatabaseManager;
import com.peldelia.fc.common.XMLManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class JdbcFunRepository {

    public JdbcFunRepository() {
        super();
    }

    /**
     * Builds a <funlist> XML string of the functions whose JAVAORJS equals the argument. Column
     * values are XML-escaped and appended inside single quotes. On any exception the stack trace is
     * printed and "" is returned.
     */
    public String getFuns(String javaOrJs) {
        StringBuffer result = new StringBuffer("");

        String sql =
            "SELECT FUNNAME,FUNCHNAME,FUNDESC,FUNTYPE,PARAMS FROM BFS_BFMS_FUNS WHERE JAVAORJS = ?";

        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            con = new DBOperation().getCon();

            ps = con.prepareStatement(sql);
            ps.setString(1, javaOrJs);
            rs = ps.executeQuery();

            // A query that matches no rows still gives "<funlist></funlist>".
            result.append("<funlist>");

            while (rs.next()) {
                String funName = rs.getString("FUNNAME");
                String funChName = rs.getString("FUNCHNAME");
                String funDesc = rs.getString("FUNDESC");
                String funType = rs.getString("FUNTYPE");

                String params = rs.getString("PARAMS");

                // The attributes do not follow the column names one to one: name holds FUNCHNAME
                // and action holds FUNNAME.
                result.append("<fun name='");
                result.append(XMLManager.escapeAll(funChName));
                result.append("' label='");
                result.append(XMLManager.escapeAll(funDesc));
                result.append("' type='");
                result.append(XMLManager.escapeAll(funType));
                result.append("' action='");
                result.append(XMLManager.escapeAll(funName));
                result.append("'>");

                // PARAMS is a comma list of name:datatype:direction entries, e.g.
                // "a:String:in,r:Number:out" gives one in and one out param element. Directions
                // other than "in" or "out" are skipped. A null or empty PARAMS gives no param
                // elements, and an entry with fewer than three parts is skipped.
                String[] paramsArray = (params == null || params.length() == 0) ? new String[0] : params.split(",");

                for (int i = 0; i < paramsArray.length; i++) {
                    String[] paramsInforForOne = paramsArray[i].split(":");
                    if (paramsInforForOne.length < 3) {
                        continue;
                    }
                    // Parts past the third are ignored, so "a:String:in:x" still gives an in param
                    // named a with datatype String.
                    if (paramsInforForOne[2].equals("out")) {
                        result.append("<param name='");
                        result.append(paramsInforForOne[0]);
                        result.append("' type='out' datatype='");
                        result.append(paramsInforForOne[1]);
                        result.append("'/>");
                    } else if (paramsInforForOne[2].equals("in")) {
                        result.append("<param name='");
                        result.append(paramsInforForOne[0]);
                        result.append("' type='in' datatype='");
                        result.append(paramsInforForOne[1]);
                        result.append("'/>");
                    }
                }

                result.append("</fun>");
            }

            result.append("</funlist>");
        } catch (Exception e) {
            e.printStackTrace();
            result.setLength(0);
        } finally {
            // These variables can still be null here when getCon or prepareStatement threw, and
            // the close calls run after an exception as well as after success.
            DatabaseManager.closeResultSet(rs);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(con);
        }

        return result.toString();
    }

    /**
     * Returns one String[4] per function of the given language: [0] FUNCHNAME, [1] FUNNAME, [2]
     * the Java type of the out parameter and [3] the Java types of the other parameters, each
     * followed by a comma. On an exception the rows added so far are returned.
     */
    public List getFunList(String languageType) {
        List result = new ArrayList();

        String sql = "SELECT FUNCHNAME,FUNNAME,PARAMS FROM BFS_BFMS_FUNS WHERE JAVAORJS = ?";

        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            con = new DBOperation().getCon();

            ps = con.prepareStatement(sql);
            ps.setString(1, languageType);
            rs = ps.executeQuery();

            while (rs.next()) {
                String tempFun[] = new String[4];
                tempFun[0] = rs.getString("FUNCHNAME");
                tempFun[1] = rs.getString("FUNNAME");

                String params = rs.getString("PARAMS");

                String[] paramsArray = (params == null || params.length() == 0) ? new String[0] : params.split(",");

                // Both start empty, so a function with no out entry gets "" in slot 2, and one
                // with no other entries gets "" in slot 3.
                String inParamDef = "", outParamDef = "";
                for (int i = 0; i < paramsArray.length; i++) {
                    String[] paramsInforForOne = paramsArray[i].split(":");
                    if (paramsInforForOne.length < 3) {
                        continue;
                    }
                    // If several entries are out, the last one wins because outParamDef is
                    // overwritten each time.
                    if (paramsInforForOne[2].equals("out")) {
                        outParamDef =
                                RuleType.getJavaTypeFromBusiType(paramsInforForOne[1]);
                    } else if (outParamDef == null) {
                        inParamDef +=
                                RuleType.getJavaTypeFromBusiType(paramsInforForOne[1]) +
                                ",";
                    } else {
                        inParamDef +=
                                RuleType.getJavaTypeFromBusiType(paramsInforForOne[1]) +
                                ",";
                    }
                }
                tempFun[2] = outParamDef;
                tempFun[3] = inParamDef;

                result.add(tempFun);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseManager.closeResultSet(rs);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(con);
        }

        return result;
    }

    /**
     * Loads every row of the table, with no filter, as FunctionBean objects in the order the
     * database returns them. Only PersistenceException and SQLException are caught and printed,
     * leaving the rows read so far in the list. Any other exception propagates after the finally
     * block closes the resources.
     */
    public List getFunBeanList() {
        FunctionBean funBean = null;
        List list = new ArrayList();
        String query =
            "SELECT FUNID,FUNNAME,FUNCHNAME,JAVAORJS,FUNTYPE,FUNDESC,PARAMS,SYSFUN FROM BFS_BFMS_FUNS";

        PreparedStatement ps = null;
        Connection conn = null;
        ResultSet rs = null;

        try {

            conn = (new DBOperation()).getCon();

            ps = conn.prepareStatement(query);
            rs = ps.executeQuery();

            while(rs.next()){
                funBean=new FunctionBean();
                funBean.setFUNID(rs.getInt("FUNID"));
                funBean.setFUNNAME(rs.getString("FUNNAME"));
                funBean.setFUNCHNAME(rs.getString("FUNCHNAME"));
                funBean.setJAVAORJS(rs.getString("JAVAORJS"));
                funBean.setFUNTYPE(rs.getString("FUNTYPE"));
                funBean.setFUNDESC(rs.getString("FUNDESC"));
                funBean.setPARAMS(rs.getString("PARAMS"));
                funBean.setSYSFUN(rs.getString("SYSFUN"));
                list.add(funBean);
            }
        }
        catch (PersistenceException e) {
            e.printStackTrace();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
        finally {
            DatabaseManager.closeResultSet(rs);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(conn);
        }

        return list;
    }

    /**
     * Writes all eight bean fields as a new row, FUNID included, so the id comes from the caller's
     * bean. Returns the executeUpdate row count, 1 for a successful single-row insert, or 0 when a
     * caught exception occurred.
     */
    public int insertFunction(FunctionBean funBean) {

        int returnValue = 0;
        String insert = "INSERT INTO BFS_BFMS_FUNS(FUNID,FUNNAME,FUNCHNAME,JAVAORJS,FUNTYPE,FUNDESC,PARAMS,SYSFUN) VALUES(?,?,?,?,?,?,?,?)";

        PreparedStatement ps = null;
        Connection conn = null;

        try {

            conn = (new DBOperation()).getCon();

            ps = conn.prepareStatement(insert);
            ps.setLong(1, funBean.getFUNID());
            ps.setString(2, funBean.getFUNNAME());
            ps.setString(3, funBean.getFUNCHNAME());
            ps.setString(4, funBean.getJAVAORJS());
            ps.setString(5, funBean.getFUNTYPE());
            ps.setString(6, funBean.getFUNDESC());
            ps.setString(7, funBean.getPARAMS());
            ps.setString(8, funBean.getSYSFUN());

            returnValue = ps.executeUpdate();
        }
        catch (PersistenceException e) {
            e.printStackTrace();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
        finally {
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(conn);
        }

        return returnValue;
    }

    /**
     * Rewrites every column of the row whose FUNID equals the bean's id. FUNID is bound both as
     * the new value (1) and as the key (9), so the id itself does not change. Returns the number
     * of rows updated: 0 when no row has that id or when a caught exception occurred.
     */
    public int updateFunction(FunctionBean funBean) {

        int returnValue = 0;
        String update =
            "UPDATE BFS_BFMS_FUNS SET FUNID=?,FUNNAME=?,FUNCHNAME=?,JAVAORJS=?,FUNTYPE=?,FUNDESC=?,PARAMS=?,SYSFUN=? WHERE FUNID=?";

        PreparedStatement ps = null;
        Connection conn = null;

        try {
            conn = (new DBOperation()).getCon();

            ps = conn.prepareStatement(update);
            ps.setLong(1, funBean.getFUNID());
            ps.setString(2, funBean.getFUNNAME());
            ps.setString(3, funBean.getFUNCHNAME());
            ps.setString(4, funBean.getJAVAORJS());
            ps.setString(5, funBean.getFUNTYPE());
            ps.setString(6, funBean.getFUNDESC());
            ps.setString(7, funBean.getPARAMS());
            ps.setString(8, funBean.getSYSFUN());
            ps.setLong(9, funBean.getFUNID());

            returnValue = ps.executeUpdate();
        }
        catch (PersistenceException e) {
            e.printStackTrace();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
        finally {
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(conn);
        }

        return returnValue;
    }

    /**
     * Looks up a function by FUNNAME and fills a bean from the first matching row only. Returns
     * null when nothing matches or when a caught exception occurs before the row is read.
     */
    public FunctionBean getFunctionByDefName(String funName) {
        FunctionBean functionBean = null;
        String query =
            "SELECT FUNID,FUNNAME,FUNCHNAME,JAVAORJS,FUNTYPE,FUNDESC,PARAMS,SYSFUN FROM BFS_BFMS_FUNS WHERE FUNNAME=?";

        PreparedStatement ps = null;
        ResultSet rset = null;
        Connection conn = null;

        try {
            conn = (new DBOperation()).getCon();

            ps = conn.prepareStatement(query);
            ps.setString(1, funName);
            rset = ps.executeQuery();

            if (rset.next()) {
                functionBean = new FunctionBean();
                // Columns are read by position, so these setters must stay in the order of the
                // SELECT list, 1 FUNID through 8 SYSFUN.
                functionBean.setFUNID(rset.getInt(1));
                functionBean.setFUNNAME(rset.getString(2));
                functionBean.setFUNCHNAME(rset.getString(3));
                functionBean.setJAVAORJS(rset.getString(4));
                functionBean.setFUNTYPE(rset.getString(5));
                functionBean.setFUNDESC(rset.getString(6));
                functionBean.setPARAMS(rset.getString(7));
                functionBean.setSYSFUN(rset.getString(8));
            }
        }
        catch (PersistenceException e) {
            e.printStackTrace();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
        finally {
            DatabaseManager.closeResultSet(rset);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(conn);
        }

        return functionBean;
    }

    /**
     * Builds the same XML as getFuns(String), but for the locale "en_US" the name attribute and
     * the in-parameter names can be replaced from EngineConstants.enFunNameMap, keyed by FUNNAME
     * or by parameter name. Any other locale leaves the values as stored.
     */
    public String getFuns(String javaOrJs,String locale) {
        StringBuffer result = new StringBuffer("");

        String sql =
            "SELECT FUNNAME,FUNCHNAME,FUNDESC,FUNTYPE,PARAMS FROM BFS_BFMS_FUNS WHERE JAVAORJS = ?";

        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        
        // A null or empty locale is treated as zh_CN, which follows the untranslated path below.
        if(locale == null || locale.equals("")){
        	locale = "zh_CN";
        }
        
        try {
            con = new DBOperation().getCon();

            ps = con.prepareStatement(sql);
            ps.setString(1, javaOrJs);
            rs = ps.executeQuery();

            result.append("<funlist>");

            while (rs.next()) {
                String funName = rs.getString("FUNNAME");
                String funChName = rs.getString("FUNCHNAME");
                String funDesc = rs.getString("FUNDESC");
                String funType = rs.getString("FUNTYPE");

                String params = rs.getString("PARAMS");

                // Only the exact string "en_US" triggers translation, and a function missing from
                // the map keeps its FUNCHNAME. A FUNTYPE equal to the compared literal is
                // rewritten to "InlineFunc", and that rewritten value controls the parameter
                // translation further down.
                if(locale.equals("en_US")){
                	if(EngineConstants.enFunNameMap.containsKey(funName)) funChName = (String) EngineConstants.enFunNameMap.get(funName);
                	if(funType != null && funType.equals("内置函数")) funType="InlineFunc";
                }
                result.append("<fun name='");
                result.append(XMLManager.escapeAll(funChName));
                result.append("' label='");
                result.append(XMLManager.escapeAll(funDesc));
                result.append("' type='");
                result.append(XMLManager.escapeAll(funType));
                result.append("' action='");
                result.append(XMLManager.escapeAll(funName));
                result.append("'>");

                String[] paramsArray = (params == null || params.length() == 0) ? new String[0] : params.split(",");

                for (int i = 0; i < paramsArray.length; i++) {
                    String[] paramsInforForOne = paramsArray[i].split(":");
                    if (paramsInforForOne.length < 3) {
                        continue;
                    }
                    if (paramsInforForOne[2].equals("out")) {
                        result.append("<param name='");
                        result.append(paramsInforForOne[0]);
                        result.append("' type='out' datatype='");
                        result.append(paramsInforForOne[1]);
                        result.append("'/>");
                    } else if (paramsInforForOne[2].equals("in")) {
                        result.append("<param name='");
                        String inParamName=paramsInforForOne[0];
                        // In-parameter names are looked up in the same map used for function
                        // names, and only for en_US functions whose type is now "InlineFunc". Out
                        // parameter names are never translated.
                        if(locale.equals("en_US") && EngineConstants.enFunNameMap.containsKey(inParamName) && funType != null && funType.equals("InlineFunc"))
                        	inParamName=(String) EngineConstants.enFunNameMap.get(inParamName);
                        result.append(inParamName);
                        result.append("' type='in' datatype='");
                        result.append(paramsInforForOne[1]);
                        result.append("'/>");
                    }
                }

                result.append("</fun>");
            }

            result.append("</funlist>");
        } catch (Exception e) {
            e.printStackTrace();
            result.setLength(0);
        } finally {
            DatabaseManager.closeResultSet(rs);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(con);
        }

        return result.toString();
    }
}
