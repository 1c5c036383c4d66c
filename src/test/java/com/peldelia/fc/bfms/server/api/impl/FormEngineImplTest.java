package com.peldelia.fc.bfms.server.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.kp.metadata.form.impl.Form;
import com.peldelia.fc.bfms.ConsoleTestSupport;
import com.peldelia.fc.bfms.FormFixture;
import com.peldelia.fc.bfms.WebTestServer.Browser;
import com.peldelia.fc.bfms.run.RunObjectManager;

/**
 * The form page over FormEngineImpl: the licensed calls answer "-1" (false for the save) without
 * touching the data, the unlicensed routes render the published form with its business row.
 */
public class FormEngineImplTest {
	private static final String PAGE = "/bfsconsole/runtime/form.jsp";

	@Test
	public void licensedCallsAnswerMinusOneAndSaveNothing() throws Exception {
		FormFixture form = FormFixture.publish();
		form.row(5, "Alice", "2");
		Browser browser = ConsoleTestSupport.admin();
		for (String action : new String[] { "show", "create", "print" }) {
			String page = browser.post(PAGE, "action", action, "formDefName", form.name, "keys", "ID=5", "params", "ID=5");
			assertTrue(action, page.contains("-1 (refused by the licence)"));
		}
		assertTrue(browser.post(PAGE, "action", "test", "formDefID", form.formDefID).contains("-1 (refused by the licence)"));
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
		assertTrue(page.contains("kpName='order/customer'") && page.contains("value='Alice'"));
		assertTrue(page.contains("<option value=\"2\" selected>Closed</option>"));
		assertTrue(page.contains("name='formDefID' value='" + form.formDefID + "'"));
		assertTrue(page.contains("action=\"/bfs/bfsconsole/runtime/save.jsp\""));
		assertTrue(page.contains("name=\"route\" value=\"run\""));
	}

	@Test
	public void previewReadsTheTestLibraryNotTheRuntimeLibrary() throws Exception {
		FormFixture form = FormFixture.publish();
		form.row(5, "Alice", "2");
		ConsoleTestSupport.update("UPDATE BFS_BFMS_FORMTEMPLATE_TMP_TEST SET FORMXML = REPLACE(FORMXML, 'text=\"Customer\"',"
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
		String templates = browser.post(page, "action", "templatesWhere", "where", "FORMDEFNAME = '" + form.name + "'");
		assertEquals(1, ConsoleTestSupport.rows(templates));
		assertTrue(templates.contains(form.name));
	}

	@Test
	public void definitionStaysCachedUntilTheFormIsRefreshed() throws Exception {
		FormFixture form = FormFixture.publish();
		Form cached = RunObjectManager.getFormFromCache(form.formDefID);
		assertSame(cached, RunObjectManager.getFormFromCache(form.formDefID));
		ConsoleTestSupport.update("UPDATE BFS_BFMS_FORMTEMPLATE SET FORMCHNAME = ? WHERE FORMDEFID = ?", "Renamed", form.formDefID);
		assertEquals(form.name + " form", RunObjectManager.getFormFromCache(form.formDefID).getFormchname());
		assertNull("an empty name is cached as unknown", RunObjectManager.getFormDefIDFromCache(""));
		new FormEngineImpl().refreshFormCache(new String[] { form.formDefID });
		Form reloaded = RunObjectManager.getFormFromCache(form.formDefID);
		assertNotSame(cached, reloaded);
		assertEquals("Renamed", reloaded.getFormchname());
	}
}
