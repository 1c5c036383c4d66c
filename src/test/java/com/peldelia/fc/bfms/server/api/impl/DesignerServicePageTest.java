/*
 * Drives the designer's service.jsp through a logged-in Browser. The method parameter names a
 * JspDbServices call, arg0, arg1 and so on carry its string arguments, and the page answers with
 * the string the method returns. Unknown names, wrong argument counts and methods inherited from
 * Object answer 404, and a call that throws answers 500.
 */
package com.peldelia.fc.bfms.server.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.peldelia.fc.bfms.WebTestServer.Browser;

/**
 * The designer's endpoint page: a JspDbServices method by name with string arguments, behind the
 * login; here with the data dictionary.
 */
public class DesignerServicePageTest {
	private static final String SERVICE = "/bfsconsole/designer/service.jsp";

	/**
	 * Logs in as sysadmin; the console page that comes back must link the designer index, proving
	 * the session is authenticated.
	 */
	private static Browser loggedIn() throws Exception {
		Browser browser = new Browser();
		String console = browser.login("sysadmin", "sysadmin");
		assertTrue(console, console.contains("/bfsconsole/designer/index.jsp"));
		return browser;
	}

	@Test
	public void serviceAnswersTheStringOfTheNamedMethod() throws Exception {
		Browser browser = loggedIn();
		// The data-type list from the data dictionary holds three dictionary types plus the unit
		// type, which alone carries an id attribute.
		assertEquals("<itemlist><item>性别</item><item>状态</item><item>是否有用</item><item id='unit'>unit</item></itemlist>",
				browser.post(SERVICE, "method", "callGetDataTypeList", "arg0", "1"));
		assertEquals(200, browser.status);
		assertEquals("<datalist><data><name>在用</name><value>1</value></data><data><name>未用</name><value>0</value></data></datalist>",
				browser.post(SERVICE, "method", "callGetDicDataByType", "arg0", "状态"));
		assertTrue(browser.post(SERVICE, "method", "callGetDicDataByType", "arg0", "unit")
				.contains("<name>示例单位一</name><value>1020</value>"));
		// A method with no arguments also answers a GET with its name in the query string.
		assertTrue(browser.get(SERVICE + "?method=getSysBfmsFormatXML").contains("com.peldelia.datatype.format.date.DateImpl2"));
		assertTrue(browser.get("/bfsconsole/designer/index.jsp").contains("bfsconsole/designer/service.jsp"));
	}

	@Test
	public void unknownMethodOrArgumentCountAnswersNotFoundAndAFailingCallAServerError() throws Exception {
		Browser browser = loggedIn();
		browser.post(SERVICE, "method", "dropEverything");
		assertEquals(404, browser.status);
		// getBOList is a real name, but not with zero arguments, so the count mismatch is a 404 as
		// well.
		browser.post(SERVICE, "method", "getBOList");
		assertEquals(404, browser.status);
		browser.post(SERVICE, "method", "toString");
		assertEquals(404, browser.status);
		// arg1 is not a number, so checkRule fails inside the call and the page answers 500 rather
		// than 404.
		browser.post(SERVICE, "method", "checkRule", "arg0", "0", "arg1", "not a number", "arg2", "1", "arg3", "", "arg4", "jsCal", "arg5", "");
		assertEquals(500, browser.status);
	}
}
