package com.peldelia.fc.bfms;

import com.peldelia.fc.bfms.DataOperation.DAOFactory;

/**
 * A published form of its own for the runtime tests: a business table (ID key, CUSTOMER, STATUS and
 * the attachment column NOTE), a BO "order" mapping id, customer, status and note onto it (its
 * entity filter takes the row by the parameter ID), and a form template with a text input, a select
 * and a file field bound to the BO. The console's publishing path moves it from the design library
 * through the test library into the runtime library, on the data source "default".
 */
public class FormFixture {
	public final String table;
	public final String bo;
	public final int boDefID;
	public final String name;
	public final String formDefID;

	private FormFixture(String table, int boDefID, String name, String formDefID) {
		this.table = table;
		this.bo = table + "Bo";
		this.boDefID = boDefID;
		this.name = name;
		this.formDefID = formDefID;
	}

	/** Creates the table and the BO and publishes the order form. */
	public static FormFixture publish() throws Exception {
		String table = TestDb.unique("RT");
		TestDb.update("CREATE TABLE " + table
				+ " (ID INT NOT NULL, CUSTOMER VARCHAR(100), STATUS VARCHAR(20), NOTE LONGTEXT, PRIMARY KEY (ID))");
		int bo = MetadataRows.bo(table + "Bo", 1, BO_XML, dbBoXml(table));
		TestDb.update("INSERT INTO BFS_BFMS_BO_DS_REF (BODEFNAME,DSNAME) VALUES (?,?)", table + "Bo", "default");
		String name = table.toLowerCase() + "order";
		return new FormFixture(table, bo, name, new FormFixture(table, bo, null, null).publish(name, orderXml(name)));
	}

	/** Publishes a template of this BO under name and answers its formDefID. */
	public String publish(String name, String formXml) throws Exception {
		String id = String.valueOf(MetadataRows.designForm(name, "1", 1, boDefID, formXml));
		TestDb.update("INSERT INTO BFS_BFMS_FORM_TMP_DS_REF (FORMDEFNAME,VERSIONSIGN,DSNAME) VALUES (?,?,?)", name, "1.0", "default");
		DAOFactory daos = DAOFactory.getInstance();
		if (daos.getFormTemplateOperation().moveToTestdb(id) != 1 || daos.getFormTemplateOperation().moveToRuntimeLib(id) != 1) {
			throw new IllegalStateException(name + " was not published");
		}
		return id;
	}

	/** Publishes a frame template (formType 0): a title section and a dynamic area holding the order form. */
	public String frame(String frameName) throws Exception {
		return publish(frameName, "<form name=\"" + frameName + "\" kpid=\"f0\" kpname=\"order\" width=\"600\" height=\"300\""
				+ " formType=\"0\"><section kpid=\"s0\" name=\"title\" width=\"580\" height=\"30\"><label kpid=\"l0\" name=\"frameLabel\""
				+ " text=\"Orders of the day\" width=\"200\" height=\"24\"/></section><dynamicArea kpid=\"d0\" name=\"orders\""
				+ " width=\"580\" height=\"200\"><subForm id=\"sf1\" formName=\"" + name + "\"/></dynamicArea></form>");
	}

	/** BO "order": id, customer, status and the attachment note. */
	public static final String BO_XML = "<meta><elementgroup name=\"order\" label=\"Order\">"
			+ "<property name=\"id\" label=\"Id\" dataType=\"2\"/><property name=\"customer\" label=\"Customer\" dataType=\"0\"/>"
			+ "<property name=\"status\" label=\"Status\" dataType=\"0\"/><property name=\"note\" label=\"Note\" dataType=\"8\"/>"
			+ "</elementgroup></meta>";

	/** One top entity named as its table; every BO property is mapped onto a field. */
	public static String dbBoXml(String table) {
		return "<dbbo><ermodel><entity name=\"" + table + "\" label=\"Order\" tablename=\"" + table + "\" isTop=\"true\">"
				+ "<field name=\"ID\" label=\"Order id\" dataType=\"2\" isKey=\"true\" isBoProp=\"true\"/>"
				+ "<field name=\"CUSTOMER\" label=\"Customer\" dataType=\"0\" isBoProp=\"true\" maxLength=\"100\"/>"
				+ "<field name=\"STATUS\" label=\"Status\" dataType=\"0\" isBoProp=\"true\" maxLength=\"20\"/>"
				+ "<field name=\"NOTE\" label=\"Note\" dataType=\"8\" isBoProp=\"true\" isAttachment=\"true\"/>"
				+ "<filter>ID = $ID</filter></entity></ermodel><maps>"
				+ "<map property=\"order/id\" field=\"" + table + "/ID\"/><map property=\"order/customer\" field=\"" + table + "/CUSTOMER\"/>"
				+ "<map property=\"order/status\" field=\"" + table + "/STATUS\"/><map property=\"order/note\" field=\"" + table + "/NOTE\"/>"
				+ "</maps></dbbo>";
	}

	/** A parameter ID, a text input for the customer, a select for the status and a file field for the note. */
	static String orderXml(String name) {
		return "<form name=\"" + name + "\" kpid=\"f1\" kpname=\"order\" width=\"600\" height=\"200\">"
				+ "<formVariable name=\"ID\" label=\"Order id\" paramtype=\"String\"/>"
				+ "<section kpid=\"s1\" name=\"head\" width=\"580\" height=\"150\"><table kpid=\"t1\" name=\"headTable\" width=\"560\""
				+ " height=\"90\"><tr kpid=\"r1\" width=\"560\" height=\"30\"><td kpid=\"c11\" width=\"120\" height=\"30\"><label kpid=\"l1\""
				+ " name=\"customerLabel\" text=\"Customer\" width=\"110\" height=\"24\"/></td><td kpid=\"c12\" width=\"440\" height=\"30\">"
				+ "<textInput kpid=\"i1\" name=\"customer\" kpname=\"order/customer\" label=\"Customer\" width=\"200\" height=\"22\"/>"
				+ "</td></tr><tr kpid=\"r2\" width=\"560\" height=\"30\"><td kpid=\"c21\" width=\"120\" height=\"30\"><select kpid=\"sel1\""
				+ " name=\"status\" kpname=\"order/status\" label=\"Status\" width=\"150\" height=\"22\" source=\"manual\""
				+ " dicItems=\"1,Open,1;2,Closed,0\"/></td><td kpid=\"c22\" width=\"440\" height=\"30\"><file kpid=\"a1\" name=\"note\""
				+ " kpname=\"order/note\" label=\"Note\" width=\"200\" height=\"22\"/></td></tr></table></section></form>";
	}

	/** Inserts a business row. */
	public void row(int id, String customer, String status) throws Exception {
		TestDb.update("INSERT INTO " + table + " (ID, CUSTOMER, STATUS) VALUES (?,?,?)", id, customer, status);
	}

	/** A column of row id, or null when there is no such row. */
	public String column(String column, int id) throws Exception {
		return TestDb.value("SELECT " + column + " FROM " + table + " WHERE ID = ?", id);
	}

	/** Posted data of one order in the layout generateBoData reads: the group status, then name, value pairs. */
	public static String dataXml(String status, String... properties) {
		StringBuilder xml = new StringBuilder("<form><elementGroup name=\"order\" status=\"" + status + "\">");
		for (int i = 0; i < properties.length; i += 2) {
			xml.append("<property name=\"").append(properties[i]).append("\" kpName=\"order/").append(properties[i])
					.append("\" value=\"").append(properties[i + 1]).append("\"/>");
		}
		return xml.append("</elementGroup></form>").toString();
	}
}
