/*
 * Reads and writes variable definitions in BFS_BFMS_VARS, where VARTYPE holds 0 for global and 1
 * for local variables, and local ones are tied to a NAMESPCEID. Depending on the caller, rows come
 * back as concatenated <variable/> XML elements, as String[4] arrays whose type column is mapped
 * through RuleType, or as FormVar or VarBean objects. Each method opens a connection from
 * DBOperation, runs one prepared statement and closes resources in finally. Exceptions are printed
 * and yield empty, null or zero results instead of propagating. The only shared state is the two
 * static VARTYPE codes.
 */
package com.peldelia.fc.bfms.jdbc.repository;

import com.kp.bean.VarBean;
import com.kp.db.DBOperation;
import com.peldelia.bfs.engine.util.EngineConstants;
import com.peldelia.fc.bfms.rule.type.RuleType;
import com.peldelia.fc.common.DatabaseManager;
import com.peldelia.fc.forminst.entity.FormVar;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class JdbcVarRepository {
	/**
	 * VARTYPE value bound by the global-variable queries.
	 */
	private static int Global = 0;// 全局变量
	/**
	 * VARTYPE value bound by the local-variable queries.
	 */
	private static int Local = 1;// 局部变量

	/**
	 * 获取全局变量列表xml
	 * 
	 * @return
	 */
	public String getGlobalVars() {
		// Each row becomes one self-closing element with no enclosing root. For example, a row
		// with VARNAME a, VARCHNAME b and PARAMS c yields <variable name='a' label='b'
		// type='Global var' paramtype='c'/>. The result is an empty string when there are no rows,
		// and holds only the text appended so far if an exception interrupts the loop.
		StringBuffer result = new StringBuffer();
		String sql = "SELECT VARNAME,VARCHNAME,PARAMS FROM BFS_BFMS_VARS WHERE VARTYPE=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {

			con = (new DBOperation()).getCon();
			ps = con.prepareStatement(sql);

			ps.setInt(1, Global);
			rs = ps.executeQuery();
			while (rs.next()) {
				String varName = rs.getString("VARNAME");
				String varChName = rs.getString("VARCHNAME");
				String params = rs.getString("PARAMS");

				result.append("<variable name='");
				result.append(varName);

				result.append("' label='");
				result.append(varChName);
				result.append("' type='Global var' paramtype='");
				result.append(params);
				result.append("'/>");

			}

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
	 * 获取局部变量列表xml
	 * 
	 * @param nameSpaceID
	 *            命名空间ID
	 * @return
	 */
	public String getLocalVars(String nameSpaceID) {

		StringBuffer result = new StringBuffer("");
		String sql = "SELECT VARNAME,VARCHNAME,PARAMS FROM BFS_BFMS_VARS WHERE VARTYPE=? AND NAMESPCEID=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {

			con = (new DBOperation()).getCon();
			ps = con.prepareStatement(sql);
			ps.setInt(1, Local);
			// Integer.parseInt throws for a null or non-numeric nameSpaceID. The catch below
			// absorbs that, so such input returns an empty string.
			ps.setInt(2, Integer.parseInt(nameSpaceID));

			rs = ps.executeQuery();
			while (rs.next()) {
				String varName = rs.getString("VARNAME");
				String varChName = rs.getString("VARCHNAME");
				String params = rs.getString("PARAMS");

				result.append("<variable name='");
				result.append(varName);

				result.append("' label='");
				result.append(varChName);
				// Same element layout as getGlobalVars, but with the type attribute set to 'Local
				// var'.
				result.append("' type='Local var' paramtype='");
				result.append(params);
				result.append("'/>");

			}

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
	 * 获取全局变量列表
	 * 
	 * @return
	 */
	public List getGlobalVarList() {
		// Raw List holding String[] entries. It is empty when nothing matches or on error.
		List result = new ArrayList();
		String sql = "SELECT VARCHNAME,VARNAME,REFLECTOR,PARAMS FROM BFS_BFMS_VARS WHERE VARTYPE=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {

			con = (new DBOperation()).getCon();
			ps = con.prepareStatement(sql);

			ps.setInt(1, Global);
			rs = ps.executeQuery();
			while (rs.next()) {

				// Callers read these slots by position: 0 is VARCHNAME, 1 is VARNAME, 2 is the
				// Java type name derived from PARAMS, and 3 is REFLECTOR. This order differs from
				// the SELECT column order, so changing it breaks every caller.
				String[] tempVar = new String[4];
				tempVar[0] = rs.getString("VARCHNAME");
				tempVar[1] = rs.getString("VARNAME");
				tempVar[2] = RuleType.getJavaTypeFromBusiType(rs.getString("PARAMS"));// 通过界面传送过来的数据返回java类型名称
				tempVar[3] = rs.getString("REFLECTOR");

				result.add(tempVar);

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
	 * 获取表单变量
	 * 
	 * @param varName
	 */
	public FormVar queryFormVar(String varName) {

		// Stays null when no row has this name or the query fails. If several rows share VARNAME,
		// a new object is built for each, and the last row read is returned.
		FormVar formVar = null;
		// 查询该变量的·所有值
		String sql = "SELECT VARID,VARCHNAME,VARNAME,VARTYPE,REFLECTOR,PARAMS,NAMESPCEID FROM BFS_BFMS_VARS WHERE VARNAME=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {

			con = (new DBOperation()).getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, varName);
			rs = ps.executeQuery();

			while (rs.next()) {

				formVar = new FormVar();

				formVar.setVarID(rs.getInt("VARID"));
				formVar.setVarName(rs.getString("VARNAME"));
				formVar.setVarChName(rs.getString("VARCHNAME"));
				formVar.setVarType(rs.getInt("VARTYPE"));
				formVar.setVarImpl(rs.getString("REFLECTOR"));
				formVar.setNameSpaceID(rs.getInt("NAMESPCEID"));
				formVar.setParams(rs.getString("PARAMS"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}

		return formVar;
	}

	/**
	 * 获取局部变量列表
	 * 
	 * @param nameSpaceID
	 *            命名空间ID
	 * @return
	 */
	public List getLocalVarList(int nameSpaceID) {
		// Takes the namespace as an int, unlike getLocalVars, so no parsing step can fail here.
		List result = new ArrayList();
		String sql = "SELECT VARCHNAME,VARNAME,REFLECTOR,PARAMS FROM BFS_BFMS_VARS WHERE VARTYPE=? AND NAMESPCEID=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {

			con = (new DBOperation()).getCon();
			ps = con.prepareStatement(sql);

			ps.setInt(1, Local);
			ps.setInt(2, nameSpaceID);

			rs = ps.executeQuery();
			while (rs.next()) {

				String[] tempVar = new String[4];
				tempVar[0] = rs.getString("VARCHNAME");
				tempVar[1] = rs.getString("VARNAME");
				tempVar[2] = RuleType.getJavaTypeFromBusiType(rs.getString("PARAMS"));// 通过界面传送过来的数据返回java类型名称
				tempVar[3] = rs.getString("REFLECTOR");
				result.add(tempVar);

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
	 * 获取所有变量，转化成VarBean
	 * 
	 * @return
	 */
	public List getVarBeanList() {
		List result = new ArrayList();
		VarBean varBean = null;
		// No WHERE clause, so every variable of both types is returned, each as its own VarBean.
		String sql = "SELECT VARID,VARNAME,VARCHNAME,VARTYPE,REFLECTOR,NAMESPCEID,PARAMS FROM BFS_BFMS_VARS";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {

			con = (new DBOperation()).getCon();
			ps = con.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {

				varBean = new VarBean();

				varBean.setVARID(rs.getInt("VARID"));
				varBean.setVARNAME(rs.getString("VARNAME"));
				varBean.setVARCHNAME(rs.getString("VARCHNAME"));
				varBean.setVARTYPE(rs.getInt("VARTYPE"));
				varBean.setREFLECTOR(rs.getString("REFLECTOR"));
				varBean.setNAMESPCEID(rs.getInt("NAMESPCEID"));
				varBean.setPARAMS(rs.getString("PARAMS"));

				result.add(varBean);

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
	 * 新增变量
	 * 
	 * @param inputBean
	 * @return
	 */
	public int insertVar(VarBean inputBean) {
		// VARID comes from the caller's bean and is not generated here.
		String insert = "INSERT INTO BFS_BFMS_VARS(VARID,VARCHNAME,VARNAME,VARTYPE,REFLECTOR,NAMESPCEID,PARAMS) VALUES(?,?,?,?,?,?,?)";

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Starts at 0, so an exception leaves 0. Otherwise it holds the inserted row count from
		// executeUpdate.
		int returnValue = 0;
		try {

			con = (new DBOperation()).getCon();
			ps = con.prepareStatement(insert);
			ps.setInt(1, inputBean.getVARID());
			ps.setString(2, inputBean.getVARCHNAME());
			ps.setString(3, inputBean.getVARNAME());
			ps.setInt(4, inputBean.getVARTYPE());
			ps.setString(5, inputBean.getREFLECTOR());
			ps.setInt(6, inputBean.getNAMESPCEID());
			ps.setString(7, inputBean.getPARAMS());

			returnValue = ps.executeUpdate();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}

		return returnValue;
	}

	/**
	 * 修改变量
	 * 
	 * @param inputBean
	 * @return
	 */
	public int updateVar(VarBean inputBean) {
		// Rows are matched by VARID, and VARID is also written back with the same value, so the
		// key column does not change. The other six columns are overwritten, including with nulls
		// from the bean.
		String update = "UPDATE BFS_BFMS_VARS SET VARID=?,VARCHNAME=?,VARNAME=?,VARTYPE=?,REFLECTOR=?,NAMESPCEID=?,PARAMS=? WHERE VARID=?";

		Connection con = null;
		PreparedStatement ps = null;
		int returnValue = 0;
		try {

			con = (new DBOperation()).getCon();
			ps = con.prepareStatement(update);
			ps.setInt(1, inputBean.getVARID());
			ps.setString(2, inputBean.getVARCHNAME());
			ps.setString(3, inputBean.getVARNAME());
			ps.setInt(4, inputBean.getVARTYPE());
			ps.setString(5, inputBean.getREFLECTOR());
			ps.setInt(6, inputBean.getNAMESPCEID());
			ps.setString(7, inputBean.getPARAMS());

			// The eighth parameter is the WHERE key, bound after the seven SET values in
			// placeholder order.
			ps.setInt(8, inputBean.getVARID());

			returnValue = ps.executeUpdate();

		} catch (Exception e) {
			e.printStackTrace();
			// Resets returnValue to 0 so a failure reports no rows updated. Otherwise the result
			// is the row count, which is 0 when no VARID matches.
			returnValue = 0;
		} finally {
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}

		return returnValue;
	}

	/**
	 * 获取表单变量
	 * 
	 * @param varName
	 */
	public VarBean getVarByDefName(String varName) {

		// Mirrors queryFormVar but fills a VarBean. It returns null when the name is not found,
		// and the last matching row when several share it.
		VarBean formVar = null;
		// 查询该变量的·所有值
		String sql = "SELECT VARID,VARCHNAME,VARNAME,VARTYPE,REFLECTOR,PARAMS,NAMESPCEID FROM BFS_BFMS_VARS WHERE VARNAME=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {

			con = (new DBOperation()).getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, varName);
			rs = ps.executeQuery();

			while (rs.next()) {

				formVar = new VarBean();

				formVar.setVARID(rs.getInt("VARID"));
				formVar.setVARNAME(rs.getString("VARNAME"));
				formVar.setVARCHNAME(rs.getString("VARCHNAME"));
				formVar.setVARTYPE(rs.getInt("VARTYPE"));
				formVar.setREFLECTOR(rs.getString("REFLECTOR"));
				formVar.setNAMESPCEID(rs.getInt("NAMESPCEID"));
				formVar.setPARAMS(rs.getString("PARAMS"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}

		return formVar;
	}

	/**
	 * 获取全局变量列表xml
	 * 
	 * @param locale
	 *            语言环境
	 * @return
	 */
	public String getGlobalVars(String locale) {
		// Builds the same output as getGlobalVars(), except that labels can be replaced for an
		// English locale.
		StringBuffer result = new StringBuffer("");
		String sql = "SELECT VARNAME,VARCHNAME,PARAMS FROM BFS_BFMS_VARS WHERE VARTYPE=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {

			con = (new DBOperation()).getCon();
			ps = con.prepareStatement(sql);

			ps.setInt(1, Global);
			rs = ps.executeQuery();
			while (rs.next()) {
				String varName = rs.getString("VARNAME");
				String varChName = rs.getString("VARCHNAME");
				String params = rs.getString("PARAMS");

				result.append("<variable name='");
				result.append(varName);

				result.append("' label='");
				String label = varChName;
				// Only the exact string en_US switches labels. In that case enNameMap supplies the
				// label when it has an entry for the variable name. For en_US with no entry, or
				// for any other locale, VARCHNAME is used. A null locale throws here, and the
				// catch then returns whatever text was appended before the failure.
				if (locale.equals("en_US")) {
					if (EngineConstants.enNameMap.containsKey(varName)) {
						label = (String) EngineConstants.enNameMap.get(varName);
					}
				}
				result.append(label);
				result.append("' type='Global var' paramtype='");
				result.append(params);
				result.append("'/>");

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}

		return result.toString();
	}
}
