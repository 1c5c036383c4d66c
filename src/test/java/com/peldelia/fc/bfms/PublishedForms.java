package com.peldelia.fc.bfms;

import java.sql.Connection;
import java.sql.PreparedStatement;

import com.kp.db.DBOperation;
import com.peldelia.fc.bfms.jdbc.repository.KeyUtil;
import com.peldelia.fc.common.DatabaseManager;

/**
 * Rows of a form in the runtime library (state 2, version 1.0, data source "default"), as the
 * console's publication leaves them, under a new form ID and the name {@link #name}.
 */
public class PublishedForms {

	/** Publishes the form and answers its ID. formXml may use {name} for the form's name. */
	public static String publish(String formXml, String boXml, String dbboXml) throws Exception {
		String id = String.valueOf(KeyUtil.getInstance().getNextKey("FORMDEFID"));
		String name = name(id);
		execute("INSERT INTO BFS_BFMS_FORMTEMPLATE (FORMDEFID, FORMDEFNAME, FORMCHNAME, VERSIONSIGN,"
				+ " CURRENTSTATE, FORMXML, BOXML, DBBOXML, NAMESPACEID, FORMTYPE) VALUES (?,?,?,?,?,?,?,?,?,?)",
				id, name, name, "1.0", "2", formXml.replace("{name}", name), boXml, dbboXml, "1", "0");
		execute("INSERT INTO BFS_BFMS_FORM_DS_REF (FORMDEFNAME, VERSIONSIGN, DSNAME) VALUES (?,?,?)",
				name, "1.0", "default");
		return id;
	}

	/** The name publish gives the form with this ID. */
	public static String name(String id) {
		return "pubform" + id;
	}

	/** Runs one statement on the metadata database (which also holds the business tables). */
	public static void execute(String sql, String... values) throws Exception {
		Connection con = new DBOperation().getCon();
		PreparedStatement ps = null;
		try {
			ps = con.prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				ps.setString(i + 1, values[i]);
			}
			ps.execute();
		} finally {
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
	}
}
