package com.peldelia.fc.bfms.server.api.impl;

import static com.peldelia.fc.bfms.server.api.impl.DesignerRows.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.peldelia.fc.bfms.WebTestServer.Browser;

/**
 * The designer's endpoint page: a JspDbServices method by name with string arguments, behind the login.
 */
public class DesignerServicePageTest {
	private static final String SERVICE = "/bfsconsole/designer/service.jsp";

	private static Browser loggedIn() throws Exception {
		Browser browser = new Browser();
		String console = browser.login("sysadmin", "sysadmin");
		assertTrue(console, console.contains("/bfsconsole/designer/index.jsp"));
		return browser;
	}

	@Test
	public void serviceAnswersTheStringOfTheNamedMethod() throws Exception {
		Browser browser = loggedIn();
		int ns = DesignerRows.nameSpace(unique("ns"));
		String boName = unique("bo");
		int bo = DesignerRows.bo(boName, ns, "<bo/>", "<dbbo/>");

		assertEquals("<bolist><bo id='" + bo + "' name='" + boName + " bo'/></bolist>",
				browser.post(SERVICE, "method", "getBOList", "arg0", String.valueOf(ns)));
		assertEquals(200, browser.status);
		assertEquals("<datalist><data><name>在用</name><value>1</value></data><data><name>未用</name><value>0</value></data></datalist>",
				browser.post(SERVICE, "method", "callGetDicDataByType", "arg0", "状态"));
		assertTrue(browser.get(SERVICE + "?method=getSysBfmsFormatXML").contains("com.peldelia.datatype.format.date.DateImpl2"));
		assertTrue(browser.get("/bfsconsole/designer/index.jsp").contains("bfsconsole/designer/service.jsp"));
	}

	@Test
	public void unknownMethodOrArgumentCountAnswersNotFoundAndAFailingCallAServerError() throws Exception {
		Browser browser = loggedIn();
		browser.post(SERVICE, "method", "dropEverything");
		assertEquals(404, browser.status);
		browser.post(SERVICE, "method", "getBOList");
		assertEquals(404, browser.status);
		browser.post(SERVICE, "method", "toString");
		assertEquals(404, browser.status);
		browser.post(SERVICE, "method", "checkRule", "arg0", "0", "arg1", "not a number", "arg2", "1", "arg3", "", "arg4", "jsCal", "arg5", "");
		assertEquals(500, browser.status);
	}

	@Test
	public void serviceWithoutLoginShowsTheLoginPage() throws Exception {
		String page = new Browser().get(SERVICE + "?method=getWindowList");
		assertTrue(page.contains("name=\"password\""));
		assertFalse(page.contains("<windowlist>"));
	}
}
