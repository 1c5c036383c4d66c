/*
 * Drives runtime form.jsp and save.jsp, which sit over FormEngineImpl, on a published FormFixture
 * form with one business row. The show, create, print and test actions and the save page are
 * licence-gated and refuse, and the refused save leaves the table untouched. open renders from the
 * runtime library and preview from the test library, each tagging the form with its route.
 * metadata.jsp answers the form's parameters, key, elements, filter variables and a template
 * query.
 */
package com.peldelia.fc.bfms.server.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.peldelia.fc.bfms.ConsoleTestSupport;
import com.peldelia.fc.bfms.FormFixture;
import com.peldelia.fc.bfms.TestDb;
import com.peldelia.fc.bfms.WebTestServer.Browser;

/**
 * The form page over FormEngineImpl: the licensed calls answer "-1" (false for the save) without
 * touching the data, the unlicensed routes render the published form with its business row.
 */
public class FormEngineImplTest {
	private static final String PAGE = "/bfsconsole/runtime/form.jsp";

	@Test
	public void licensedCallsAnswerMinusOneAndSaveNothing() throws Exception {
		FormFixture form = FormFixture.publish();
		// Inserts business row ID 5 with customer Alice and status 2.
		form.row(5, "Alice", "2");
		Browser browser = ConsoleTestSupport.admin();
		// All three licensed actions must show the same refusal text.
		for (String action : new String[] { "show", "create", "print" }) {
			String page = browser.post(PAGE, "action", action, "formDefName", form.name, "keys", "ID=5", "params", "ID=5");
			assertTrue(action, page.contains("-1 (refused by the licence)"));
		}
		assertTrue(browser.post(PAGE, "action", "test", "formDefID", form.formDefID).contains("-1 (refused by the licence)"));
		// The save posts instance data for ID 6 with customer Bob; afterwards row 6 has no
		// customer, so the refusal wrote nothing.
		String saved = browser.post("/bfsconsole/runtime/save.jsp", "formDefID", form.formDefID, "formInstID", "1",
				"formDefName", form.name, "dataXml", FormFixture.dataXml("1", "id", "6", "customer", "Bob"));
		assertTrue(saved.contains("false (not saved)"));
		assertNull(form.column("CUSTOMER", 6));
	}

	@Test
	public void openRendersThePublishedFormWithTheRowItsParameterSelects() throws Exception {
		FormFixture form = FormFixture.publish();
		form.row(5, "Alice", "2");
		String page = ConsoleTestSupport.admin().post(PAGE, "action", "open", "formDefName", form.name, "params", "ID=5");
		// params ID=5 selects the row: customer shows Alice, and status 2 preselects the Closed
		// option.
		assertTrue(page.contains("kpName='order/customer'") && page.contains("value='Alice'"));
		assertTrue(page.contains("<option value=\"2\" selected>Closed</option>"));
		// The rendered form posts back to save.jsp under the /bfs context, carrying its formDefID
		// and route run.
		assertTrue(page.contains("name='formDefID' value='" + form.formDefID + "'"));
		assertTrue(page.contains("action=\"/bfs/bfsconsole/runtime/save.jsp\""));
		assertTrue(page.contains("name=\"route\" value=\"run\""));
	}

	@Test
	public void previewReadsTheTestLibraryNotTheRuntimeLibrary() throws Exception {
		FormFixture form = FormFixture.publish();
		form.row(5, "Alice", "2");
		// Only the test-library copy changes, from Customer to Client, so seeing Client proves
		// preview reads BFS_BFMS_FORMTEMPLATE_TMP_TEST.
		TestDb.update("UPDATE BFS_BFMS_FORMTEMPLATE_TMP_TEST SET FORMXML = REPLACE(FORMXML, 'text=\"Customer\"',"
				+ " 'text=\"Client\"') WHERE FORMDEFID = ?", form.formDefID);
		String page = ConsoleTestSupport.admin().post(PAGE, "action", "preview", "formDefID", form.formDefID, "keys", "ID=5");
		assertTrue(page.contains(">Client<") && page.contains("value='Alice'"));
		assertTrue(page.contains("name=\"route\" value=\"test\""));
	}

	@Test
	public void metadataPageAnswersParametersKeysElementsAndFilterVariables() throws Exception {
		FormFixture form = FormFixture.publish();
		Browser browser = ConsoleTestSupport.admin();
		String page = "/bfsconsole/runtime/metadata.jsp";
		assertTrue(browser.post(page, "action", "params", "formDefName", form.name).contains(" ID (Order id)"));
		assertTrue(browser.post(page, "action", "primaryKey", "formDefName", form.name).contains(form.table + "/ID"));
		assertTrue(browser.post(page, "action", "elements", "formDefName", form.name, "version", "1.0", "elemType", "2")
				.contains("<td>customer</td>"));
		assertTrue(browser.post(page, "action", "varFields", "formDefID", form.formDefID).contains("<td>ID</td>"));
		// templatesWhere takes a SQL condition; the unique name matches exactly one template row.
		String templates = browser.post(page, "action", "templatesWhere", "where", "FORMDEFNAME = '" + form.name + "'");
		assertEquals(1, ConsoleTestSupport.rows(templates));
		assertTrue(templates.contains(form.name));
	}
}
