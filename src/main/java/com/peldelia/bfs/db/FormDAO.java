/*
 * Reads form template rows from BFS_BFMS_formtemplate and turns each one into a map of string
 * column values, and lists the Section children of forms held in the RunObjectManager cache. The
 * query methods use a Connection owned by the caller. They close their own result set and
 * statement but never the connection. The list methods key their maps by the lowercase column
 * names, while getFormCurrentVersionDetail uses "formDefID", "formDefName" and "formchName", so
 * callers must read the keys that match the method they called. getFormSectionList touches no
 * database at all and works only from the cache.
 */
package com.peldelia.bfs.db;

import com.kp.metadata.form.IFormComponent;
import com.kp.metadata.form.impl.Form;
import com.kp.metadata.form.impl.Section;
import com.peldelia.fc.bfms.run.RunObjectManager;
import com.peldelia.fc.common.DatabaseManager;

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
 * 业务表单持久化处理类
 * 
 */
public class FormDAO {
	private Log log = LogFactory.getLog(FormDAO.class);

	/**
	 * 得到所有的发布状态下的业务表单列表
	 * 
	 * @param conn
	 *            DB Connection
	 * @return 业务表单列表
	 */
	public List getFormTemplateList(Connection conn) {
		// Only rows with currentstate '2' and formtype 0 are listed. If an error is hit, it is
		// logged and rethrown, so no partial list is returned.
		String sql = "select formdefid,formdefname,formchname,description,versionsign,versiondesc from BFS_BFMS_formtemplate where currentstate = '2' and formtype = 0";
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				Map map = new HashMap();
				// Every column is read with getString, so the numeric formdefid also comes back as
				// text, for example "12".
				map.put("formdefid", rs.getString("formdefid"));

				map.put("formdefname", rs.getString("formdefname"));

				map.put("formchname", rs.getString("formchname"));

				map.put("description", rs.getString("description"));

				map.put("versionsign", rs.getString("versionsign"));

				map.put("versiondesc", rs.getString("versiondesc"));

				list.add(map);
			}
		} catch (Exception e) {
			log.error(e.getMessage());
			throw new RuntimeException(e);
		} finally {
			// Only the result set and statement are closed here; the connection stays open for the
			// caller to reuse or close.
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
		}
		return list;
	}

	/**
	 * 
	 * 根据业务表单定义ID列表得到所有的发布状态下的业务表单列表
	 * 
	 * 
	 * @param conn
	 *            DB Connection
	 * @param formDefIDArray
	 *            表单定义ID
	 * @return 业务表单列表
	 */
	public List getFormTemplateList(Connection conn, String[] formDefIDArray) {
		// An empty array returns a new empty list before any SQL is prepared, so the connection is
		// not touched.
		if (formDefIDArray.length == 0) {
			return new ArrayList();
		}
		String sql = null;
		// The IN list gets one placeholder per ID: three IDs give "formdefid in ( ?,?,?)", and the
		// binding loop below fills them in the same order.
		if (formDefIDArray.length == 1) {
			sql = "select formdefid,formdefname,formchname,description,versionsign,versiondesc from BFS_BFMS_formtemplate where currentstate = '2' and formdefid = ?";
		} else {
			sql = "select formdefid,formdefname,formchname,description,versionsign,versiondesc from BFS_BFMS_formtemplate where currentstate = '2' and formdefid in ( ?";
			for (int i = 1; i < formDefIDArray.length; i++) {
				sql = sql + ",?";
			}
			sql = sql + ")";
		}
		PreparedStatement ps = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			ps = conn.prepareStatement(sql);
			for (int i = 0; i < formDefIDArray.length; i++) {
				// Every ID must parse as an int. A non-numeric ID throws before the query runs,
				// and the error is only logged, so the result is an empty list. A database error
				// is logged and rethrown.
				ps.setInt(i + 1, Integer.parseInt(formDefIDArray[i]));
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				Map map = new HashMap();
				map.put("formdefid", rs.getString("formdefid"));
				map.put("formdefname", rs.getString("formdefname"));
				map.put("formchname", rs.getString("formchname"));
				map.put("description", rs.getString("description"));
				map.put("versionsign", rs.getString("versionsign"));
				map.put("versiondesc", rs.getString("versiondesc"));
				list.add(map);
			}
		} catch (java.sql.SQLException e) {
			// Database errors are rethrown, but a parse error falls through to the next catch and
			// yields whatever the list holds, which is empty.
			log.error(e.getMessage());
			throw new RuntimeException(e);
		} catch (Exception e) {
			log.error(e.getMessage());
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
		}
		return list;
	}

	/**
	 * 
	 * 根据表单定义ID列表得到所有的段Section的列表
	 * 
	 * 
	 * @param formDefIDArray
	 *            表单ID
	 * @return 段Section 列表
	 */
	public List getFormSectionList(String[] formDefIDArray) {
		// No query runs here: each ID is resolved through the form cache, and only the form's
		// direct children are checked, so Sections nested deeper are not listed.
		List list = new ArrayList();
		for (int i = 0; i < formDefIDArray.length; i++) {
			Form form = RunObjectManager.getFormFromCache(formDefIDArray[i]);
			int count = form.getChildCount();
			for (int j = 0; j < count; j++) {
				IFormComponent formComp = form.getChildAt(j);
				// For a form whose children are [Section A, other, Section B], two maps are added
				// in child order; the result follows ID order first, then child order.
				if (formComp instanceof Section) {
					Map map = new HashMap();
					map.put("sectionName", formComp.getName());

					map.put("formDefID", String.valueOf(form.getFormdefid()));

					map.put("formDefName", form.getFormdefname());

					list.add(map);
				}
			}

		}

		return list;
	}

	/**
	 * 
	 * 根据表单定义名称得到当前版本的表单详细信息
	 * 
	 * 
	 * @param conn
	 *            DB Connection
	 * @param formDefName
	 *            表单定义名称
	 * @return 当前版本的表单信息 Map定义 { "formDefID":"xx","formDefName":"yy","formchName":"dd","description
	 *         ":"ff","versionsign":"xx","versiondesc":"xx"};
	 */
	public Map getFormCurrentVersionDetail(Connection conn, String formDefName) {
		// The name is first turned into a definition ID through the cache, and the row is then
		// matched on formdefid only.
		String formDefId = RunObjectManager.getFormDefIDFromCache(formDefName);
		
		String sql = "select formdefid,formdefname,formchname,description,versionsign,versiondesc from BFS_BFMS_formtemplate where formdefid = ?";
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = conn.prepareStatement(sql);
			// A non-numeric ID makes parseInt throw; that is logged below and the method returns
			// null.
			ps.setInt(1, Integer.parseInt(formDefId));
			rs = ps.executeQuery();
			// Only the first returned row is used.
			if (rs.next()) {
				Map map = new HashMap();
				map.put("formDefID", rs.getString("formdefid"));

				map.put("formDefName", rs.getString("formdefname"));

				map.put("formchName", rs.getString("formchname"));

				map.put("description", rs.getString("description"));

				map.put("versionsign", rs.getString("versionsign"));

				map.put("versiondesc", rs.getString("versiondesc"));

				return map;
			}
		} catch (Exception e) {
			log.error(e.getMessage());
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
		}
		// Null means no matching row or an error that was caught and logged.
		return null;
	}

}
