package com.peldelia.fc.bfms;

import static com.peldelia.fc.bfms.TestDb.key;
import static com.peldelia.fc.bfms.TestDb.now;
import static com.peldelia.fc.bfms.TestDb.update;

/**
 * Rows of the metadata tables as the console or the designer leaves them, each under a new id, of
 * creator 1 and domain 0, written with plain SQL. Every method answers the new row's id.
 */
public class MetadataRows {

	/** A namespace under the seeded one. */
	public static int nameSpace(String name) throws Exception {
		int id = key("NAMESPACEID");
		update("INSERT INTO BFS_BFMS_NAMESPACE (NAMESPACEID,SPACENAME,PARENTID,DISPLAYORDER,CREATOR,DOMAINID) VALUES (?,?,?,?,?,?)",
				id, name, 1, 1, "1", "0");
		return id;
	}

	/** A business pack in the namespace. */
	public static int pack(String name, int nameSpaceID) throws Exception {
		int id = key("PACKID");
		update("INSERT INTO BFS_BFMS_BUSI_PACK (PACKID,PACKDEFNAME,PACKCHNAME,DESCRIPTION,CREATETIME,CREATOR,DOMAINID,NAMESPACEID)"
				+ " VALUES (?,?,?,?,?,?,?,?)", id, name, name + " pack", "", now(), "1", "0", nameSpaceID);
		return id;
	}

	/** A design-time BO (BFS_BFMS_BO_TMP). */
	public static int bo(String name, int nameSpaceID, String boXml, String dbBoXml) throws Exception {
		int id = key("BODEFID");
		update("INSERT INTO BFS_BFMS_BO_TMP (BODEFID,BODEFNAME,BOCHNAME,DESCRIPTION,CREATETIME,CREATOR,DOMAINID,NAMESPACEID,"
				+ "ISVERIFY,BOXML,DBBOXML) VALUES (?,?,?,?,?,?,?,?,?,?,?)",
				id, name, name + " bo", "", now(), "1", "0", nameSpaceID, "1", boXml, dbBoXml);
		return id;
	}

	/** An ER (BFS_BFMS_ER) in the given state. */
	public static int er(String name, int nameSpaceID, String state, String dbBoXml) throws Exception {
		int id = key("ERDEFID");
		update("INSERT INTO BFS_BFMS_ER (ERDEFID,ERDEFNAME,ERCHNAME,DESCRIPTION,CREATETIME,CREATOR,NAMESPACEID,DOMAINID,"
				+ "CURRENTSTATE,DBBOXML) VALUES (?,?,?,?,?,?,?,?,?,?)",
				id, name, name + " er", "", now(), "1", nameSpaceID, "0", state, dbBoXml);
		return id;
	}

	/** A form of the design library (BFS_BFMS_FORMTEMPLATE_TMP), version 1.0, on the BO boDefID (0 for none). */
	public static int designForm(String name, String state, int nameSpaceID, int boDefID, String formXml) throws Exception {
		int id = key("FORMDEFID");
		update("INSERT INTO BFS_BFMS_FORMTEMPLATE_TMP (FORMDEFID,FORMDEFNAME,FORMCHNAME,DESCRIPTION,VERSIONSIGN,VERSIONDESC,"
				+ "CURRENTSTATE,FORMXML,CREATETIME,CREATOR,DOMAINID,NAMESPACEID,REFBODEFID,FORMTYPE) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				id, name, name + " form", "", "1.0", "", state, formXml, now(), "1", "0", nameSpaceID, boDefID, "0");
		return id;
	}

	/** A form of the runtime library (BFS_BFMS_FORMTEMPLATE, state 2, version 1.0) with its BO, on the data source "default". */
	public static int publishedForm(String name, int nameSpaceID, int boDefID, String formXml, String boXml, String dbBoXml)
			throws Exception {
		int id = key("FORMDEFID");
		update("INSERT INTO BFS_BFMS_FORMTEMPLATE (FORMDEFID,FORMDEFNAME,FORMCHNAME,DESCRIPTION,VERSIONSIGN,VERSIONDESC,"
				+ "CURRENTSTATE,FORMXML,BOXML,DBBOXML,CREATETIME,CREATOR,DOMAINID,NAMESPACEID,BODEFID,BODEFNAME,BOCHNAME,FORMTYPE)"
				+ " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				id, name, name + " form", "", "1.0", "", "2", formXml, boXml, dbBoXml, now(), "1", "0", nameSpaceID, boDefID, "", "", "0");
		update("INSERT INTO BFS_BFMS_FORM_DS_REF (FORMDEFNAME,VERSIONSIGN,DSNAME) VALUES (?,?,?)", name, "1.0", "default");
		return id;
	}
}
