/*
 * Drives the data function console page over HTTP with the admin session and checks the outcome in
 * the database. Each test makes its own row through create, which posts the form, expects the
 * answer code 1 (created) and reads the new DATAFUNID back by name. The list, edit, show and
 * delete actions then work on that id or name. Names come from TestDb.unique, so rows left by
 * other tests or earlier runs do not collide with them.
 */
package com.peldelia.fc.bfms.DataOperation.impl;

import static com.peldelia.fc.bfms.ConsoleTestSupport.admin;
import static com.peldelia.fc.bfms.ConsoleTestSupport.rows;
import static com.peldelia.fc.bfms.TestDb.unique;
import static com.peldelia.fc.bfms.TestDb.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.peldelia.fc.bfms.ConsoleTestSupport;
import com.peldelia.fc.bfms.WebTestServer.Browser;

/** The data function page and the data function operation it calls. */
public class DataOperationImplTest {
	private static final String PAGE = ConsoleTestSupport.CONSOLE + "datafunction.jsp";
	/**
	 * One logged-in admin session shared by every test in the class; each test works only on rows
	 * it made itself.
	 */
	private static final Browser browser = admin();

	private static String create(String name) throws Exception {
		// The name is written into the SQL source so every created function has its own source
		// text, and the flag 1 set here is what the list test filters on.
		String page = browser.post(PAGE, "action", "create", "datafunname", name, "datafunurl",
				"SELECT SPACENAME FROM BFS_BFMS_NAMESPACE WHERE PARENTID = ? AND 'x' = '" + name + "'", "params", "parent:S:in",
				"datafundesc", "children", "flag", "1");
		assertTrue(page, page.contains("1 (created)"));
		return value("SELECT DATAFUNID FROM BFS_BFMS_DATAFUNS WHERE DATAFUNNAME = ?", name);
	}

	@Test
	public void createdDataFunctionIsListedUnderItsFlag() throws Exception {
		String name = unique("data");
		create(name);
		// The test expects the fragment SPACENAME in datafunurl to match the stored source, so
		// together with the unique name exactly one row is listed.
		String page = browser.get(PAGE + "?action=list&datafunname=" + name + "&flag=1&datafunurl=SPACENAME");
		assertEquals(1, rows(page));
		assertTrue(page.contains("<span class=\"count\">1</span>"));
		// The same name under flag 0 must list nothing, because the row was created with flag 1.
		assertEquals(0, rows(browser.get(PAGE + "?action=list&datafunname=" + name + "&flag=0&datafunurl=")));
	}

	@Test
	public void takenNameIsAnsweredAsDuplicate() throws Exception {
		String name = unique("data");
		create(name);
		// The duplicate answer comes back even though every other field differs from the first
		// row.
		assertTrue(browser.post(PAGE, "action", "create", "datafunname", name, "datafunurl", "x", "flag", "0")
				.contains("2 (duplicate name)"));
	}

	@Test
	public void editChangesTheSource() throws Exception {
		String id = create(unique("data"));
		// The edit omits datafunname, and the page still answers 1 (updated).
		assertTrue(browser.post(PAGE, "action", "edit", "datafunid", id, "datafunurl", "http://example/list", "params", "key:S:in",
				"datafundesc", "remote").contains("1 (updated)"));
		assertTrue(browser.get(PAGE + "?action=show&datafunid=" + id).contains("<th>datafunurl</th><td>http://example/list</td>"));
	}

	@Test
	public void deletedDataFunctionIsGone() throws Exception {
		String id = create(unique("data"));
		assertTrue(browser.post(PAGE, "action", "delete", "datafunid", id).contains("1 (deleted)"));
		// A null from TestDb.value means no row is left for that id.
		assertNull(value("SELECT DATAFUNNAME FROM BFS_BFMS_DATAFUNS WHERE DATAFUNID = ?", id));
	}
}
