/*
 * Tests the variable console page for local variables, which belong to a namespace (vartype 1),
 * and global ones (vartype 0). The create helper posts a variable with a reflector class and
 * params and answers its VARID read back by name. Local tests use a fresh namespace so its list
 * holds only their row, while the global test pages widely because all globals share one list.
 */
package com.peldelia.fc.bfms.DataOperation.impl;

import static com.peldelia.fc.bfms.ConsoleTestSupport.admin;
import static com.peldelia.fc.bfms.ConsoleTestSupport.namespace;
import static com.peldelia.fc.bfms.ConsoleTestSupport.rows;
import static com.peldelia.fc.bfms.TestDb.unique;
import static com.peldelia.fc.bfms.TestDb.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.peldelia.fc.bfms.ConsoleTestSupport;
import com.peldelia.fc.bfms.WebTestServer.Browser;

/** The variable page and the variable operation it calls. */
public class VarOperationImplTest {
	private static final String PAGE = ConsoleTestSupport.CONSOLE + "var.jsp";
	private static final Browser browser = admin();

	private static String create(String name, String vartype, String namespaceid) throws Exception {
		// varchname is derived from the name, for example name local1 gives the label local1
		// label.
		String page = browser.post(PAGE, "action", "create", "varname", name, "varchname", name + " label", "vartype", vartype,
				"namespaceid", namespaceid, "reflector", "com.example.Var", "params", "a=1");
		assertTrue(page, page.contains("1 (created)"));
		return value("SELECT VARID FROM BFS_BFMS_VARS WHERE VARNAME = ?", name);
	}

	@Test
	public void localVariableIsListedInItsNamespace() throws Exception {
		String namespace = namespace(browser, unique("ns"), "1");
		String name = unique("local");
		create(name, "1", namespace);
		// The fresh namespace holds only this variable, so one row is expected.
		String page = browser.get(PAGE + "?action=list&vartype=1&namespaceid=" + namespace);
		assertEquals(1, rows(page));
		assertTrue(page.contains("<td>" + name + "</td>"));
	}

	@Test
	public void globalVariableIsListedUntilDeleted() throws Exception {
		String name = unique("global");
		// A global variable is created with an empty namespace id.
		String id = create(name, "0", "");
		// Length 100000 keeps globals left by earlier runs from pushing this one off the page.
		String list = PAGE + "?action=list&vartype=0&begin=0&length=100000";
		assertTrue(browser.get(list).contains("<td>" + name + "</td>"));
		// The empty namespace id is stored as -1 in NAMESPCEID.
		assertEquals("-1", value("SELECT NAMESPCEID FROM BFS_BFMS_VARS WHERE VARID = ?", id));
		assertTrue(browser.post(PAGE, "action", "delete", "varid", id).contains("1 (deleted)"));
		// After the delete the global list must no longer show the name.
		assertFalse(browser.get(list).contains("<td>" + name + "</td>"));
		assertNull(value("SELECT VARNAME FROM BFS_BFMS_VARS WHERE VARID = ?", id));
	}

	@Test
	public void editChangesClassAndParameters() throws Exception {
		String id = create(unique("var"), "1", namespace(browser, unique("ns"), "1"));
		// The edit sends only reflector and params, and both must show in their new form.
		assertTrue(browser.post(PAGE, "action", "edit", "varid", id, "reflector", "com.example.Other", "params", "b=2")
				.contains("1 (updated)"));
		String page = browser.get(PAGE + "?action=show&varid=" + id);
		assertTrue(page, page.contains("<th>reflector</th><td>com.example.Other</td>"));
		assertTrue(page.contains("<th>params</th><td>b=2</td>"));
	}
}
