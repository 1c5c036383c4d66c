/*
 * Works the older forminst.jsp page, backed by FormInstOperation, with one admin Browser shared by
 * all tests. It covers creating a form in a pack, the pack tree and the show view, listing stored
 * instances, the deletion check those instances block, and unpublishing. ConsoleTestSupport
 * helpers make packs and forms, and TestDb reads the tables directly to confirm each effect.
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
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.peldelia.fc.bfms.ConsoleTestSupport;
import com.peldelia.fc.bfms.TestDb;
import com.peldelia.fc.bfms.WebTestServer.Browser;

/** The older form-instance page and the FormInstOperation facade it calls. */
public class FormInstOperationTest {
	private static final String PAGE = ConsoleTestSupport.CONSOLE + "forminst.jsp";
	/**
	 * Static, so one logged-in session serves every test in the class.
	 */
	private static final Browser browser = admin();

	@Test
	public void createdFormIsInThePackTreeAndShown() throws Exception {
		String packid = pack(browser);
		String name = unique("form");
		// The parent pack is chosen by type namespaceid with queryID holding the pack id.
		String page = browser.post(PAGE, "action", "create", "type", "namespaceid", "queryID", packid, "formdefname", name,
				"formchname", "Orders", "description", "d", "versiondesc", "v");
		assertTrue(page, page.contains("1 (created)"));
		// The tree answers escaped XML, so the FORMDEFNAME tags appear as &lt; and &gt;.
		assertTrue(browser.get(PAGE + "?action=tree&parentId=" + packid).contains("&lt;FORMDEFNAME&gt;" + name + "&lt;/FORMDEFNAME&gt;"));
		String id = value("SELECT FORMDEFID FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFNAME = ?", name);
		assertTrue(browser.get(PAGE + "?action=show&formdefid=" + id).contains("<th>formchname</th><td>Orders</td>"));
	}

	@Test
	public void storedInstancesAreListedAndKeepTheFormFromDeletion() throws Exception {
		String name = unique("form");
		String id = form(browser, pack(browser), name);
		// With no instance the form can be deleted (1); after one instance row the check answers
		// 3.
		assertTrue(browser.post(PAGE, "action", "deleteCheck", "formdefid", id).contains("1 (can be deleted)"));
		// The instance row is inserted straight into BFS_BFMS_FORMINST under a fresh FORMINSTID,
		// tied to the form by both name and id, at version 0.9.
		update("INSERT INTO BFS_BFMS_FORMINST (FORMINSTID, FORMDEFNAME, FORMDEFID, VERSIONSIGN) VALUES (?,?,?,?)",
				TestDb.key("FORMINSTID"), name, id, "0.9");
		String page = browser.get(PAGE + "?action=instances&formdefname=" + name);
		assertEquals(1, rows(page));
		assertTrue(page.contains("<span class=\"count\">1</span>"));
		assertTrue(browser.post(PAGE, "action", "deleteCheck", "formdefid", id).contains("3 (has form instances)"));
	}

	@Test
	public void unpublishSetsTheFormBackToNew() throws Exception {
		// designedForm gives a form with XML and a BO, which publish needs; unpublish then sets
		// CURRENTSTATE back to 1 in both the runtime and design tables.
		String id = designedForm(browser, unique("form"));
		browser.post(ConsoleTestSupport.CONSOLE + "publish.jsp", "action", "publish", "formdefid", id);
		browser.post(PAGE, "action", "unpublish", "formdefid", id);
		assertEquals("1", value("SELECT CURRENTSTATE FROM BFS_BFMS_FORMTEMPLATE WHERE FORMDEFID = ?", id));
		assertEquals("1", value("SELECT CURRENTSTATE FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFID = ?", id));
	}
}
