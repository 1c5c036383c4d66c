/*
 * Covers the window console page: create, filtered list, edit with show, and delete. The create
 * helper builds the window URL from the name, for example win1 gives /pick/win1.jsp, and answers
 * the WINDOWID read back by name. Each test works on its own window, so none depends on another's
 * state.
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

/** The window page and the window operation it calls. */
public class WindowOperationImplTest {
	private static final String PAGE = ConsoleTestSupport.CONSOLE + "window.jsp";
	private static final Browser browser = admin();

	private static String create(String name) throws Exception {
		String page = browser.post(PAGE, "action", "create", "windowname", name, "windowchname", name + " label",
				"windowurl", "/pick/" + name + ".jsp", "params", "id:S:in,name:S:out");
		assertTrue(page, page.contains("1 (created)"));
		return value("SELECT WINDOWID FROM BFS_BFMS_WINDOWS WHERE WINDOWNAME = ?", name);
	}

	@Test
	public void createdWindowIsListed() throws Exception {
		String name = unique("win");
		create(name);
		// The URL fragment pick matches the /pick/ path given at create, and the unique name
		// narrows the list to this one window.
		String page = browser.get(PAGE + "?action=list&windowname=" + name + "&windowurl=pick");
		assertEquals(1, rows(page));
		assertTrue(page.contains("<span class=\"count\">1</span>"));
	}

	@Test
	public void editChangesAWindow() throws Exception {
		String id = create(unique("win"));
		// The edit replaces the label, the URL and the params together; the show page must echo
		// the new URL.
		assertTrue(browser.post(PAGE, "action", "edit", "windowid", id, "windowchname", "Picker", "windowurl", "/other.jsp",
				"params", "x:S:in").contains("1 (updated)"));
		assertTrue(browser.get(PAGE + "?action=show&windowid=" + id).contains("<th>windowurl</th><td>/other.jsp</td>"));
	}

	@Test
	public void deletedWindowIsGone() throws Exception {
		String id = create(unique("win"));
		assertTrue(browser.post(PAGE, "action", "delete", "windowid", id).contains("1 (deleted)"));
		// A null answer from TestDb.value confirms the row is gone.
		assertNull(value("SELECT WINDOWNAME FROM BFS_BFMS_WINDOWS WHERE WINDOWID = ?", id));
	}
}
