/*
 * Fetches the console index as the administrator and follows each link matching
 * /bfs/bfsconsole/console/<word>.jsp. Each linked page must answer status 200 and an h1 equal to
 * the link text, and there must be 19 such links.
 */
package com.peldelia.fc.bfms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.peldelia.fc.bfms.WebTestServer.Browser;

/** The console index links one page per console area, and each opens. */
public class ConsoleIndexTest {

	@Test
	public void everyConsoleAreaLinkedFromTheIndexOpens() throws Exception {
		Browser browser = ConsoleTestSupport.admin();
		String index = browser.get("/fc_bfms_mainFrame/main/index.jsp");
		// Group 1 is the path without /bfs, for the browser; group 2 is the link text.
		Matcher link = Pattern.compile("href=\"/bfs(/bfsconsole/console/\\w+\\.jsp)\">([^<]+)<").matcher(index);
		int areas = 0;
		while (link.find()) {
			String page = browser.get(link.group(1));
			assertEquals(link.group(1), 200, browser.status);
			assertTrue(link.group(1), page.contains("<h1>" + link.group(2) + "</h1>"));
			areas++;
		}
		assertEquals(19, areas);
	}
}

