/*
 * Posts to the runtime data.jsp to check FormDataEngineImpl's BO data services on a published
 * form: empty BO data, BO data filled from name=value pairs, and the property list. The second
 * test covers the path helpers, which read, set, add and delete values in posted data XML by BO
 * path, and read or set attributes by XPath. Answers come back HTML-escaped, so the expected XML
 * is matched in its escaped form.
 */
package com.peldelia.fc.bfms.server.api.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.peldelia.fc.bfms.ConsoleTestSupport;
import com.peldelia.fc.bfms.FormFixture;
import com.peldelia.fc.bfms.WebTestServer.Browser;

/** The data page: BO data of a form, empty or filled, and the BO-path and XPath helpers on posted form data. */
public class FormDataEngineImplTest {
	private static final String PAGE = "/bfsconsole/runtime/data.jsp";

	@Test
	public void boDataOfAFormComesEmptyOrFilled() throws Exception {
		FormFixture form = FormFixture.publish();
		Browser browser = ConsoleTestSupport.admin();
		String empty = browser.post(PAGE, "action", "boDefine", "formDefName", form.name);
		assertTrue(empty.contains("&lt;BoData name=&quot;order&quot;&gt;"));
		assertTrue(empty.contains("fullname=&quot;order/customer&quot; value=&quot;&quot;"));
		String filled = browser.post(PAGE, "action", "fill", "formDefName", form.name, "values", "order/customer=Dora");
		// Filled values are stored Base64-encoded: Dora becomes RG9yYQ==.
		assertTrue(filled.contains("fullname=&quot;order/customer&quot; value=&quot;RG9yYQ==&quot;"));
		assertTrue(browser.post(PAGE, "action", "properties", "formDefName", form.name).contains("<td>order/status (Status)</td>"));
	}

	@Test
	public void pathHelpersReadChangeAndDropPostedData() throws Exception {
		Browser browser = ConsoleTestSupport.admin();
		// Data for form instance 1 with id 9 and customer Bob, the values in plain text.
		String data = FormFixture.dataXml("1", "id", "9", "customer", "Bob");
		assertTrue(browser.post(PAGE, "action", "get", "dataXml", data, "boPath", "order/customer").contains("<pre>Bob</pre>"));
		String set = browser.post(PAGE, "action", "set", "dataXml", data, "boPath", "order/customer", "value", "Zed");
		assertTrue(set.contains("name=&quot;customer&quot; value=&quot;Zed&quot;"));
		// Setting a path that has no property adds one, with kpName holding the full path.
		String added = browser.post(PAGE, "action", "set", "dataXml", data, "boPath", "order/status", "value", "2");
		assertTrue(added.contains("kpName=&quot;order/status&quot; name=&quot;status&quot; value=&quot;2&quot;"));
		String dropped = browser.post(PAGE, "action", "delete", "dataXml", data, "boPath", "order/customer");
		// Only the answer div is checked; in it id 9 remains and Bob is gone.
		dropped = dropped.substring(dropped.indexOf("<div id=\"answer\">"), dropped.indexOf("</div>"));
		assertFalse(dropped.contains("value=&quot;Bob&quot;"));
		assertTrue(dropped.contains("value=&quot;9&quot;"));
		assertTrue(browser.post(PAGE, "action", "xmlGet", "dataXml", data, "xpath", "form/elementGroup/property[@name='customer']",
				"attr", "value").contains("<pre>Bob</pre>"));
		// xmlSet adds status=3 to elementGroup; the check stops at the first </div>.
		String status = browser.post(PAGE, "action", "xmlSet", "dataXml", data, "xpath", "form/elementGroup", "attr", "status", "value", "3");
		assertTrue(status.substring(0, status.indexOf("</div>")).contains("status=&quot;3&quot;"));
	}
}
