/*
 * Reads JavaScript pattern definitions and their parameters from BFS_BFMS_JS_PATTERN and
 * BFS_BFMS_JS_PATTERNPARAM and renders them as XML strings. getJSPatterns lists the patterns of a
 * namespace. getJSPatternInforAndParam builds one pattern's detail XML from queryFormPattern,
 * which loads the pattern row, its CLOB implementation and its parameters into a FormPattern. Each
 * query method opens its own DBOperation connection and closes it in finally, so calls share no
 * state. Column values that are null, or the literal text "null", become "".
 */
package com.peldelia.fc.bfms.jdbc.repository;

import com.kp.db.DBOperation;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineForLob;
import com.peldelia.fc.common.DatabaseManager;
import com.peldelia.fc.common.XMLManager;
import com.peldelia.fc.forminst.entity.FormPattern;
import com.peldelia.fc.forminst.entity.FormPatternParam;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JdbcJSPatternRepository {

    public JdbcJSPatternRepository() {
        super();
    }

    /**
     * Lists the patterns that belong to the given namespace or to namespace 0. A busiPackID that
     * does not parse as an int is printed and left as 0, so only namespace-0 patterns are listed:
     * "abc" gives the same result as "0".
     */
    public String getJSPatterns(String busiPackID) {
        int busiPackIDNum = 0;
        try{
            busiPackIDNum = Integer.parseInt(busiPackID);
        }catch(Exception e){
            e.printStackTrace();
        }    	
        StringBuffer result = new StringBuffer("");

        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            con = new DBOperation().getCon();

            ps =con.prepareStatement("SELECT PATTERNID,PATTERNNAME,PATTERNJSNAME,PATTERNDESC FROM BFS_BFMS_JS_PATTERN WHERE NAMESPACEID = ? OR NAMESPACEID = 0");
            ps.setInt(1, busiPackIDNum);
            rs = ps.executeQuery();

            // With no matching rows the result is "<jspatternlist></jspatternlist>".
            result.append("<jspatternlist>");

            while (rs.next()) {
                //pattern id
                String patternId = rs.getString("PATTERNID");
                // Rows without an id are left out of the list entirely, while the other columns
                // fall back to "".
                if (patternId == null || patternId.equals("")) {
                    continue;
                }

                //pattern name
                String patternName = rs.getString("PATTERNNAME");
                // The literal text "null" is treated the same as SQL NULL here and for the next
                // two columns.
                if (patternName == null || "null".equals(patternName)) {
                    patternName = "";
                }

                //pattern js name
                String patternJSName = rs.getString("PATTERNJSNAME");
                if (patternJSName == null || "null".equals(patternJSName)) {
                    patternJSName = "";
                }

                //pattern desc
                String patternDesc = rs.getString("PATTERNDESC");
                if (patternDesc == null || "null".equals(patternDesc)) {
                    patternDesc = "";
                }

                result.append("<jspattern id='").append(XMLManager.escapeAll(patternId));
                result.append("' name='").append(XMLManager.escapeAll(patternName));
                result.append("' jsname='").append(XMLManager.escapeAll(patternJSName));
                result.append("' desc='").append(XMLManager.escapeAll(patternDesc)).append("'/>");
            }

            result.append("</jspatternlist>");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseManager.closeResultSet(rs);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(con);
        }

        return result.toString();
    }

    /**
     * Returns "" when no pattern has this id or when the pattern query fails. Values are XML-escaped
     * and appended inside single quotes.
     */
    public String getJSPatternInforAndParam(String patternID) {

        FormPattern formPattern = queryFormPattern(patternID);
        if (formPattern == null) {
            return "";
        }

        StringBuffer result = new StringBuffer("");

        result.append("<patterninfor");
        result.append(" id='").append(XMLManager.escapeAll(formPattern.getPatternId())).append("'");
        result.append(" name='").append(XMLManager.escapeAll(formPattern.getPatternName())).append("'");
        result.append(" jsname='").append(XMLManager.escapeAll(formPattern.getPatternJsName())).append("'");
        result.append(" desc='").append(XMLManager.escapeAll(formPattern.getPatternDesc())).append("'>");

        // A pattern whose params list was never set, as when the parameter query threw, still
        // gives a closed patterninfor element with no param children.
        List params = formPattern.getPatternParams();
        if (params != null) {
            for (int i = 0; i < params.size(); i++) {
                FormPatternParam param = (FormPatternParam) params.get(i);
                result.append("<param");
                result.append(" name='").append(XMLManager.escapeAll(param.getParamName())).append("'");
                result.append(" type='").append(XMLManager.escapeAll(param.getParamType())).append("'");
                result.append(" value='").append(XMLManager.escapeAll(param.getParamValue())).append("'");
                result.append(" desc='").append(XMLManager.escapeAll(param.getParamDesc())).append("'/>");
            }
        }
        result.append("</patterninfor>");

        return result.toString();
    }

    /**
     * Returns null when no row has this PATTERNID or when the first query fails. Otherwise the
     * FormPattern's id is the argument itself, not the stored column value. Both queries and the
     * LOB read share one connection.
     */
    public FormPattern queryFormPattern(String patternID) {

        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        FormPattern pattern = null;

        try {
            con = new DBOperation().getCon();

            //pattern
            String sql =
                "SELECT PATTERNID,PATTERNNAME,PATTERNJSNAME,PATTERNDESC,PATTERNJSIMPL FROM BFS_BFMS_JS_PATTERN WHERE PATTERNID = ? ";
            ps = con.prepareStatement(sql);
            ps.setString(1, patternID);
            rs = ps.executeQuery();

            if(rs.next()){
                pattern = new FormPattern();
                pattern.setPatternId(patternID);
                
                //pattern name
                String patternName = rs.getString("PATTERNNAME");
                if (patternName == null || "null".equals(patternName)) {
                    patternName = "";
                }

                //pattern js name
                String patternJSName = rs.getString("PATTERNJSNAME");
                if (patternJSName == null || "null".equals(patternJSName)) {
                    patternJSName = "";
                }

                //pattern desc
                String patternDesc = rs.getString("PATTERNDESC");
                if (patternDesc == null || "null".equals(patternDesc)) {
                    patternDesc = "";
                }

                pattern.setPatternName(patternName);
                pattern.setPatternJsName(patternJSName);
                pattern.setPatternDesc(patternDesc);
                
                //impl
                MetaDataEngineForLob lob = new MetaDataEngineForLob();
                HashMap mapField = new HashMap() ; 
    			mapField.put("PATTERNJSIMPL", "CLOB");
    			HashMap mapValues = lob.getLOB(con, rs, mapField , new String[] {"PATTERNJSIMPL"});

    			pattern.setPatternJsImpl((String)mapValues.get("PATTERNJSIMPL"));
            }
            // The first result set and statement are closed here because rs and ps are reassigned
            // for the params query. The finally block closes only the last objects assigned.
            rs.close();
            ps.close();
            

            // Parameters are loaded only for a found pattern and are sorted by SORTNO, so the XML
            // lists them in that order.
            if (pattern != null) {
                //pattern params
                sql =
                    "SELECT PARAMID,PARAMNAME,PARAMTYPE,PARAMVALUE,PARAMDESC FROM BFS_BFMS_JS_PATTERNPARAM WHERE PATTERNID = ? ORDER BY SORTNO";
                ps = con.prepareStatement(sql);
                ps.setString(1, patternID);
                rs = ps.executeQuery();

                List patternParams = new ArrayList();
                while (rs.next()) {

                    FormPatternParam param = new FormPatternParam();

                    //param id
                    String paramID = rs.getString("PARAMID");
                    if (paramID == null || "null".equals(paramID)) {
                        paramID = "";
                    }

                    //param name
                    String paramNAME = rs.getString("PARAMNAME");
                    if (paramNAME == null || "null".equals(paramNAME)) {
                        paramNAME = "";
                    }

                    //param type
                    String paramType = rs.getString("PARAMTYPE");
                    if (paramType == null || "null".equals(paramType)) {
                        paramType = "";
                    }

                    //param value
                    String paramValue = rs.getString("PARAMVALUE");
                    if (paramValue == null || "null".equals(paramValue)) {
                        paramValue = "";
                    }

                    //param desc
                    String paramDesc = rs.getString("PARAMDESC");
                    if (paramDesc == null || "null".equals(paramDesc)) {
                        paramDesc = "";
                    }

                    param.setParamId(paramID);                    
                    param.setParamName(paramNAME);
                    param.setParamType(paramType);
                    param.setParamValue(paramValue);
                    param.setParamDesc(paramDesc);

                    patternParams.add(param);
                }

                // A pattern with no parameters gets an empty list, so when this query succeeds the
                // params are never left null.
                pattern.setPatternParams(patternParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseManager.closeResultSet(rs);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(con);
        }

        return pattern;
    }
}
