package com.peldelia.fc.bfms;

import static com.peldelia.fc.bfms.TestDb.unique;
import static com.peldelia.fc.bfms.TestDb.update;
import static com.peldelia.fc.bfms.TestDb.value;

import com.peldelia.fc.bfms.WebTestServer.Browser;

/**
 * What the console page tests share: a browser logged in as the seeded administrator, the rows
 * the console pages create, and the number of list rows a page printed.
 */
public class ConsoleTestSupport {
	public static final String CONSOLE = "/bfsconsole/console/";

	public static Browser admin() {
		try {
			Browser browser = new Browser();
			browser.login("sysadmin", "sysadmin");
			return browser;
		} catch (Exception e) {
			throw new IllegalStateException("the administrator cannot log in", e);
		}
	}

	/** Creates a namespace under parentID from the namespace page and answers its id. */
	public static String namespace(Browser browser, String name, String parentID) throws Exception {
		created(browser.post(CONSOLE + "namespace.jsp", "action", "create", "spaceName", name, "displayOrder", "1",
				"parentID", parentID));
		return value("SELECT NAMESPACEID FROM BFS_BFMS_NAMESPACE WHERE SPACENAME = ?", name);
	}

	/** Creates a business pack in a new namespace from the pack page and answers its id. */
	public static String pack(Browser browser) throws Exception {
		String name = unique("pack");
		created(browser.post(CONSOLE + "busipack.jsp", "action", "create", "packchname", name, "description", "test pack",
				"namespaceid", namespace(browser, unique("ns"), "1")));
		return value("SELECT PACKID FROM BFS_BFMS_BUSI_PACK WHERE PACKCHNAME = ?", name);
	}

	/** Creates a BO in a pack from the BO page and answers its id. */
	public static String bo(Browser browser, String packid) throws Exception {
		String name = unique("bo");
		created(browser.post(CONSOLE + "bo.jsp", "action", "create", "packid", packid, "bodefname", name, "description", "test BO"));
		return value("SELECT BODEFID FROM BFS_BFMS_BO_TMP WHERE BODEFNAME = ?", name);
	}

	/** Creates a form template in a pack from the form template page and answers its id. */
	public static String form(Browser browser, String packid, String formdefname) throws Exception {
		created(browser.post(CONSOLE + "formtemplate.jsp", "action", "create", "namespaceid", packid, "formdefname", formdefname,
				"formchname", formdefname + " form", "formtype", "0", "description", "test form", "versiondesc", "first"));
		return value("SELECT MAX(FORMDEFID) FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFNAME = ?", formdefname);
	}

	/** A form in a new pack with the XML and BO the designer would have saved; answers its id. */
	public static String designedForm(Browser browser, String name) throws Exception {
		String packid = pack(browser);
		String boid = bo(browser, packid);
		String id = form(browser, packid, name);
		update("UPDATE BFS_BFMS_BO_TMP SET BOXML = ? WHERE BODEFID = ?", "<meta><elementgroup name='" + name
				+ "' label='Order'><property name='ID' label='Id' erField='" + name + "/ID'/></elementgroup></meta>", boid);
		update("UPDATE BFS_BFMS_FORMTEMPLATE_TMP SET FORMXML = ?, REFBODEFID = ? WHERE FORMDEFID = ?",
				"<form name='" + name + "' kpid='f1' kpname='" + name + "'/>", boid, id);
		return id;
	}

	private static void created(String page) {
		if (!page.contains("1 (created)")) {
			throw new AssertionError(page);
		}
	}

	/** How many list rows a page printed. */
	public static int rows(String page) {
		return page.split("<tr class=\"row\">", -1).length - 1;
	}
}
