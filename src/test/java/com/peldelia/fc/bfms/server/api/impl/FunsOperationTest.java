/*
 * Drives the function console page through one administrator browser session shared by the class,
 * and checks both the page replies and the BFS_BFMS_FUNS table. Each test first creates a function
 * under a unique name through create. create asserts that the page reports one created row and
 * then reads the new FUNID back by name. The list, edit, show and delete requests are then issued
 * against that name or id.
 */
package com.peldelia.fc.bfms.server.api.impl;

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

/** The function page and the FunsOperation facade it calls. */
public class FunsOperationTest {
	private static final String PAGE = ConsoleTestSupport.CONSOLE + "function.jsp";
	private static final Browser browser = admin();

	/**
	 * Posts a create with fixed Java and math fields and three parameters. The reply is only
	 * checked for the created count, so the id is found by name afterwards; this is why the name
	 * must be unique.
	 */
	private static String create(String name) throws Exception {
		String page = browser.post(PAGE, "action", "create", "funname", name, "funchname", name + " label", "javaorjs", "java",
				"funtype", "math", "fundesc", "adds", "params", "a:N:in,b:N:in,r:N:out", "sysfun", "0");
		assertTrue(page, page.contains("1 (created)"));
		return value("SELECT FUNID FROM BFS_BFMS_FUNS WHERE FUNNAME = ?", name);
	}

	@Test
	public void createdFunctionIsListed() throws Exception {
		String name = unique("fun");
		create(name);
		// The query passes the bare name, while the stored label is the name followed by " label".
		// The single expected row therefore relies on the funchname filter matching part of the
		// label.
		String page = browser.get(PAGE + "?action=list&funchname=" + name + "&javaorjs=java&funtype=math&sysfun=0");
		assertEquals(1, rows(page));
		assertTrue(page.contains("<span class=\"count\">1</span>"));
	}

	@Test
	public void editChangesAFunction() throws Exception {
		String id = create(unique("fun"));
		// The edit sends a new name, a new type, a new description and a new parameter string for
		// the same id. The show page afterwards is checked for the changed type and name.
		assertTrue(browser.post(PAGE, "action", "edit", "funid", id, "funname", "renamed", "funtype", "text", "fundesc", "new",
				"params", "c:S:in,r:S:out").contains("1 (updated)"));
		String page = browser.get(PAGE + "?action=show&funid=" + id);
		assertTrue(page, page.contains("<th>funtype</th><td>text</td>"));
		assertTrue(page.contains("<th>funname</th><td>renamed</td>"));
	}

	@Test
	public void deletedFunctionIsGone() throws Exception {
		String id = create(unique("fun"));
		assertTrue(browser.post(PAGE, "action", "delete", "funid", id).contains("1 (deleted)"));
		assertNull(value("SELECT FUNNAME FROM BFS_BFMS_FUNS WHERE FUNID = ?", id));
	}
}
