/*
 * Exercises the data source console page with C3P0 sources that point at the project database. The
 * save helper posts the full create or edit form, and the tests then check the list, show, names,
 * check, test and delete actions against what was saved. Names come from TestDb.unique, so the
 * duplicate check only ever sees a clash the test itself made. The delete test needs a strict
 * order: it creates an ER model that uses the source, expects the delete to be refused, removes
 * the model, and only then expects the delete to succeed.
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

/** The data source page and the data source operation it calls. */
public class DataSourceOperationImplTest {
	private static final String PAGE = ConsoleTestSupport.CONSOLE + "datasource.jsp";
	/**
	 * MariaDB with the session sql_mode set to ORACLE; the show page must echo this string
	 * verbatim.
	 */
	private static final String URL = "jdbc:mariadb://127.0.0.1:3306/bfs?sessionVariables=sql_mode=ORACLE";
	private static final Browser browser = admin();

	/** Posts the create or edit form of a C3P0 data source on the project database. */
	private static String save(String action, String name, String poolSize) throws Exception {
		// Only poolSize varies between calls, so the edit test can check that exactly that field
		// changed, from 3 to 5.
		return browser.post(PAGE, "action", action, "dsName", name, "dsType", "C3P0", "DATABASETYPE", "MariaDB",
				"C3P0_DRIVERCLASS", "org.mariadb.jdbc.Driver", "C3P0_URL", URL, "C3P0_USERNAME", "bfs", "C3P0_PASSWORD", "bfs",
				"C3P0_POOLSIZE", poolSize, "C3P0_MAXPOOLSIZE", "10", "C3P0_MINPOOLSIZE", "1", "TEST_CONNECT_SQL", "SELECT 1 FROM DUAL");
	}

	@Test
	public void createdDataSourceIsListedAndShown() throws Exception {
		String name = unique("ds");
		assertTrue(save("create", name, "3").contains("1 (created)"));
		// The list filters use the spellings ds_name and ds_type, while show and the form use
		// dsName.
		String page = browser.get(PAGE + "?action=list&ds_name=" + name + "&ds_type=C3P0");
		assertEquals(1, rows(page));
		assertTrue(page.contains("<span class=\"count\">1</span>"));
		page = browser.get(PAGE + "?action=show&dsName=" + name);
		assertTrue(page, page.contains("<th>C3P0_URL</th><td>" + URL + "</td>"));
		// The names action must list the new source's name among its cells.
		assertTrue(browser.get(PAGE + "?action=names").contains("<td>" + name + "</td>"));
	}

	@Test
	public void editChangesADataSource() throws Exception {
		String name = unique("ds");
		save("create", name, "3");
		assertTrue(save("edit", name, "5").contains("1 (updated)"));
		assertTrue(browser.get(PAGE + "?action=show&dsName=" + name).contains("<th>C3P0_POOLSIZE</th><td>5</td>"));
	}

	@Test
	public void takenNameIsAnsweredAsDuplicate() throws Exception {
		String name = unique("ds");
		save("create", name, "3");
		// A second create under the same name is refused with 2 (duplicate name).
		assertTrue(save("create", name, "3").contains("2 (duplicate name)"));
		// The check action answers 2 (duplicate name) for a name already taken, without creating
		// anything.
		assertTrue(browser.get(PAGE + "?action=check&dsName=" + name).contains("2 (duplicate name)"));
	}

	@Test
	public void connectionTestAnswersWhetherTheDatabaseAccepts() throws Exception {
		// The connection test takes its own lower-case field names and answers true (connected)
		// when the login is accepted.
		assertTrue(browser.post(PAGE, "action", "test", "type", "C3P0", "c3p0_driverclass", "org.mariadb.jdbc.Driver",
				"c3p0_url", URL, "c3p0_username", "bfs", "c3p0_password", "bfs").contains("true (connected)"));
		// The same settings with a wrong password must answer false (no connection).
		assertTrue(browser.post(PAGE, "action", "test", "type", "C3P0", "c3p0_driverclass", "org.mariadb.jdbc.Driver",
				"c3p0_url", URL, "c3p0_username", "bfs", "c3p0_password", "wrong").contains("false (no connection)"));
	}

	@Test
	public void deleteIsRefusedWhileAnERModelUsesTheDataSource() throws Exception {
		String name = unique("ds");
		save("create", name, "3");
		String er = unique("er");
		// An ER model bound to the new source through dataSourceName is what blocks the delete
		// below.
		browser.post(ConsoleTestSupport.CONSOLE + "er.jsp", "action", "create", "namespaceid", "1", "erdefname", er,
				"description", "d", "dataSourceName", name);
		// While the model exists the page answers -1 and keeps the source.
		assertTrue(browser.post(PAGE, "action", "delete", "dsName", name).contains("-1 (still used by a form or ER model)"));
		// The model is deleted by the ERDEFID read back from its unique name; only after that can
		// the data source go.
		browser.post(ConsoleTestSupport.CONSOLE + "er.jsp", "action", "delete", "erdefid",
				value("SELECT ERDEFID FROM BFS_BFMS_ER WHERE ERDEFNAME = ?", er));
		assertTrue(browser.post(PAGE, "action", "delete", "dsName", name).contains("1 (deleted)"));
		assertNull(value("SELECT NAME FROM BFS_BFMS_DATASOURCE WHERE NAME = ?", name));
	}
}
