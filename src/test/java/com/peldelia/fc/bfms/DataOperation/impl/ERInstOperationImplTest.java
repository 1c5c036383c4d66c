/*
 * Covers the ER model console page: create, tree, list, edit, show, the bos listing and delete.
 * The create helper binds every model to the data source default and answers its ERDEFID read back
 * by name. The delete test writes the BO reference straight into BFS_BFMS_ERBO_REF with SQL, so
 * the page's refusal depends only on that row. Deleting the reference must come before the second
 * delete, which is then expected to succeed.
 */
package com.peldelia.fc.bfms.DataOperation.impl;

import static com.peldelia.fc.bfms.ConsoleTestSupport.admin;
import static com.peldelia.fc.bfms.ConsoleTestSupport.bo;
import static com.peldelia.fc.bfms.ConsoleTestSupport.namespace;
import static com.peldelia.fc.bfms.ConsoleTestSupport.pack;
import static com.peldelia.fc.bfms.ConsoleTestSupport.rows;
import static com.peldelia.fc.bfms.TestDb.unique;
import static com.peldelia.fc.bfms.TestDb.update;
import static com.peldelia.fc.bfms.TestDb.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.peldelia.fc.bfms.ConsoleTestSupport;
import com.peldelia.fc.bfms.WebTestServer.Browser;

/** The ER model page and the ER operation it calls. */
public class ERInstOperationImplTest {
	private static final String PAGE = ConsoleTestSupport.CONSOLE + "er.jsp";
	private static final Browser browser = admin();

	private static String create(String namespace, String name) throws Exception {
		String page = browser.post(PAGE, "action", "create", "namespaceid", namespace, "erdefname", name, "description", "d",
				"dataSourceName", "default");
		assertTrue(page, page.contains("1 (created)"));
		return value("SELECT ERDEFID FROM BFS_BFMS_ER WHERE ERDEFNAME = ?", name);
	}

	@Test
	public void createdModelIsInTheTreeAndListOfItsNamespace() throws Exception {
		// A fresh namespace, so its tree and list hold only the model this test creates.
		String namespace = namespace(browser, unique("ns"), "1");
		String name = unique("er");
		create(namespace, name);
		// The tree answer is XML shown HTML-escaped on the page, so the test looks for the escaped
		// ERDEFNAME element.
		assertTrue(browser.get(PAGE + "?action=tree&parentId=" + namespace).contains("&lt;ERDEFNAME&gt;" + name + "&lt;/ERDEFNAME&gt;"));
		String page = browser.get(PAGE + "?action=list&namespaceid=" + namespace);
		assertEquals(1, rows(page));
		assertTrue(page.contains("<td>default</td>"));
	}

	@Test
	public void editChangesDescriptionAndDataSource() throws Exception {
		String id = create("1", unique("er"));
		// The edit moves the model to the data source named other, and the show page reports it
		// under dsName.
		assertTrue(browser.post(PAGE, "action", "edit", "erdefid", id, "description", "orders", "dataSourceName", "other")
				.contains("1 (updated)"));
		String page = browser.get(PAGE + "?action=show&erdefid=" + id);
		assertTrue(page, page.contains("<th>description</th><td>orders</td>"));
		assertTrue(page.contains("<th>dsName</th><td>other</td>"));
	}

	@Test
	public void deleteIsRefusedWhileBOsUseTheModel() throws Exception {
		String id = create("1", unique("er"));
		// The returned id is used as BODEFID in the reference row inserted below.
		String bo = bo(browser, pack(browser));
		// Linking the BO through SQL leaves the model referenced without any other console action.
		update("INSERT INTO BFS_BFMS_ERBO_REF (ERDEFID, BODEFID) VALUES (?, ?)", id, bo);
		// The bos action must list the one linked BO.
		assertEquals(1, rows(browser.get(PAGE + "?action=bos&erdefid=" + id)));
		// The delete is refused with -1 while the reference row exists.
		assertTrue(browser.post(PAGE, "action", "delete", "erdefid", id).contains("-1 (BOs use it)"));
		// Removing the reference is what lets the next delete succeed.
		update("DELETE FROM BFS_BFMS_ERBO_REF WHERE ERDEFID = ?", id);
		assertTrue(browser.post(PAGE, "action", "delete", "erdefid", id).contains("1 (deleted)"));
		assertNull(value("SELECT ERDEFNAME FROM BFS_BFMS_ER WHERE ERDEFID = ?", id));
	}
}
