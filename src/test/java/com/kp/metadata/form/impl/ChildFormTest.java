/*
 * Publishes a parent form whose only section holds a childForm naming the fixture's form, then
 * renders it. It extracts the iframe src after the /bfs context prefix with a regex. It then
 * fetches that sub-form page as the administrator three ways: bare, with ID=5 appended, and for an
 * unknown form name.
 */
package com.kp.metadata.form.impl;

import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.kp.formengine.FormInstanceManager;
import com.peldelia.fc.bfms.ConsoleTestSupport;
import com.peldelia.fc.bfms.FormFixture;
import com.peldelia.fc.bfms.WebTestServer.Browser;

/** A child form is an iframe on the sub-form page, which renders the named form with the parameters it is given. */
public class ChildFormTest {

	@Test
	public void iframeOfAChildFormOpensTheSubFormPage() throws Exception {
		FormFixture form = FormFixture.publish();
		form.row(5, "Alice", "2");
		String parent = form.name + "parent";
		form.publish(parent, "<form name=\"" + parent + "\" kpid=\"p1\" kpname=\"order\" width=\"600\" height=\"300\">"
				+ "<section kpid=\"ps\" name=\"main\" width=\"580\" height=\"280\"><childForm kpid=\"cf\" name=\"lines\" formDefName=\""
				+ form.name + "\" width=\"560\" height=\"200\"/></section></form>");
		String html = FormInstanceManager.newInstance().createOrShowFormInst(parent, null, new HashMap(), "/bfs");
		// The group drops the /bfs context path, since the test browser is given paths that start
		// at /bfsconsole.
		Matcher src = Pattern.compile("<iframe [^>]*src=\"/bfs([^\"]+)\"").matcher(html);
		assertTrue(html, src.find());
		assertTrue(src.group(1).startsWith("/bfsconsole/pages/fc_bfms_services/page_subform/subform.jsp?formDefName="));
		Browser browser = ConsoleTestSupport.admin();
		String empty = browser.get(src.group(1));
		assertTrue(empty.contains("kpName='order/customer'") && empty.contains("name=\"route\" value=\"run\""));
		// Appending ID=5 as a key parameter makes the sub-form show the row saved by form.row.
		assertTrue(browser.get(src.group(1) + "&ID=5").contains("value='Alice'"));
		assertTrue(browser.get("/bfsconsole/pages/fc_bfms_services/page_subform/subform.jsp?formDefName=noSuchForm")
				.contains("null (unknown form or failure, see the log)"));
	}
}
