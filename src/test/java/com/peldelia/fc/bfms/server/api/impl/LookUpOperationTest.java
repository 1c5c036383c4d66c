/*
 * Checks the lookup action of the runtime data page over HTTP. Each test publishes a form with
 * FormFixture, adds rows to its table and posts lookup requests. A request names the BO, fields in
 * entity/column form and a filter of name:value pairs. The answer is judged by its table rows,
 * counted with ConsoleTestSupport.rows. Some steps rewrite the stored DB BO XML in BFS_BFMS_BO_TMP
 * to change the entity filter between requests.
 */
package com.peldelia.fc.bfms.server.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.peldelia.fc.bfms.ConsoleTestSupport;
import com.peldelia.fc.bfms.FormFixture;
import com.peldelia.fc.bfms.TestDb;
import com.peldelia.fc.bfms.WebTestServer.Browser;

/** The lookup on the data page: rows of a BO's top table through its data source, filtered by the entity filter. */
public class LookUpOperationTest {
	private static final String PAGE = "/bfsconsole/runtime/data.jsp";

	@Test
	public void lookupReadsTheRowsTheFilterSelects() throws Exception {
		FormFixture form = FormFixture.publish();
		form.row(5, "Alice", "2");
		form.row(6, "Bert", "1");
		Browser browser = ConsoleTestSupport.admin();
		// The value 5 is bound to $ID in the entity filter <filter>ID = $ID</filter>, so the page
		// holds the row with id 5.
		String page = browser.post(PAGE, "action", "lookup", "boName", form.bo, "fields", "o/ID,o/CUSTOMER", "filter", "ID:5");
		assertTrue(page.contains("<td>Order id</td>") && page.contains("<td>Customer</td>"));
		assertEquals(3, ConsoleTestSupport.rows(page));
		assertTrue(page.contains("<td>Alice</td><td>5</td>"));
		String unfiltered = browser.post(PAGE, "action", "lookup", "boName", form.bo, "fields", "o/ID", "filter", "ID");
		assertEquals("a filter name without a value matches nothing", 1, ConsoleTestSupport.rows(unfiltered));
		// without the entity filter every row qualifies, and begin and length choose the page
		form.row(7, "Cleo", "1");
		// Removing the filter element from the stored DB BO XML lets all three rows qualify. begin
		// 1 with length 1 then picks the second row, id 6.
		TestDb.update("UPDATE BFS_BFMS_BO_TMP SET DBBOXML = REPLACE(DBBOXML, '<filter>ID = $ID</filter>', '') WHERE BODEFNAME = ?", form.bo);
		String second = browser.post(PAGE, "action", "lookup", "boName", form.bo, "fields", "o/ID", "begin", "1", "length", "1");
		assertEquals(2, ConsoleTestSupport.rows(second));
		assertTrue(second.contains("<td>6</td>"));
	}

	@Test
	public void lookupSkipsAFieldWithoutEntityAndBindsTheWholeFilterName() throws Exception {
		FormFixture form = FormFixture.publish();
		form.row(5, "Alice", "2");
		Browser browser = ConsoleTestSupport.admin();
		// CUSTOMER has no entity prefix and is skipped, while o/ID is still read and the same row
		// count as with both fields is expected.
		assertEquals(3, ConsoleTestSupport.rows(browser.post(PAGE, "action", "lookup", "boName", form.bo, "fields", "o/ID,CUSTOMER",
				"filter", "ID:5")));
		TestDb.update("UPDATE BFS_BFMS_BO_TMP SET DBBOXML = REPLACE(DBBOXML, '<filter>ID = $ID</filter>',"
				+ " '<filter>ID = $ID and CUSTOMER = $IDNAME</filter>') WHERE BODEFNAME = ?", form.bo);
		// ID and IDNAME share a prefix. Each placeholder is bound to its whole filter name, so
		// $IDNAME gets its own value rather than having $ID replaced inside it.
		String page = browser.post(PAGE, "action", "lookup", "boName", form.bo, "fields", "o/ID", "filter", "ID:5;IDNAME:Alice");
		assertTrue(page, page.contains("<td>5</td>"));
	}

	@Test
	public void lookupRefusesAFieldTheEntityLacks() throws Exception {
		FormFixture form = FormFixture.publish();
		String page = ConsoleTestSupport.admin().post(PAGE, "action", "lookup", "boName", form.bo, "fields", "o/ID,o/PASSWORD",
				"filter", "ID:5");
		// A column the entity does not define is answered as an error message on the page instead
		// of rows.
		assertTrue(page.contains("error: java.lang.IllegalArgumentException: Unknown field: PASSWORD"));
	}
}
