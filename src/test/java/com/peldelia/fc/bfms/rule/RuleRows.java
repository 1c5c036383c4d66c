package com.peldelia.fc.bfms.rule;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import com.kp.db.DBOperation;
import com.peldelia.fc.bfms.jdbc.repository.KeyUtil;

/**
 * Rows the rule tests need, each under a new id, written with plain SQL as the console or the
 * designer would leave them.
 */
class RuleRows {
	/** BO "order" with an integer id and a text customer. */
	static final String BO_XML = "<meta><elementgroup name=\"order\" label=\"Order\">"
			+ "<property name=\"id\" label=\"Id\" dataType=\"2\"/>"
			+ "<property name=\"customer\" label=\"Customer\" dataType=\"0\"/></elementgroup></meta>";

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
	static String value(String sql, Object... values) throws Exception {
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

	/** A new namespace with two local variables: 年龄+id (integer age+id) and 名字+id (text name+id). */
	static int nameSpaceWithVars() throws Exception {
		int ns = key("NAMESPACEID");
		update("INSERT INTO BFS_BFMS_NAMESPACE (NAMESPACEID,SPACENAME,PARENTID,DISPLAYORDER,CREATOR,DOMAINID) VALUES (?,?,?,?,?,?)",
				ns, "rules" + ns, 1, 1, "1", "0");
		String sql = "INSERT INTO BFS_BFMS_VARS (VARID,VARNAME,VARCHNAME,VARTYPE,REFLECTOR,NAMESPCEID,PARAMS) VALUES (?,?,?,?,?,?,?)";
		update(sql, key("VARID"), "age" + ns, "年龄" + ns, 1, "", ns, "DATATYPE_INTEGER");
		update(sql, key("VARID"), "name" + ns, "名字" + ns, 1, "", ns, "DATATYPE_STRING");
		return ns;
	}

	/** A design-time BO (BFS_BFMS_BO_TMP) with BO_XML and no DbBo XML; returns its id. */
	static int bo(int nameSpaceID) throws Exception {
		int id = key("BODEFID");
		update("INSERT INTO BFS_BFMS_BO_TMP (BODEFID,BODEFNAME,BOCHNAME,DESCRIPTION,CREATOR,DOMAINID,NAMESPACEID,ISVERIFY,BOXML,DBBOXML)"
				+ " VALUES (?,?,?,?,?,?,?,?,?,?)", id, "bo" + id, "Order", "", "1", "0", nameSpaceID, "1", BO_XML, "");
		return id;
	}

	/** A form of the design library (state 2), named "rule" + id; returns its id. */
	static int designForm(String formXml) throws Exception {
		int id = key("FORMDEFID");
		update("INSERT INTO BFS_BFMS_FORMTEMPLATE_TMP (FORMDEFID,FORMDEFNAME,FORMCHNAME,DESCRIPTION,VERSIONSIGN,VERSIONDESC,"
				+ "CURRENTSTATE,FORMXML,CREATOR,DOMAINID,NAMESPACEID,REFBODEFID,FORMTYPE) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)",
				id, "rule" + id, "Rule form", "", "1.0", "", "2", formXml, "1", "0", 1, 0, "0");
		return id;
	}

	/** A form of the runtime library (state 2, version 1.0, data source "default") with its BO; returns its id. */
	static int publishedForm(String name, String formXml, int boDefID, String boXml, String dbBoXml) throws Exception {
		int id = key("FORMDEFID");
		update("INSERT INTO BFS_BFMS_FORMTEMPLATE (FORMDEFID,FORMDEFNAME,FORMCHNAME,VERSIONSIGN,CURRENTSTATE,FORMXML,BODEFID,BOXML,"
				+ "DBBOXML,NAMESPACEID,FORMTYPE) VALUES (?,?,?,?,?,?,?,?,?,?,?)", id, name, name, "1.0", "2", formXml, boDefID, boXml,
				dbBoXml, 1, "0");
		update("INSERT INTO BFS_BFMS_FORM_DS_REF (FORMDEFNAME,VERSIONSIGN,DSNAME) VALUES (?,?,?)", name, "1.0", "default");
		return id;
	}
}
