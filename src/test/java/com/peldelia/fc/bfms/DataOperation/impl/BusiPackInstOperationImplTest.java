/*
 * Drives the business pack console page with one shared administrator browser. It checks creation
 * through the pack tree, list, namespace and all views, renaming via edit, and a delete that
 * removes the pack with its BO and form. Fixtures come from ConsoleTestSupport, with each test
 * making a fresh namespace or pack. After the delete, TestDb checks the database directly.
 */
package com.peldelia.fc.bfms.DataOperation.impl;

import static com.peldelia.fc.bfms.ConsoleTestSupport.admin;
import static com.peldelia.fc.bfms.ConsoleTestSupport.bo;
import static com.peldelia.fc.bfms.ConsoleTestSupport.form;
import static com.peldelia.fc.bfms.ConsoleTestSupport.namespace;
import static com.peldelia.fc.bfms.ConsoleTestSupport.pack;
import static com.peldelia.fc.bfms.ConsoleTestSupport.rows;
import static com.peldelia.fc.bfms.TestDb.unique;
import static com.peldelia.fc.bfms.TestDb.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.peldelia.fc.bfms.ConsoleTestSupport;
import com.peldelia.fc.bfms.WebTestServer.Browser;

/** The business pack page and the pack operation it calls. */
public class BusiPackInstOperationImplTest {
	private static final String PAGE = ConsoleTestSupport.CONSOLE + "busipack.jsp";
	private static final Browser browser = admin();

	@Test
	public void createdPackIsInTheTreeAndListOfItsNamespace() throws Exception {
		String namespace = namespace(browser, unique("ns"), "1");
		String name = unique("pack");
		String page = browser.post(PAGE, "action", "create", "packchname", name, "description", "d", "namespaceid", namespace);
		assertTrue(page, page.contains("1 (created)"));
		// The tree action answers XML escaped into the page, hence &lt; and &gt; around the
		// PACKCHNAME element.
		assertTrue(browser.get(PAGE + "?action=packTree&parentID=" + namespace)
				.contains("&lt;PACKCHNAME&gt;" + name + "&lt;/PACKCHNAME&gt;"));
		page = browser.get(PAGE + "?action=list&namespaceid=" + namespace);
		// The namespace is new, so the pack just created is its only listed row.
		assertEquals(1, rows(page));
		assertTrue(page.contains(name));
		assertTrue(browser.get(PAGE + "?action=ofNamespace&namespaceid=" + namespace).contains("<td>" + name + "</td>"));
		assertTrue(browser.get(PAGE + "?action=all").contains("<td>" + name + "</td>"));
		// With parentID -999 the tree still answers, and it must include the namespace named
		// default.
		assertTrue(browser.get(PAGE + "?action=tree&parentID=-999").contains("&lt;SPACENAME&gt;default&lt;/SPACENAME&gt;"));
	}

	@Test
	public void editRenamesAPack() throws Exception {
		String packid = pack(browser);
		String name = unique("renamed");
		assertTrue(browser.post(PAGE, "action", "edit", "packid", packid, "packchname", name, "description", "new")
				.contains("1 (updated)"));
		String page = browser.get(PAGE + "?action=show&packid=" + packid);
		assertTrue(page, page.contains("<th>packchname</th><td>" + name + "</td>"));
		assertTrue(page.contains("<th>description</th><td>new</td>"));
	}

	@Test
	public void deleteTakesTheFormsAndBusinessObjectsOfThePack() throws Exception {
		String packid = pack(browser);
		String boid = bo(browser, packid);
		String formid = form(browser, packid, unique("form"));
		// Only the start of the message is matched, so the rest of the page's text can vary.
		assertTrue(browser.post(PAGE, "action", "delete", "packid", packid).contains("1 (deleted with its forms"));
		// Three lookups by id, each null, show that the pack, its BO and its form rows were all
		// removed.
		assertNull(value("SELECT PACKID FROM BFS_BFMS_BUSI_PACK WHERE PACKID = ?", packid));
		assertNull(value("SELECT BODEFID FROM BFS_BFMS_BO_TMP WHERE BODEFID = ?", boid));
		assertNull(value("SELECT FORMDEFID FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFID = ?", formid));
	}
}
