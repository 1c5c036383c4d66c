/*
 * Checks the user console page: create, list, show, duplicate names, delete, and that a created
 * user can log in. The create helper posts name, display name and password and answers the USERID
 * read back by name. The login check uses a separate Browser, so it does not reuse the admin
 * session.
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

/** The user page and the user operation it calls. */
public class UserOperationImplTest {
	private static final String PAGE = ConsoleTestSupport.CONSOLE + "user.jsp";
	private static final Browser browser = admin();

	private static String create(String name) throws Exception {
		// Password secret is what the login test below uses.
		String page = browser.post(PAGE, "action", "create", "uName", name, "chName", "Test user", "uPass", "secret");
		assertTrue(page, page.contains("1 (created)"));
		return value("SELECT USERID FROM BFS_BFMS_USER WHERE UNAME = ?", name);
	}

	@Test
	public void createdUserIsListedShownAndCanLogIn() throws Exception {
		String name = unique("user");
		String id = create(name);
		String page = browser.get(PAGE + "?action=list&uName=" + name);
		// The name filter plus a unique name leaves exactly one row and a count of 1.
		assertEquals(1, rows(page));
		assertTrue(page.contains("<span class=\"count\">1</span>"));
		assertTrue(browser.get(PAGE + "?action=show&userId=" + id).contains("<th>uName</th><td>" + name + "</td>"));
		// A new Browser gets its own session; reaching the console page proves the stored password
		// works for login.
		assertTrue(new Browser().login(name, "secret").contains("Form management console"));
	}

	@Test
	public void takenUserNameIsAnsweredAsDuplicate() throws Exception {
		String name = unique("user");
		create(name);
		// The second create with the same name is refused with 2 whatever the other fields hold.
		assertTrue(browser.post(PAGE, "action", "create", "uName", name, "chName", "x", "uPass", "x").contains("2 (duplicate name)"));
		// COUNT(*) still being 1 shows the refused create wrote no row.
		assertEquals("1", value("SELECT COUNT(*) FROM BFS_BFMS_USER WHERE UNAME = ?", name));
	}

	@Test
	public void deletedUserIsGone() throws Exception {
		String id = create(unique("user"));
		assertTrue(browser.post(PAGE, "action", "delete", "userId", id).contains("1 (deleted)"));
		assertNull(value("SELECT UNAME FROM BFS_BFMS_USER WHERE USERID = ?", id));
	}
}
