/*
 * Posts to runtime catalogue.jsp, which sits over FormService, for a published FormFixture form.
 * It checks the form's detail, a list by ids, its sections, an empty list for an unknown section
 * name, and the category tree of a domain. Answers are escaped XML, so the expected text is
 * written with &lt; and &quot;.
 */
package com.peldelia.fc.bfms.server.api.impl;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.peldelia.fc.bfms.ConsoleTestSupport;
import com.peldelia.fc.bfms.FormFixture;
import com.peldelia.fc.bfms.TestDb;
import com.peldelia.fc.bfms.WebTestServer.Browser;

/** The catalogue page over FormService: detail, list and sections of published forms, and the category tree of a domain. */
public class FormServiceTest {
	private static final String PAGE = "/bfsconsole/runtime/catalogue.jsp";

	@Test
	public void catalogueDescribesPublishedFormsAndTheirSections() throws Exception {
		FormFixture form = FormFixture.publish();
		Browser browser = ConsoleTestSupport.admin();
		// The attributes that both the detail and the list answer must carry; the display name is
		// the form name plus " form".
		String entry = "formDefID=&quot;" + form.formDefID + "&quot; formDefName=&quot;" + form.name + "&quot; formchName=&quot;"
				+ form.name + " form&quot;";
		assertTrue(browser.post(PAGE, "action", "detail", "formDefName", form.name).contains("&lt;form " + entry));
		assertTrue(browser.post(PAGE, "action", "list", "formDefIDs", form.formDefID).contains("&lt;formlist&gt;&lt;form " + entry));
		String sections = browser.post(PAGE, "action", "sections", "formDefIDs", form.formDefID);
		assertTrue(sections.contains("sectionName=&quot;head&quot; formDefID=&quot;" + form.formDefID + "&quot;"));
		// An unknown section name gives an empty sectionlist rather than an error.
		assertTrue(browser.post(PAGE, "action", "sections", "formDefIDs", form.formDefID, "sectionName", "x")
				.contains("&lt;sectionlist&gt;&lt;/sectionlist&gt;"));
	}

	@Test
	public void categoryTreeHoldsTheDomainsNamespacesWithTheirForms() throws Exception {
		FormFixture form = FormFixture.publish();
		String domain = TestDb.unique("d");
		// A fresh namespace Sales under parent 0 in a fresh domain; the form is then moved into
		// it, with FORMTYPE set to '1'.
		int space = TestDb.key("NAMESPACEID");
		TestDb.update("INSERT INTO BFS_BFMS_NAMESPACE (NAMESPACEID,SPACENAME,PARENTID,DISPLAYORDER,CREATOR,DOMAINID)"
				+ " VALUES (?,?,?,?,?,?)", space, "Sales", 0, 1, "1", domain);
		TestDb.update("UPDATE BFS_BFMS_FORMTEMPLATE SET DOMAINID = ?, NAMESPACEID = ?, FORMTYPE = '1' WHERE FORMDEFID = ?",
				domain, space, form.formDefID);
		// The tree nests the form node, labelled by form name, inside its namespace node.
		String tree = ConsoleTestSupport.admin().post(PAGE, "action", "category", "domainId", domain);
		assertTrue(tree, tree.contains("&lt;tree&gt;&lt;node spaceId=&quot;" + space + "&quot; label=&quot;Sales&quot;&gt;&lt;node formId=&quot;"
				+ form.name + "&quot; label=&quot;" + form.name + "&quot;"));
	}
}
