package com.peldelia.fc.bfms.jdbc.repository;

import com.kp.bean.WindowBean;
import com.kp.db.DBOperation;
import com.peldelia.fc.common.DatabaseManager;
import com.peldelia.fc.common.XMLManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the open dialog (window) definitions in BFS_BFMS_WINDOWS. Every method opens
 * its own connection and closes it in finally. Errors are printed and surface only as an empty
 * string, empty list, null or 0.
 */
public class JdbcWindowRepository {

	/**
	 * 获取窗口列表xml, 格式同数据函数列表:
	 * <windowlist><window><name>WINDOWNAME</name><label>WINDOWCHNAME</label><url>WINDOWURL</url></window></windowlist>.
	 * A failed connection or query yields an empty string.
	 * 
	 * @return String
	 */
	public String getWindowList() {
		StringBuffer result = new StringBuffer("");
		String sql = "SELECT WINDOWNAME,WINDOWCHNAME,WINDOWURL FROM BFS_BFMS_WINDOWS";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = (new DBOperation()).getCon();
			ps = con.prepareStatement(sql);
			rs = ps.executeQuery();
			result.append("<windowlist>");
			while (rs.next()) {
				result.append("<window><name>").append(XMLManager.escapeText(rs.getString("WINDOWNAME"))).append("</name>");
				result.append("<label>").append(XMLManager.escapeText(rs.getString("WINDOWCHNAME"))).append("</label>");
				result.append("<url>").append(XMLManager.escapeText(rs.getString("WINDOWURL"))).append("</url></window>");
			}
			result.append("</windowlist>");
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
	 * 获取窗口的传入参数及传出参数. PARAMS holds comma-separated entries of
	 * name:datatype:direction, as for the data functions. For "a:int:in,b:date:out" the result is
	 * <paramlist><input><param><name>a</name><datatype>int</datatype></param></input><output><param><name>b</name><datatype>date</datatype></param></output></paramlist>.
	 * Entries whose direction is neither "in" nor "out", or with fewer than three parts, are
	 * dropped. Any failure returns an empty string.
	 * 
	 * @param windowName 窗口Key
	 * @return String
	 */
	public String getWindowParams(String windowName) {
		StringBuffer result = new StringBuffer("");
		StringBuffer resultInput = new StringBuffer("<input>");
		StringBuffer resultOutput = new StringBuffer("<output>");
		String sql = "SELECT PARAMS FROM BFS_BFMS_WINDOWS WHERE WINDOWNAME=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = (new DBOperation()).getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, windowName);
			rs = ps.executeQuery();
			while (rs.next()) {
				String params = rs.getString("PARAMS");
				if (params == null || params.equals("")) {
					continue;
				}
				String[] paramsArray = params.split(",");
				for (int i = 0; i < paramsArray.length; i++) {
					String[] paramInfor = paramsArray[i].split(":");
					if (paramInfor.length < 3) {
						continue;
					}
					StringBuffer target = null;
					if (paramInfor[2].equals("in")) {
						target = resultInput;
					} else if (paramInfor[2].equals("out")) {
						target = resultOutput;
					}
					if (target != null) {
						target.append("<param><name>").append(paramInfor[0]).append("</name>");
						target.append("<datatype>").append(paramInfor[1]).append("</datatype></param>");
					}
				}
			}
			resultInput.append("</input>");
			resultOutput.append("</output>");
			result.append("<paramlist>").append(resultInput).append(resultOutput).append("</paramlist>");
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
	 * 获取所有窗口定义, 转化成WindowBean
	 * 
	 * @return List
	 */
	public List getWindowBeanList() {
		List result = new ArrayList();
		String sql = "SELECT WINDOWID,WINDOWNAME,WINDOWCHNAME,WINDOWURL,PARAMS FROM BFS_BFMS_WINDOWS";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = (new DBOperation()).getCon();
			ps = con.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				result.add(toWindowBean(rs));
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
	 * 新增窗口定义. WINDOWID comes from the caller.
	 * 
	 * @return the inserted row count, or 0 on any exception
	 */
	public int insertWindow(WindowBean winBean) {
		String insert = "INSERT INTO BFS_BFMS_WINDOWS(WINDOWID,WINDOWNAME,WINDOWCHNAME,WINDOWURL,PARAMS) VALUES(?,?,?,?,?)";
		Connection con = null;
		PreparedStatement ps = null;
		int returnValue = 0;
		try {
			con = (new DBOperation()).getCon();
			ps = con.prepareStatement(insert);
			ps.setInt(1, winBean.getWINDOWID());
			ps.setString(2, winBean.getWINDOWNAME());
			ps.setString(3, winBean.getWINDOWCHNAME());
			ps.setString(4, winBean.getWINDOWURL());
			ps.setString(5, winBean.getPARAMS());
			returnValue = ps.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return returnValue;
	}

	/**
	 * 修改窗口定义, matched by WINDOWID.
	 * 
	 * @return the updated row count, or 0 when no row has that id or the update fails
	 */
	public int updateWindow(WindowBean winBean) {
		String update = "UPDATE BFS_BFMS_WINDOWS SET WINDOWNAME=?,WINDOWCHNAME=?,WINDOWURL=?,PARAMS=? WHERE WINDOWID=?";
		Connection con = null;
		PreparedStatement ps = null;
		int returnValue = 0;
		try {
			con = (new DBOperation()).getCon();
			ps = con.prepareStatement(update);
			ps.setString(1, winBean.getWINDOWNAME());
			ps.setString(2, winBean.getWINDOWCHNAME());
			ps.setString(3, winBean.getWINDOWURL());
			ps.setString(4, winBean.getPARAMS());
			ps.setInt(5, winBean.getWINDOWID());
			returnValue = ps.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return returnValue;
	}

	/**
	 * 根据窗口定义名称获取窗口定义: null when nothing matches, and the last row wins on
	 * duplicates.
	 * 
	 * @param defName 窗口定义名称
	 * @return WindowBean
	 */
	public WindowBean getWindowByDefName(String defName) {
		WindowBean winBean = null;
		String sql = "SELECT WINDOWID,WINDOWNAME,WINDOWCHNAME,WINDOWURL,PARAMS FROM BFS_BFMS_WINDOWS WHERE WINDOWNAME=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = (new DBOperation()).getCon();
			ps = con.prepareStatement(sql);
			ps.setString(1, defName);
			rs = ps.executeQuery();
			while (rs.next()) {
				winBean = toWindowBean(rs);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return winBean;
	}

	private WindowBean toWindowBean(ResultSet rs) throws SQLException {
		WindowBean winBean = new WindowBean();
		winBean.setWINDOWID(rs.getInt("WINDOWID"));
		winBean.setWINDOWNAME(rs.getString("WINDOWNAME"));
		winBean.setWINDOWCHNAME(rs.getString("WINDOWCHNAME"));
		winBean.setWINDOWURL(rs.getString("WINDOWURL"));
		winBean.setPARAMS(rs.getString("PARAMS"));
		return winBean;
	}
}
