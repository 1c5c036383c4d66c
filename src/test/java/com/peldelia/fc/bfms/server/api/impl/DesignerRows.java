package com.peldelia.fc.bfms.server.api.impl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;

import com.kp.db.DBOperation;
import com.peldelia.fc.bfms.jdbc.repository.KeyUtil;

/**
 * Rows the designer tests read, each with a new id and a unique name, written with plain SQL.
 */
class DesignerRows {
	/** BO "order" with a string and an integer property. */
	static final String BO_XML = "<bo><meta name='order' label='Order'><property name='customer' label='Customer' dataType='0'/>"
			+ "<property name='status' label='Status' dataType='2'/></meta></bo>";

	private static int count;

	/** The ER side of BO_XML: one top table with a key, mapped to the two properties. */
	static String dbBoXml(String table) {
		return "<dbbo><ermodel><entity name='" + table + "' label='Order' tablename='" + table + "' isTop='true'>"
				+ "<field name='ID' label='Id' dataType='2' maxLength='10' isKey='true'/>"
				+ "<field name='CUSTOMER' label='Customer' dataType='0' maxLength='100' nullable='true'/>"
				+ "<field name='STATUS' label='Status' dataType='2' maxLength='10' nullable='true'/></entity></ermodel>"
				+ "<maps><map property='customer' field='" + table + "/CUSTOMER'/><map property='status' field='" + table
				+ "/STATUS'/></maps></dbbo>";
	}

	/** A form template bound to BO "order", with one parameter, one checked field and the given extra components. */
	static String formXml(String name, String components) {
		return "<form name=\"" + name + "\" kpid=\"f1\" kpname=\"order\" width=\"600\" height=\"400\" formType=\"1\">"
				+ "<formVariable name=\"orderId\" label=\"Order id\" paramtype=\"String\"/>"
				+ "<section kpid=\"s1\" name=\"head\" width=\"580\" height=\"200\">"
				+ "<textInput kpid=\"i1\" name=\"customer\" kpname=\"order/customer\" label=\"Customer\" width=\"200\" height=\"22\">"
				+ "<validation id=\"v1\" validateevent=\"lostFocus\" alertposition=\"dialog\" alerttitle=\"Customer\""
				+ " alerttext=\"Customer is required\" rulecontent=\"【order/customer】 != ''\"/></textInput>"
				+ components + "</section></form>";
	}

	/** A name no other test run uses: prefix + time + counter. */
	static synchronized String unique(String prefix) {
		return prefix + Long.toString(System.currentTimeMillis(), 36) + (count++);
	}

	static int key(String code) {
		return KeyUtil.getInstance().getNextKey(code);
	}

	/** Runs one statement with the values as parameters. */
	static void update(String sql, Object... values) throws Exception {
		Connection con = new DBOperation().getCon();
		try {
			PreparedStatement ps = con.prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			ps.executeUpdate();
			ps.close();
		} finally {
			con.close();
		}
	}

	/** The first column of the first row, or null. */
	static String query(String sql, Object... values) throws Exception {
		Connection con = new DBOperation().getCon();
		try {
			PreparedStatement ps = con.prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			ResultSet rs = ps.executeQuery();
			String value = rs.next() ? rs.getString(1) : null;
			ps.close();
			return value;
		} finally {
			con.close();
		}
	}

	static Timestamp now() {
		return new Timestamp(System.currentTimeMillis());
	}

	/** A design-library form (BFS_BFMS_FORMTEMPLATE_TMP), version 1.0; returns its id. */
	static int formTmp(String name, String state, int nameSpaceID, String xml) throws Exception {
		int id = key("FORMDEFID");
		update("INSERT INTO BFS_BFMS_FORMTEMPLATE_TMP (FORMDEFID,FORMDEFNAME,FORMCHNAME,DESCRIPTION,VERSIONSIGN,VERSIONDESC,"
				+ "CURRENTSTATE,FORMXML,CREATETIME,CREATOR,DOMAINID,NAMESPACEID,REFBODEFID,FORMTYPE) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				id, name, name + " form", "", "1.0", "", state, xml, now(), "1", "0", nameSpaceID, 0, "0");
		return id;
	}

	/** A published form (BFS_BFMS_FORMTEMPLATE, state 2) with its BO; returns its id. */
	static int publishedForm(String name, int nameSpaceID, String formXml, String boXml, String dbBoXml) throws Exception {
		int id = key("FORMDEFID");
		update("INSERT INTO BFS_BFMS_FORMTEMPLATE (FORMDEFID,FORMDEFNAME,FORMCHNAME,DESCRIPTION,VERSIONSIGN,VERSIONDESC,"
				+ "CURRENTSTATE,FORMXML,BOXML,DBBOXML,CREATETIME,CREATOR,DOMAINID,NAMESPACEID,BODEFID,BODEFNAME,BOCHNAME,FORMTYPE)"
				+ " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				id, name, name + " form", "", "1.0", "", "2", formXml, boXml, dbBoXml, now(), "1", "0", nameSpaceID, 0, "", "", "0");
		return id;
	}

	/** A design-time BO (BFS_BFMS_BO_TMP) of domain 0; returns its id. */
	static int bo(String name, int nameSpaceID, String boXml, String dbBoXml) throws Exception {
		int id = key("BODEFID");
		update("INSERT INTO BFS_BFMS_BO_TMP (BODEFID,BODEFNAME,BOCHNAME,DESCRIPTION,CREATETIME,CREATOR,DOMAINID,NAMESPACEID,"
				+ "ISVERIFY,BOXML,DBBOXML) VALUES (?,?,?,?,?,?,?,?,?,?,?)",
				id, name, name + " bo", "", now(), "1", "0", nameSpaceID, "1", boXml, dbBoXml);
		return id;
	}

	/** An ER (BFS_BFMS_ER) of domain 0 in the given state; returns its id. */
	static int er(String name, int nameSpaceID, String state, String dbBoXml) throws Exception {
		int id = key("ERDEFID");
		update("INSERT INTO BFS_BFMS_ER (ERDEFID,ERDEFNAME,ERCHNAME,DESCRIPTION,CREATETIME,CREATOR,NAMESPACEID,DOMAINID,"
				+ "CURRENTSTATE,DBBOXML) VALUES (?,?,?,?,?,?,?,?,?,?)",
				id, name, name + " er", "", now(), "1", nameSpaceID, "0", state, dbBoXml);
		return id;
	}

	/** A business pack in the given namespace; returns its id. */
	static int pack(String name, int nameSpaceID) throws Exception {
		int id = key("PACKID");
		update("INSERT INTO BFS_BFMS_BUSI_PACK (PACKID,PACKDEFNAME,PACKCHNAME,DESCRIPTION,CREATETIME,CREATOR,DOMAINID,NAMESPACEID)"
				+ " VALUES (?,?,?,?,?,?,?,?)", id, name, name + " pack", "", now(), "1", "0", nameSpaceID);
		return id;
	}

	/** A namespace under the seeded one; returns its id. */
	static int nameSpace(String name) throws Exception {
		int id = key("NAMESPACEID");
		update("INSERT INTO BFS_BFMS_NAMESPACE (NAMESPACEID,SPACENAME,PARENTID,DISPLAYORDER,CREATOR,DOMAINID) VALUES (?,?,?,?,?,?)",
				id, name, 1, 1, "1", "0");
		return id;
	}
}
