/*
 * Drives the login filter and the /login handler through a Browser session. The seeded user
 * sysadmin reaches the console. Requests without a login, and logins with a wrong password or a
 * blank name, are answered with the login page, not the console. A failed login leaves the session
 * unable to open the console.
 */
package com.peldelia.fc.bfms.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.peldelia.fc.bfms.ConsoleTestSupport;
import com.peldelia.fc.bfms.WebTestServer.Browser;

/**
 * The login gate and handler: the seeded user gets in; without a login the welcome and console
 * pages show the login page, and so does a wrong password or an empty name.
 */
public class LoginFilterTest {
	/**
	 * Main console page; each test asks for it after logging in to see whether the session got
	 * through.
	 */
	private static final String CONSOLE = "/fc_bfms_mainFrame/main/index.jsp";

	@Test
	public void seededUserReachesTheConsole() throws Exception {
		Browser browser = new Browser();
		String page = browser.login("sysadmin", "sysadmin");
		assertTrue(page, page.contains("Form management console"));
		// A second request in the same Browser proves the login holds across requests and shows
		// the logged-in name.
		assertTrue(browser.get(CONSOLE).contains("<span id=\"userName\">sysadmin</span>"));
	}

	@Test
	public void consoleWithoutLoginShowsTheLoginPage() throws Exception {
		Browser browser = new Browser();
		String page = browser.get("/");
		// The gate answers the login page itself with status 200, rather than an error status.
		assertEquals(200, browser.status);
		assertTrue(page.contains("name=\"password\""));
		assertFalse(page.contains("Form management console"));
	}

	@Test
	public void consolePageWithoutLoginShowsTheLoginPage() throws Exception {
		// Pages deeper in the console are gated too, not only the welcome page.
		String page = new Browser().get(ConsoleTestSupport.CONSOLE + "namespace.jsp?action=listAll");
		assertTrue(page.contains("name=\"password\""));
		assertFalse(page.contains("<h1>Namespaces</h1>"));
	}

	@Test
	public void wrongPasswordEndsOnTheLoginPage() throws Exception {
		Browser browser = new Browser();
		String page = browser.post("/login", "userName", "sysadmin", "password", "wrong");
		assertTrue(page.contains("Wrong user name or password."));
		assertFalse(browser.get(CONSOLE).contains("Form management console"));
		// the password compares exactly: letter case and trailing spaces count
		assertTrue(browser.post("/login", "userName", "sysadmin", "password", "SysAdmin").contains("Wrong user name"));
		assertTrue(browser.post("/login", "userName", "sysadmin", "password", "sysadmin ").contains("Wrong user name"));
	}

	@Test
	public void emptyNameEndsOnTheLoginPage() throws Exception {
		Browser browser = new Browser();
		// A name of a single blank counts as empty.
		String page = browser.post("/login", "userName", " ", "password", "sysadmin");
		assertTrue(page.contains("Enter a user name."));
		assertFalse(browser.get(CONSOLE).contains("Form management console"));
	}
}
