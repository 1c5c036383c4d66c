/*
 * Exercises the BO console page through one shared administrator browser, with fixtures made by
 * ConsoleTestSupport: create then list and show, edit, save-as and delete. TestDb adjusts or
 * checks rows directly to set up cases the page cannot, such as a null creation time, a BOXML
 * value or a form's BO reference. Each test makes its own pack, so other tests do not affect the
 * list counts.
 */
package com.peldelia.fc.bfms.DataOperation.impl;

import static com.peldelia.fc.bfms.ConsoleTestSupport.admin;
import static com.peldelia.fc.bfms.ConsoleTestSupport.bo;
import static com.peldelia.fc.bfms.ConsoleTestSupport.form;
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

/** The BO page and the BO template operation it calls. */
public class BOTmpOperationImplTest {
	private static final String PAGE = ConsoleTestSupport.CONSOLE + "bo.jsp";
	/**
	 * Logged in once when the class loads; every test reuses this session.
	 */
	private static final Browser browser = admin();

	@Test
	public void createdBOIsListedInItsPackAndShown() throws Exception {
		String packid = pack(browser);
		String id = bo(browser, packid);
		String page = browser.get(PAGE + "?action=list&packid=" + packid);
		// A fresh pack holds only the BO just created, so both the row count and the count badge
		// are 1.
		assertEquals(1, rows(page));
		assertTrue(page.contains("<span class=\"count\">1</span>"));
		assertTrue(browser.get(PAGE + "?action=show&bodefid=" + id).contains("<th>namespaceid</th><td>" + packid + "</td>"));
		// Clearing CREATETIME checks that listing keeps rows whose creation time is null.
		update("UPDATE BFS_BFMS_BO_TMP SET CREATETIME = NULL WHERE BODEFID = ?", id);
		assertEquals("a BO without a creation time is listed", 1, rows(browser.get(PAGE + "?action=list&packid=" + packid)));
	}

	@Test
	public void editChangesTheDescription() throws Exception {
		String id = bo(browser, pack(browser));
		assertTrue(browser.post(PAGE, "action", "edit", "bodefid", id, "description", "orders").contains("1 (updated)"));
		assertTrue(browser.get(PAGE + "?action=show&bodefid=" + id).contains("<th>description</th><td>orders</td>"));
	}

	@Test
	public void saveAsCopiesTheBOWithItsXml() throws Exception {
		String packid = pack(browser);
		String id = bo(browser, packid);
		update("UPDATE BFS_BFMS_BO_TMP SET BOXML = ? WHERE BODEFID = ?", "<meta/>", id);
		String copy = unique("copy");
		assertTrue(browser.post(PAGE, "action", "saveAs", "bodefid", id, "bodefname", copy, "description", "copy")
				.contains("1 (saved)"));
		// The copy is looked up by its new name and must carry the source's BOXML and pack.
		assertEquals("<meta/>", value("SELECT BOXML FROM BFS_BFMS_BO_TMP WHERE BODEFNAME = ?", copy));
		assertEquals(packid, value("SELECT NAMESPACEID FROM BFS_BFMS_BO_TMP WHERE BODEFNAME = ?", copy));
	}

	@Test
	public void deleteIsRefusedWhileAFormUsesTheBO() throws Exception {
		String packid = pack(browser);
		String id = bo(browser, packid);
		String form = form(browser, packid, unique("form"));
		// form() leaves REFBODEFID unset, so the reference is written straight to the table.
		update("UPDATE BFS_BFMS_FORMTEMPLATE_TMP SET REFBODEFID = ? WHERE FORMDEFID = ?", id, form);
		assertEquals(1, rows(browser.get(PAGE + "?action=forms&bodefid=" + id)));
		assertTrue(browser.get(PAGE + "?action=deleteCheck&bodefid=" + id).contains("2 (forms use it)"));
		assertTrue(browser.post(PAGE, "action", "delete", "bodefid", id).contains("-1 (a form uses it)"));
		// Deleting the form through its page removes the reference, after which the BO delete
		// succeeds.
		browser.post(ConsoleTestSupport.CONSOLE + "formtemplate.jsp", "action", "delete", "formdefid", form);
		assertTrue(browser.post(PAGE, "action", "delete", "bodefid", id).contains("1 (deleted)"));
		assertNull(value("SELECT BODEFNAME FROM BFS_BFMS_BO_TMP WHERE BODEFID = ?", id));
	}
}
