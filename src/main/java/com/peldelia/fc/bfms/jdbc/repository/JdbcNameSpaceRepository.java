/*
 * Reads and writes rows of the BFS_BFMS_NAMESPACE table over JDBC, turning them into NameSpaceBean
 * objects or into one underscore-joined path string. Each method opens its own connection from
 * DBOperation and binds its values through a PreparedStatement. Each closes its result set,
 * statement and connection through DatabaseManager in a finally block. No state is kept between
 * calls, so the methods can be called in any order. Errors are printed and swallowed: lookups
 * return null or a partial path, and writes return 0.
 */
package com.peldelia.fc.bfms.jdbc.repository;

import com.kp.bean.NameSpaceBean;
import com.kp.db.DBOperation;
import com.kp.persistance.PersistenceException;
import com.peldelia.fc.common.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class JdbcNameSpaceRepository {

	
	/**
	 * Title : getNameSpaceSeq Description : 查出命名空间ID获取命名空间路径
	 * 
	 * @param nameSpaceID
	 *            命名空间ID
	 * @return 命名空间路径
	 */
	public String getNameSpaceSeq(String nameSpaceID) {
		// nameSpaceSeq collects names child-first while the walk moves upward, and spaceNames
		// keeps the same names in a list so the final path can be rebuilt root-first.
		String nameSpaceSeq = "", spaceNameTemp, parentIDTemp = "";
		List<String> spaceNames = new ArrayList<String>();
		int size;
		String sql = "SELECT NAMESPACEID,SPACENAME,PARENTID FROM "
				+ "BFS_BFMS_NAMESPACE"
				+ " WHERE NAMESPACEID=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			// One connection serves the whole walk, and each step opens and closes its own
			// statement and result set in the inner finally, so only one cursor is open at a time.
			con = new DBOperation().getCon();
			// Each pass loads the row for the current ID and moves nameSpaceID to its parent. The
			// walk ends when the parent ID is "0" or "-999", when a row is missing, or when a step
			// throws.
			while (true) {
				try {
					ps = con.prepareStatement(sql);
					ps.setString(1, nameSpaceID);
					rs = ps.executeQuery();
					if (rs.next()) {
						parentIDTemp = rs.getString("PARENTID");
						// Worked example: c (parent b), b (parent a), a (parent "0") builds
						// "c_b_a_" here. The collected names c, b, a are then rebuilt in reverse
						// as "a_b_c".
						if ("0".equals(parentIDTemp)
								|| "-999".equals(parentIDTemp)) {
							spaceNames.add(rs.getString("SPACENAME"));
							String[] nameSpaceSeqArray = spaceNames.toArray(new String[0]);
							String nameSpaceSeqNew = "";
							size = nameSpaceSeqArray.length;
							for (int i = 0; i < size; i++) {
								nameSpaceSeqNew += nameSpaceSeqArray[size - i
										- 1]
										+ "_";
							}
							// The trailing underscore is dropped and the child-first text is
							// replaced, so a starting row whose parent already ends the walk
							// returns just its own name.
							nameSpaceSeq = nameSpaceSeqNew.substring(0,
									nameSpaceSeqNew.length() - 1);
							break;
						} else {
							spaceNameTemp = rs.getString("SPACENAME");
							nameSpaceSeq += spaceNameTemp + "_";
							spaceNames.add(spaceNameTemp);
							nameSpaceID = parentIDTemp;
						}
					} else {
						// A missing row ends the walk with the child-first text built so far,
						// trailing underscore included: "" when the first ID is unknown, or "c_b_"
						// when b's parent a has no row. The return still runs both finally blocks,
						// so the statement and the connection are closed.
						return nameSpaceSeq;
					}
				} catch (Exception e) {
					// A failing step stops the loop, and the method falls through to return the
					// partial child-first text.
					e.printStackTrace();
					break;
				} finally {
					DatabaseManager.closeResultSet(rs);
					DatabaseManager.closePreparedStatement(ps);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeConnection(con);
		}
		return nameSpaceSeq;
	}
	
	/**
	 * Title : getNameSpaceByDefName Description : 根据总局名空间名称获取总局名空间
	 * 
	 * @param spaceName
	 *            总局命名空间名称
	 * @return 总局命名空间
	 */
	public NameSpaceBean getNameSpaceByDefName(String spaceName) {
		NameSpaceBean nameSpaceBean = null;
		String query = "SELECT NAMESPACEID,SPACENAME,PARENTID,DISPLAYORDER," +
			"CREATOR,DOMAINID FROM " + "BFS_BFMS_NAMESPACE" + " WHERE SPACENAME = ?";
			Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = new DBOperation().getCon();
			ps = conn.prepareStatement(query);
			ps.setString(1, spaceName);
			rs = ps.executeQuery();
			// Only the first matching row is read, and with no ORDER BY the database decides which
			// row that is when several share the name. No match, or an exception, leaves the
			// result null.
			if (rs.next()) {
				nameSpaceBean = new NameSpaceBean();
				nameSpaceBean.setNAMESPACEID(rs.getString("NAMESPACEID"));
				nameSpaceBean.setSPACENAME(rs.getString("SPACENAME"));
				nameSpaceBean.setCREATOR(rs.getString("CREATOR"));
				nameSpaceBean.setDISPLAYORDER(rs.getString("DISPLAYORDER"));
				nameSpaceBean.setDOMAINID(rs.getString("DOMAINID"));
				nameSpaceBean.setPARENTID(rs.getString("PARENTID"));
			}
		} catch (PersistenceException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(conn);
		}
		return nameSpaceBean;
	}
	
	/**
	 * Title : getNameSpaceById Description : 根据命名空间ID获取命名空间
	 * 
	 * @param nameSpaceId
	 *            命名空间ID
	 * @return 命名空间
	 */
	public NameSpaceBean getNameSpaceById(String nameSpaceId) {
		NameSpaceBean nameSpaceBean = null;
		String query = "SELECT NAMESPACEID,SPACENAME,PARENTID,DISPLAYORDER,"
				+ "CREATOR,DOMAINID FROM " + "BFS_BFMS_NAMESPACE"
				+ " WHERE NAMESPACEID = ?";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = new DBOperation().getCon();
			ps = conn.prepareStatement(query);
			ps.setString(1, nameSpaceId);
			rs = ps.executeQuery();
			// The NAMESPACEID match is exact, and no row or an exception leaves null.
			if (rs.next()) {
				nameSpaceBean = new NameSpaceBean();
				nameSpaceBean.setNAMESPACEID(rs.getString("NAMESPACEID"));
				nameSpaceBean.setSPACENAME(rs.getString("SPACENAME"));
				nameSpaceBean.setCREATOR(rs.getString("CREATOR"));
				nameSpaceBean.setDISPLAYORDER(rs.getString("DISPLAYORDER"));
				nameSpaceBean.setDOMAINID(rs.getString("DOMAINID"));
				nameSpaceBean.setPARENTID(rs.getString("PARENTID"));
			}
		} catch (PersistenceException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(conn);
		}
		return nameSpaceBean;
	}
	
	/**
	 * Title : insertNameSpace Description : 新增保存总局命名空间
	 * 
	 * @param nameSpaceBean
	 * @return 新增的记录数;失败时为0
	 */
	public int insertNameSpace(NameSpaceBean nameSpaceBean) {
		int returnValue = 0;
		String query = "INSERT INTO " + "BFS_BFMS_NAMESPACE"
				+ "(NAMESPACEID,SPACENAME,PARENTID,DISPLAYORDER,CREATOR,DOMAINID) "
				+ "VALUES(?,?,?,?,?,?)";
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = new DBOperation().getCon();
			// index++ binds the values in the order of the column list above, so the columns and
			// the setter calls must be reordered together.
			int index = 1;
			ps = conn.prepareStatement(query);
			ps.setString(index++, nameSpaceBean.getNAMESPACEID());
			ps.setString(index++, nameSpaceBean.getSPACENAME());
			ps.setString(index++, nameSpaceBean.getPARENTID());
			ps.setString(index++, nameSpaceBean.getDISPLAYORDER());
			ps.setString(index++, nameSpaceBean.getCREATOR());
			ps.setString(index++, nameSpaceBean.getDOMAINID());
			// The result is the insert count, and the initial 0 stands whenever an exception is
			// caught.
			returnValue = ps.executeUpdate();
		} catch (PersistenceException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(conn);
		}
		return returnValue;
	}
	
	/**
	 * Title : updateNameSpace Description : 更新保存总局命名空间
	 * 
	 * @param nameSpaceBean
	 * @return 更新的记录数;失败时为0
	 */
	public int updateNameSpace(NameSpaceBean nameSpaceBean) {
		int returnValue = 0;
		String query = "UPDATE "
				+ "BFS_BFMS_NAMESPACE"
				+ " SET NAMESPACEID=?,SPACENAME=?,PARENTID=?,DISPLAYORDER=?,CREATOR=?,"
				+ "DOMAINID=? WHERE NAMESPACEID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = new DBOperation().getCon();
			int index = 1;
			ps = conn.prepareStatement(query);
			// The bean's NAMESPACEID is bound both as the new value and as the WHERE key, so this
			// method rewrites the other columns but never moves a row to another ID.
			ps.setString(index++, nameSpaceBean.getNAMESPACEID());
			ps.setString(index++, nameSpaceBean.getSPACENAME());
			ps.setString(index++, nameSpaceBean.getPARENTID());
			ps.setString(index++, nameSpaceBean.getDISPLAYORDER());
			ps.setString(index++, nameSpaceBean.getCREATOR());
			ps.setString(index++, nameSpaceBean.getDOMAINID());
			ps.setString(index++, nameSpaceBean.getNAMESPACEID());
			// A result of 0 means either that no row had that ID or that the update failed.
			returnValue = ps.executeUpdate();
		} catch (PersistenceException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(conn);
		}
		return returnValue;
	}
}
