/*
 * Static helpers for business object (BO) maintenance that answer with strings: XML for lists and
 * definitions, or codes such as "1" and "-1". The list query uses plain JDBC through DBOperation,
 * and the other methods work through a new MetaDataEngineTemp per call. Each method prints any
 * exception and returns "-1". The multi-step methods return at the first failing step, and this
 * class issues nothing to undo the steps already run.
 */
package com.peldelia.fc.bfms.dbentity;

import com.kp.bean.BoTmpBean;
import com.kp.db.DBOperation;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;
import com.peldelia.fc.common.DatabaseManager;
import com.peldelia.fc.common.XMLManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * 对BO的操作
 * 
 * 主要包括：对BO的数据库操作
 */
public class BOManager {
    /**
     * 根据传入的命名空间ID得到DBBO的列表，并以XML形式返回
     * @param namespaceID 命名空间ID
     * @return String 列表的XML
     */
    public static String getBOList(String namespaceID) {
        StringBuffer result = new StringBuffer();
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            /**
             * 获得表单的domainID
             */
            String resultString = "1,0";
            String domainid = "";
            if (!resultString.equals("")) {
                // Splitting the constant "1,0" gives ["1", "0"], so the query filters on DOMAINID
                // "0".
                String[] resultArray = resultString.split(",");
                domainid = resultArray[1];
            }
            con = new DBOperation().getCon();
            /**
             * 取得domainID对应的DBBO
             */
            String sql = "SELECT BODEFID,BOCHNAME FROM BFS_BFMS_BO_TMP WHERE DOMAINID = ? AND NAMESPACEID=?";
            ps = con.prepareStatement(sql);
            ps.setString(1, domainid);
            ps.setString(2, namespaceID);
            rs = ps.executeQuery();
            // The output looks like <bolist><bo id='7' name='...'/></bolist>. The name is escaped
            // because it sits inside a single-quoted attribute, and no rows still give
            // <bolist></bolist>.
            result.append("<bolist>");
            while (rs.next()) {
                result.append("<bo id='");
                result.append(rs.getInt("BODEFID"));
                result.append("' name='");
                result.append(XMLManager.escapeAll(rs.getString("BOCHNAME")));
                result.append("'/>");
            }
            result.append("</bolist>");
        } catch (Exception e) {
            e.printStackTrace();
            // Returning here still runs the finally block, so the result set, statement and
            // connection are released on failure as well.
            return "-1";
        } finally {
            DatabaseManager.closeResultSet(rs);
            DatabaseManager.closePreparedStatement(ps);
            DatabaseManager.closeConnection(con);
        }
        return result.toString();
    }

    /**
     * 根据BODEFID得到对应业务对象XML
     * 
     * @param boDefID
     *            BO的定义ID
     * @return String BO对应XML
     */
    public static String getBOXML(String boDefID) {
        try {
            MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
            BoTmpBean iBo = metaDataEngineTemp.queryBOMeta(Integer
                .parseInt(boDefID));
            if (iBo == null) {
                return "-1";
            }
            /**
             * 对BO对应的数据源定义名称
             */
            String dataSourceName = metaDataEngineTemp
                .getDataSourceNameByBOName(iBo.getBoDefName());

            // Wraps the stored BO XML and DBBO XML unchanged, followed by an otherdata element
            // holding the escaped data source name, in one <data> root.
            StringBuffer strBuf = new StringBuffer("<data>");
            strBuf.append(iBo.getBoXml());
            strBuf.append(iBo.getDbBoXml());
            strBuf.append("<otherdata dataSourceName=\"").append(XMLManager.escapeAll(dataSourceName))
                .append("\"/>");
            strBuf.append("</data>");
            return strBuf.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "-1";
        }
    }

    /**
     * 删除业务对象
     * 
     * @param boDefID
     *            BO的定义ID
     * @return String 1成功 -1失败
     */
    public static String deleBO(String boDefID) {
        try {
            MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
            /**
             * 删除BO
             */
            if (metaDataEngineTemp.deleteBOMeta(Integer.parseInt(boDefID)) == -1) {
                return "-1";
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "-1";
        }
    }

    /**
     * 得到BO关联的表单名称
     * 
     * @param boDefID
     *            业务对象定义ID
     * @return String 关联的表单名称，异常返回-1
     */
    public static String getRefFormDefName(String boDefID) {
        try {
            int boDefIDInt = Integer.parseInt(boDefID);
            MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
            return metaDataEngineTemp.getRefFormDefName(boDefIDInt);
        } catch (Exception e) {
            e.printStackTrace();
            return "-1";
        }
    }

    /**
     * 删除BO,连带取消表单发布
     * 
     * @param boDefID
     *            业务对象定义ID
     * @return String 成功1 失败-1
     */
    public static String delBOAndDelRefForm(String boDefID) {
        try {
            int boDefIDInt = Integer.parseInt(boDefID);
            MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
            /**
             * 将已发布的引用该BO的表单设置为草稿，并解除相关联
             */
            String sql1 = "UPDATE BFS_BFMS_FORMTEMPLATE_TMP SET CURRENTSTATE = 3,"
                          + "REFBODEFID=NULL WHERE CURRENTSTATE=2 AND REFBODEFID = "
                          + boDefIDInt + "";
            // Forms in CURRENTSTATE 2 are handled by this update and forms with any other non-null
            // state by the next, so those references are cleared before deleteBOMeta runs.
            if (metaDataEngineTemp.runFormatSQL(sql1) == -1) {
                return "-1";
            }
            /**
             * 解除已保存表单引用关系
             */
            String sql2 = "UPDATE BFS_BFMS_FORMTEMPLATE_TMP SET REFBODEFID=NULL "
                          + "WHERE CURRENTSTATE!=2 AND REFBODEFID = "
                          + boDefIDInt + "";
            if (metaDataEngineTemp.runFormatSQL(sql2) == -1) {
                return "-1";
            }
            /**
             * 删除BO
             */
            if (metaDataEngineTemp.deleteBOMeta(Integer.parseInt(boDefID)) != -1) {
                return "1";
            }
            return "-1";
        } catch (Exception e) {
            e.printStackTrace();
            return "-1";
        }
    }

    /**
     * 保存BO
     * 
     * @param boDefID
     *            BO的定义ID
     * @param boXML
     *            BO对应XML
     * @param dbBoXml
     *            DBBO对应XML
     * @param dataSourceName
     *            数据源定义名称
     * @param erDefID
     *            ER图定义ID
     * @return String 更新结果，异常返回-1
     */
    public static String saveBO(String boDefID, String boXML, String dbBoXml,
                                String dataSourceName, String erDefID) {
        try {
            MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
            // If no BO matches, bo is null and the first setter throws, so the catch returns "-1"
            // before anything is written.
            BoTmpBean bo = metaDataEngineTemp.queryBOMeta(Integer
                .parseInt(boDefID));
            int key = -1;
            bo.setBoXml(boXML);
            bo.setDbBoXml(dbBoXml);
            bo.setBoDefId(Integer.parseInt(boDefID));
            // key holds updateBOMeta's result and is returned on every later path except a thrown
            // exception or a failed form-state update, which both give "-1".
            key = metaDataEngineTemp.updateBOMeta(Integer.parseInt(boDefID), bo);
            /**
             * 将已发布的引用该BO的表单设置为草稿
             */
            String sql1 = "UPDATE BFS_BFMS_FORMTEMPLATE_TMP SET CURRENTSTATE = '3' WHERE CURRENTSTATE='2' AND REFBODEFID = "
                          + boDefID + "";
            if (metaDataEngineTemp.runFormatSQL(sql1) == -1) {
                return "-1";
            }

            // The literal text "null" is treated like an absent value, so the data source link is
            // left unchanged.
            if(dataSourceName!=null&&!"".equals(dataSourceName)&&!"null".equals(dataSourceName)){
                /**
                 * 更新原有BO与数据源得关联
                 */
                String sql2 = "DELETE FROM BFS_BFMS_BO_DS_REF WHERE BODEFNAME = '"+escapeSql(bo.getBoDefName())+"'";
                if (metaDataEngineTemp.runFormatSQL(sql2) == -1) {
                    return Integer.toString(key);
                }
                String sql3 = "INSERT INTO BFS_BFMS_BO_DS_REF(BODEFNAME,DSNAME) VALUES ('"+escapeSql(bo.getBoDefName())+"','"+escapeSql(dataSourceName)+"')";
                if (metaDataEngineTemp.runFormatSQL(sql3) == -1) {
                    return Integer.toString(key);
                }
            }
            
            if(erDefID!=null&&!"".equals(erDefID)&&!"null".equals(erDefID)){
                /**
                 * 更新bo与er关联关系
                 */
                String sql4 = "DELETE FROM BFS_BFMS_ERBO_REF WHERE BODEFID = "+boDefID+"";
                if (metaDataEngineTemp.runFormatSQL(sql4) == -1) {
                    return Integer.toString(key);
                }
                String sql5 = "INSERT INTO BFS_BFMS_ERBO_REF(ERDEFID,BODEFID) VALUES ("+Integer.parseInt(erDefID)+","+boDefID+")";
                if (metaDataEngineTemp.runFormatSQL(sql5) == -1) {
                    return Integer.toString(key);
                }
            }
            return Integer.toString(key);
        } catch (Exception e) {
            e.printStackTrace();
            return "-1";
        }
    }

    /**
     * 转义SQL字符串字面量中的单引号
     */
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
