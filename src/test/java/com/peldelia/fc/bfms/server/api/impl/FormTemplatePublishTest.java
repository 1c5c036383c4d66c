/*
 * Walks publish.jsp, which sits over FormTemplateOperation, through a form's publishing states
 * with one shared admin Browser. A designed form goes to the test library
 * (BFS_BFMS_FORMTEMPLATE_TMP_TEST) and to the runtime library (BFS_BFMS_FORMTEMPLATE);
 * CURRENTSTATE reads 2 once published and 1 after unpublishing. Publishing checks its input first:
 * -1 for no XML, then -2 for no BO, with no runtime row made in either case. Moving a form to
 * runtime needs it in the test library, and formtemplate.jsp refuses to delete a published form.
 */
package com.peldelia.fc.bfms.server.api.impl;

import static com.peldelia.fc.bfms.ConsoleTestSupport.admin;
import static com.peldelia.fc.bfms.ConsoleTestSupport.designedForm;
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

/** The publishing page and the FormTemplateOperation facade it calls. */
public class FormTemplatePublishTest {
	private static final String PAGE = ConsoleTestSupport.CONSOLE + "publish.jsp";
	private static final Browser browser = admin();

	@Test
	public void publishCopiesTheFormToTheTestAndRuntimeLibraries() throws Exception {
		String name = unique("form");
		String id = designedForm(browser, name);
		// publish copies the form to both libraries in one step and sets the runtime row's
		// CURRENTSTATE to 2.
		assertTrue(browser.post(PAGE, "action", "publish", "formdefid", id).contains("1 (published)"));
		assertEquals("2", value("SELECT CURRENTSTATE FROM BFS_BFMS_FORMTEMPLATE WHERE FORMDEFID = ?", id));
		assertEquals(name, value("SELECT FORMDEFNAME FROM BFS_BFMS_FORMTEMPLATE_TMP_TEST WHERE FORMDEFID = ?", id));
		String packid = value("SELECT NAMESPACEID FROM BFS_BFMS_FORMTEMPLATE WHERE FORMDEFID = ?", id);
		// published lists a pack's forms by the NAMESPACEID of the runtime row.
		assertTrue(browser.get(PAGE + "?action=published&packid=" + packid).contains("&lt;FORMDEFNAME&gt;" + name));
		// The form template page shows the same state 2.
		assertTrue(browser.get(ConsoleTestSupport.CONSOLE + "formtemplate.jsp?action=show&formdefid=" + id)
				.contains("<th>currentstate</th><td>2</td>"));
	}

	@Test
	public void publishRefusesAFormWithoutXmlOrBO() throws Exception {
		// form() makes a bare form with no XML, which fails the first publish check.
		String id = form(browser, pack(browser), unique("form"));
		assertNull(value("SELECT FORMXML FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFID = ?", id));
		assertTrue(browser.post(PAGE, "action", "publish", "formdefid", id).contains("-1 (the form has no XML)"));
		// With XML present but no BO, the second check fails. The XML check comes first, since the
		// bare form lacked both and still answered -1.
		update("UPDATE BFS_BFMS_FORMTEMPLATE_TMP SET FORMXML = ? WHERE FORMDEFID = ?", "<form/>", id);
		assertTrue(browser.post(PAGE, "action", "publish", "formdefid", id).contains("-2 (the form refers to no BO)"));
		assertNull(value("SELECT FORMDEFID FROM BFS_BFMS_FORMTEMPLATE WHERE FORMDEFID = ?", id));
	}

	@Test
	public void testLibraryTakesAndDropsAForm() throws Exception {
		String id = designedForm(browser, unique("form"));
		// toTestLibrary copies the form without publishing it; testInfo and testList read the
		// test-library row.
		assertTrue(browser.post(PAGE, "action", "toTestLibrary", "formdefid", id).contains("1 (copied to the test library)"));
		assertTrue(browser.get(PAGE + "?action=testInfo&formdefid=" + id).contains("<th>formdefid</th><td>" + id + "</td>"));
		String packid = value("SELECT NAMESPACEID FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFID = ?", id);
		// One test-library row in the fresh pack.
		assertEquals(1, rows(browser.get(PAGE + "?action=testList&packid=" + packid)));
		assertTrue(browser.post(PAGE, "action", "deleteTest", "formdefid", id).contains("1 (deleted from the test library)"));
		assertNull(value("SELECT FORMDEFID FROM BFS_BFMS_FORMTEMPLATE_TMP_TEST WHERE FORMDEFID = ?", id));
	}

	@Test
	public void runtimeTakesAFormFromTheTestLibrary() throws Exception {
		String id = designedForm(browser, unique("form"));
		// Before the test-library copy, toRuntime answers 0; after it, toRuntime answers 1 and the
		// state is 2.
		assertTrue(browser.post(PAGE, "action", "toRuntime", "formdefid", id).contains("0 (not in the test library)"));
		browser.post(PAGE, "action", "toTestLibrary", "formdefid", id);
		assertTrue(browser.post(PAGE, "action", "toRuntime", "formdefid", id).contains("1 (copied to the runtime library)"));
		assertEquals("2", value("SELECT CURRENTSTATE FROM BFS_BFMS_FORMTEMPLATE WHERE FORMDEFID = ?", id));
	}

	@Test
	public void unpublishSetsTheFormBackToNew() throws Exception {
		String id = designedForm(browser, unique("form"));
		browser.post(PAGE, "action", "publish", "formdefid", id);
		browser.post(PAGE, "action", "unpublish", "formdefid", id);
		assertEquals("1", value("SELECT CURRENTSTATE FROM BFS_BFMS_FORMTEMPLATE WHERE FORMDEFID = ?", id));
		assertEquals("1", value("SELECT CURRENTSTATE FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFID = ?", id));
	}

	@Test
	public void publishNewVersionPublishesTheNextVersion() throws Exception {
		String name = unique("form");
		String id = designedForm(browser, name);
		// publishNewVersion creates the next version and publishes it in one call; that version is
		// expected to be 1.0.
		String page = browser.post(PAGE, "action", "publishNewVersion", "formdefid", id);
		assertTrue(page, page.contains("1 (new version published)"));
		assertEquals("1.0", value("SELECT VERSIONSIGN FROM BFS_BFMS_FORMTEMPLATE WHERE FORMDEFNAME = ? AND CURRENTSTATE = '2'", name));
	}

	@Test
	public void publishedFormCannotBeDeleted() throws Exception {
		String id = designedForm(browser, unique("form"));
		browser.post(PAGE, "action", "publish", "formdefid", id);
		// Deleting a published form is refused with 2, and its design row remains.
		assertTrue(browser.post(ConsoleTestSupport.CONSOLE + "formtemplate.jsp", "action", "delete", "formdefid", id)
				.contains("2 (published in the runtime library)"));
		assertTrue(value("SELECT FORMDEFID FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFID = ?", id) != null);
	}
}
