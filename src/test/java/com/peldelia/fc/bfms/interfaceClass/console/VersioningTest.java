/*
 * Checks the versioning page: the next version sign, a new version that copies a form's XML, a
 * copy into another pack with its own BO, and the publish check. Each test makes its own forms
 * with unique names through ConsoleTestSupport and reads the resulting template rows with TestDb.
 */
package com.peldelia.fc.bfms.interfaceClass.console;

import static com.peldelia.fc.bfms.ConsoleTestSupport.admin;
import static com.peldelia.fc.bfms.ConsoleTestSupport.designedForm;
import static com.peldelia.fc.bfms.ConsoleTestSupport.form;
import static com.peldelia.fc.bfms.ConsoleTestSupport.pack;
import static com.peldelia.fc.bfms.TestDb.unique;
import static com.peldelia.fc.bfms.TestDb.update;
import static com.peldelia.fc.bfms.TestDb.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.peldelia.fc.bfms.ConsoleTestSupport;
import com.peldelia.fc.bfms.WebTestServer.Browser;

/** The versions page and the console's CreateNewVersion, CopyNewVersion, FormKeyMgr and FormTemplate. */
public class VersioningTest {
	/**
	 * The actions nextVersion, newVersion, copy and check are all served by this one page.
	 */
	private static final String PAGE = ConsoleTestSupport.CONSOLE + "versioning.jsp";
	/**
	 * One logged-in session is shared by all the tests here.
	 */
	private static final Browser browser = admin();

	@Test
	public void newVersionCopiesTheFormUnderTheNextSign() throws Exception {
		String name = unique("form");
		String id = designedForm(browser, name);
		// Before any new version exists, the next sign for this name is 1.0.
		assertTrue(browser.get(PAGE + "?action=nextVersion&formdefname=" + name).contains("<pre>1.0</pre>"));
		browser.post(PAGE, "action", "newVersion", "formdefid", id, "versionsign", "1.0");
		// The copy is found by name and sign 1.0, and its XML must match the source's.
		String copy = value("SELECT FORMDEFID FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFNAME = ? AND VERSIONSIGN = '1.0'", name);
		assertEquals(value("SELECT FORMXML FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFID = ?", id),
				value("SELECT FORMXML FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFID = ?", copy));
		// With a 1.0 version stored, the next sign moves to 1.1.
		assertTrue(browser.get(PAGE + "?action=nextVersion&formdefname=" + name).contains("<pre>1.1</pre>"));
	}

	@Test
	public void copyMakesANewFormWithItsOwnBO() throws Exception {
		String id = designedForm(browser, unique("form"));
		String packid = pack(browser);
		String name = unique("copy");
		// The copy answers 1 and always starts at version 1.0, whatever version the source had.
		assertTrue(browser.post(PAGE, "action", "copy", "formdefid", id, "formdefname", name, "formchname", "Copy",
				"packid", packid).contains("1 (copied as version 1.0)"));
		assertEquals("1.0", value("SELECT VERSIONSIGN FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFNAME = ?", name));
		assertEquals(packid, value("SELECT NAMESPACEID FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFNAME = ?", name));
		// The copy refers to a different BO than the source, so changes to one BO leave the other
		// form alone.
		assertFalse(value("SELECT REFBODEFID FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFID = ?", id)
				.equals(value("SELECT REFBODEFID FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFNAME = ?", name)));
	}

	@Test
	public void checkNamesWhatKeepsAFormFromPublishing() throws Exception {
		String id = form(browser, pack(browser), unique("form"));
		// Each update clears one problem so the check reports the next: no XML, then no referenced
		// BO, then a BO ID (-1) that matches no BO.
		update("UPDATE BFS_BFMS_FORMTEMPLATE_TMP SET FORMXML = '' WHERE FORMDEFID = ?", id);
		assertTrue(browser.get(PAGE + "?action=check&formdefid=" + id).contains("NOFORMXML"));
		update("UPDATE BFS_BFMS_FORMTEMPLATE_TMP SET FORMXML = '<form/>' WHERE FORMDEFID = ?", id);
		assertTrue(browser.get(PAGE + "?action=check&formdefid=" + id).contains("NOREFBO"));
		update("UPDATE BFS_BFMS_FORMTEMPLATE_TMP SET REFBODEFID = -1 WHERE FORMDEFID = ?", id);
		assertTrue(browser.get(PAGE + "?action=check&formdefid=" + id).contains("NOBO"));
		// A fully designed form passes the check.
		assertTrue(browser.get(PAGE + "?action=check&formdefid=" + designedForm(browser, unique("form"))).contains("PUBLISHEDOK"));
	}
}
