/*
 * Reads form definitions, form categories and form sections through FormDAO and the metadata
 * engine, and renders them as small XML strings. The database-backed methods each open a
 * connection from DBOperation, close it in finally, and return null after logging a
 * PersistenceException. The category tree is built by recursively scanning flat rows by parentid,
 * starting from rows whose parent is "0". Every attribute passes through renderAttribute, which
 * turns null into an empty string and escapes XML characters.
 */
package com.peldelia.bfs.service;

import com.kp.db.DBOperation;
import com.kp.persistance.PersistenceException;
import com.peldelia.bfs.db.FormDAO;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineForFormTemplateOperation;
import com.peldelia.fc.bfms.logger.LoggerUtil;
import com.peldelia.fc.common.DatabaseManager;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FormService {

	private FormDAO formDAO;

	public FormService() {
		formDAO = new FormDAO();
	}

	/**
	 * Renders the current version of one form definition as a single form element, or returns null
	 * on a persistence error.
	 */
	public String getFormDetail(String formDefName) {
		Connection conn = null;
		try {
			conn = new DBOperation().getCon();
			Map map = formDAO.getFormCurrentVersionDetail(conn, formDefName);
			return createDetailXml(map);
		} catch (PersistenceException e) {
			LoggerUtil.printException(e, null);
			return null;
		} finally {
			// Runs on both success and error, so the connection is released even when building the
			// XML throws.
			DatabaseManager.closeConnection(conn);
		}
	}

	/**
	 * Keys missing from the map become empty attributes. For example, {formDefID=12,
	 * formDefName=a"b} gives <form formDefID="12" formDefName="a&quot;b" formchName=""
	 * description="" versionsign="" versiondesc=""></form>.
	 */
	private String createDetailXml(Map map) {
		StringBuffer sb = new StringBuffer("<form");
		renderAttribute(sb, "formDefID", map.get("formDefID"));
		renderAttribute(sb, "formDefName", map.get("formDefName"));
		renderAttribute(sb, "formchName", map.get("formchName"));
		renderAttribute(sb, "description", map.get("description"));
		renderAttribute(sb, "versionsign", map.get("versionsign"));
		renderAttribute(sb, "versiondesc", map.get("versiondesc"));
		sb.append("></form>");
		return sb.toString();
	}

	/**
	 * Fetches the flat category rows for the domain and nests them into a tree via createTreeXml.
	 */
	public String getFormCategoryXml(String domainId) {
		Connection conn = null;
		try {
			conn = new DBOperation().getCon();
			List list = MetaDataEngineForFormTemplateOperation.getInstance()
					.getFormCategoryList(conn, domainId);
			return createTreeXml(list);
		} catch (PersistenceException e) {
			LoggerUtil.printException(e, null);
			return null;

		} finally {
			DatabaseManager.closeConnection(conn);
		}
	}

	public String getFormListXml(String[] formDefIDArray) {
		Connection conn = null;
		try {
			conn = new DBOperation().getCon();
			// This DAO returns lowercase keys, which createFormListXML reads, unlike the camelCase
			// keys used for the detail map.
			List list = formDAO.getFormTemplateList(conn, formDefIDArray);
			return createFormListXML(list);
		} catch (PersistenceException e) {
			LoggerUtil.printException(e, null);
			return null;
		} finally {
			DatabaseManager.closeConnection(conn);
		}
	}

	public String getFormSectionXml(String[] formDefIDArray) {
		// No connection is opened here; the DAO call takes only the id array, and nothing is
		// caught.
		List list = formDAO.getFormSectionList(formDefIDArray);
		return createFormSectionListXML(list);

	}

	/**
	 * Keeps only sections whose name starts with sectionName, ignoring case. For example, "Head"
	 * matches "header" and "HEAD1" but not "subhead", and an empty prefix keeps every section.
	 * Both sectionName and each row's name must be non-null.
	 */
	public String getFormSectionXml(String[] formDefIDArray, String sectionName) {
		List list = formDAO.getFormSectionList(formDefIDArray);
		return createFormSectionListXML(list, sectionName);
	}

	/**
	 * Rows with parentid "0" become top-level nodes, and every row needs a non-null parentid and
	 * type. Type "0" is a namespace node labelled by spacename; any other type is a form node
	 * labelled by formdefname. For example, rows {id 1, parent 0, type 0, name N} and {id 2,
	 * parent 1, type 1, formdefname F} give <tree><node spaceId="1" label="N"><node formId="F"
	 * label="F" spaceId="2"></node></node></tree>.
	 */
	private String createTreeXml(List list) {
		StringBuffer sb = new StringBuffer("<tree>");
		for (Iterator it = list.iterator(); it.hasNext();) {

			HashMap objMap = (HashMap) it.next();
			String id = (String) objMap.get("namespaceid");
			String pid = (String) objMap.get("parentid");
			String name = (String) objMap.get("spacename");
			String formdefname = (String) objMap.get("formdefname");
			String formtype = (String) objMap.get("formtype");
			if (pid.equals("0")) {
				sb.append("<node");
				if (formtype == null) {
					formtype = "1";
				}
				if (objMap.get("type").equals("0")) {
					renderAttribute(sb, "spaceId", id);
					renderAttribute(sb, "label", name);
				} else {
					renderAttribute(sb, "formId", formdefname);
					renderAttribute(sb, "label", formdefname);
					renderAttribute(sb, "spaceId", id);
				}
				sb.append(">");
				// 递归输出
				createTreeNode(list, sb, id);

				sb.append("</node>");
			}
		}
		sb.append("</tree>");
		return sb.toString();
	}

	/**
	 * Each level rescans the whole list, so n rows cost about n² row visits. The parentid links
	 * must form a tree: a cycle such as a row that is its own parent recurses until the stack
	 * overflows.
	 */
	private void createTreeNode(List list, StringBuffer sb, String treeId) {
		for (Iterator it = list.iterator(); it.hasNext();) {
			HashMap objMap = (HashMap) it.next();
			String id = (String) objMap.get("namespaceid");
			String pid = (String) objMap.get("parentid");
			String name = (String) objMap.get("spacename");
			String formdefname = (String) objMap.get("formdefname");
			String formtype = (String) objMap.get("formtype");
			if (pid.equals(treeId)) {
				sb.append("<node");
				if (formtype == null) {
					formtype = "1";
				}
				if (objMap.get("type").equals("0")) {
					renderAttribute(sb, "spaceId", id);
					renderAttribute(sb, "label", name);
				} else {
					renderAttribute(sb, "formId", formdefname);
					renderAttribute(sb, "label", formdefname);
					renderAttribute(sb, "spaceId", id);
				}
				sb.append(">");
				createTreeNode(list, sb, id);
				sb.append("</node>");
			}
		}
	}

	/**
	 * Each row becomes one empty form element, in list order. An empty list yields just
	 * <formlist></formlist>.
	 */
	private String createFormListXML(List list) {
		StringBuffer sb = new StringBuffer("<formlist>");
		for (Iterator it = list.iterator(); it.hasNext();) {
			HashMap objMap = (HashMap) it.next();
			sb.append("<form");
			renderAttribute(sb, "formDefID", objMap.get("formdefid"));
			renderAttribute(sb, "formDefName", objMap.get("formdefname"));
			renderAttribute(sb, "formchName", objMap.get("formchname"));
			renderAttribute(sb, "description", objMap.get("description"));
			renderAttribute(sb, "versionsign", objMap.get("versionsign"));
			renderAttribute(sb, "versiondesc", objMap.get("versiondesc"));
			sb.append("></form>");
		}
		sb.append("</formlist>");
		return sb.toString();
	}

	private String createFormSectionListXML(List list, String sectionName) {
		StringBuffer sb = new StringBuffer("<sectionlist>");
		for (Iterator it = list.iterator(); it.hasNext();) {
			HashMap objMap = (HashMap) it.next();
			String str = (String) objMap.get("sectionName");
			if (str.toLowerCase().startsWith(sectionName.toLowerCase())) {
				sb.append("<section");
				renderAttribute(sb, "sectionName", objMap.get("sectionName"));
				renderAttribute(sb, "formDefID", objMap.get("formDefID"));
				renderAttribute(sb, "formDefName", objMap.get("formDefName"));
				sb.append("></section>");
			}
		}
		sb.append("</sectionlist>");
		return sb.toString();
	}

	private String createFormSectionListXML(List list) {
		StringBuffer sb = new StringBuffer("<sectionlist>");
		for (Iterator it = list.iterator(); it.hasNext();) {
			HashMap objMap = (HashMap) it.next();
			sb.append("<section");
			renderAttribute(sb, "sectionName", objMap.get("sectionName"));
			renderAttribute(sb, "formDefID", objMap.get("formDefID"));
			renderAttribute(sb, "formDefName", objMap.get("formDefName"));
			sb.append("></section>");
		}
		sb.append("</sectionlist>");
		return sb.toString();
	}

	/**
	 * The leading space separates this attribute from the previous one or from the tag name. The &
	 * is replaced first so the entities added afterwards are not escaped twice. For example, a<b &
	 * "c" becomes a&lt;b &amp; &quot;c&quot;. Apostrophes are left as they are because the value
	 * is wrapped in double quotes.
	 */
	private void renderAttribute(StringBuffer sb, String attributeName,
			Object attributeValue) {
		sb.append(" ");
		if (attributeValue == null) {
			attributeValue = "";
		}
		// escape XML special characters in the attribute value
		String text = String.valueOf(attributeValue).replace("&", "&amp;")
				.replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		sb.append(attributeName).append("=\"").append(text).append(
				"\"");
	}
}
