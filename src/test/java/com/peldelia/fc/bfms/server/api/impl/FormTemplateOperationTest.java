/*
 * Exercises formtemplate.jsp, which sits over FormTemplateOperation, with one shared admin
 * Browser. It covers the list, search and versions views for a new form in a fresh pack, new
 * versions and their version signs, editing names and descriptions, save-as copies, per-form test
 * data, and deletion. Each action answers a code with a short gloss such as 1 (created) or 2
 * (duplicate name), and TestDb reads BFS_BFMS_FORMTEMPLATE_TMP to confirm what was stored. Each
 * test makes its own pack and unique names, so a count of rows per pack stays at one.
 */
package com.peldelia.fc.bfms.server.api.impl;

import static com.peldelia.fc.bfms.ConsoleTestSupport.admin;
import static com.peldelia.fc.bfms.ConsoleTestSupport.form;
import static com.peldelia.fc.bfms.ConsoleTestSupport.pack;
import static com.peldelia.fc.bfms.ConsoleTestSupport.rows;
import static com.peldelia.fc.bfms.TestDb.unique;
import static com.peldelia.fc.bfms.TestDb.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.peldelia.fc.bfms.ConsoleTestSupport;
import com.peldelia.fc.bfms.TestDb;
import com.peldelia.fc.bfms.WebTestServer.Browser;

/** The form template page and the FormTemplateOperation facade it calls. */
public class FormTemplateOperationTest {
	private static final String PAGE = ConsoleTestSupport.CONSOLE + "formtemplate.jsp";
	private static final Browser browser = admin();

	@Test
	public void createdFormIsListedInItsPack() throws Exception {
		String packid = pack(browser);
		String name = unique("form");
		String id = form(browser, packid, name);
		// The pack is new, so exactly one row is listed.
		String page = browser.get(PAGE + "?action=list&packid=" + packid);
		assertEquals(1, rows(page));
		assertTrue(page.contains("<td>" + name + "</td>"));
		assertEquals(1, rows(browser.get(PAGE + "?action=search&FORMDEFNAME=" + name)));
		// versions finds the form by pack and display name; the display name from form() is name +
		// " form", with + standing for the space in the URL.
		assertTrue(browser.get(PAGE + "?action=versions&packid=" + packid + "&formchname=" + name + "+form")
				.contains("&lt;FORMDEFID&gt;" + id + "&lt;/FORMDEFID&gt;"));
		// A newly created form starts at version sign 0.9.
		assertEquals("0.9", value("SELECT VERSIONSIGN FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFID = ?", id));
	}

	@Test
	public void newVersionTakesTheNextVersionSign() throws Exception {
		String name = unique("form");
		form(browser, pack(browser), name);
		// The next version sign after 0.9 is 1.0, and after 1.0 it is 1.1.
		String page = browser.post(PAGE, "action", "newVersion", "formdefname", name, "versiondesc", "second");
		assertTrue(page, page.contains("1 (created)"));
		assertEquals("1.0", value("SELECT MAX(VERSIONSIGN) FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFNAME = ?", name));
		String latest = value("SELECT FORMDEFID FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFNAME = ? AND VERSIONSIGN = '1.0'", name);
		// Renaming version 1.0 before making 1.1 shows that a new version takes the latest
		// version's display name.
		browser.post(PAGE, "action", "edit", "formdefid", latest, "formchname", "Orders", "description", "d", "versiondesc", "v");
		assertTrue(browser.post(PAGE, "action", "newVersion", "formdefname", name, "versiondesc", "third").contains("1 (created)"));
		assertEquals("the display name of the latest version", "Orders",
				value("SELECT FORMCHNAME FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFNAME = ? AND VERSIONSIGN = '1.1'", name));
		// create with a formdefname that already exists is refused with 2.
		assertTrue(browser.post(PAGE, "action", "create", "namespaceid", "1", "formdefname", name, "formchname", "x")
				.contains("2 (duplicate name)"));
	}

	@Test
	public void editChangesDisplayNameAndDescriptions() throws Exception {
		String id = form(browser, pack(browser), unique("form"));
		assertTrue(browser.post(PAGE, "action", "edit", "formdefid", id, "formchname", "Orders", "description", "all orders",
				"versiondesc", "reworked").contains("1 (updated)"));
		String page = browser.get(PAGE + "?action=show&formdefid=" + id);
		assertTrue(page, page.contains("<th>formchname</th><td>Orders</td>"));
		assertTrue(page.contains("<th>versiondesc</th><td>reworked</td>"));
	}

	@Test
	public void saveAsCopiesTheFormUnderANewName() throws Exception {
		String packid = pack(browser);
		String id = form(browser, packid, unique("form"));
		// The source gets XML so the copy can be checked, since a freshly created form has none.
		TestDb.update("UPDATE BFS_BFMS_FORMTEMPLATE_TMP SET FORMXML = ? WHERE FORMDEFID = ?", "<form/>", id);
		String copy = unique("copy");
		// saveAs files the copy under busiPackId, which becomes its NAMESPACEID.
		assertTrue(browser.post(PAGE, "action", "saveAs", "formdefid", id, "formdefname", copy, "formchname", "Copy",
				"versionsign", "1.0", "busiPackId", packid, "formtype", "0").contains("1 (saved)"));
		assertEquals("<form/>", value("SELECT FORMXML FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFNAME = ?", copy));
		assertEquals(packid, value("SELECT NAMESPACEID FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFNAME = ?", copy));
	}

	@Test
	public void testDataIsStoredPerForm() throws Exception {
		String id = form(browser, pack(browser), unique("form"));
		// Test data is a parameter string plus BO data XML, kept against the form id.
		assertTrue(browser.post(PAGE, "action", "addTestData", "formdefid", id, "paradata", "a=1", "bodata", "<data/>")
				.contains("1 (saved)"));
		String page = browser.get(PAGE + "?action=testData&formdefid=" + id);
		assertTrue(page, page.contains("<th>paradata</th><td>a=1</td>"));
		assertTrue(page.contains("<th>bodata</th><td>&lt;data/&gt;</td>"));
	}

	@Test
	public void deletedFormIsGone() throws Exception {
		String id = form(browser, pack(browser), unique("form"));
		// delete answers 1 and removes the design row, so the name lookup gives null.
		assertTrue(browser.post(PAGE, "action", "delete", "formdefid", id).contains("1 (deleted)"));
		assertNull(value("SELECT FORMDEFNAME FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFID = ?", id));
	}
}
