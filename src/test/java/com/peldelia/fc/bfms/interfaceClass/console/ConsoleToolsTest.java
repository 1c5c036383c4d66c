/*
 * Checks the console's tool pages (hooks, keys, utility and cache) through one shared admin
 * Browser, and checks the database and the run-time cache behind them. Namespaces and forms are
 * created with unique names, so tests can run against a shared database. The cache tests read the
 * cluster counter table before and after a refresh to show that the refresh was marked, and they
 * compare cached objects by identity to show when an entry is dropped.
 */
package com.peldelia.fc.bfms.interfaceClass.console;

import static com.peldelia.fc.bfms.ConsoleTestSupport.admin;
import static com.peldelia.fc.bfms.ConsoleTestSupport.namespace;
import static com.peldelia.fc.bfms.TestDb.unique;
import static com.peldelia.fc.bfms.TestDb.update;
import static com.peldelia.fc.bfms.TestDb.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.kp.metadata.form.impl.Form;
import com.peldelia.fc.bfms.ConsoleTestSupport;
import com.peldelia.fc.bfms.FormFixture;
import com.peldelia.fc.bfms.WebTestServer.Browser;
import com.peldelia.fc.bfms.run.RunObjectManager;

/**
 * The hooks, keys, configuration and SQL, and cache pages, and the console classes they call
 * (DomainService, SpaceService, FormService, RightServiceCall, PrimaryKey, XMLConfig,
 * JdbcRunSQLRepository, BusiCacheManager).
 */
public class ConsoleToolsTest {
	/**
	 * The cluster table holds one counter per key; a refresh adds one, which other servers can
	 * compare.
	 */
	private static final String CLUSTER = "SELECT CLUSTERVALUE FROM BFS_BFMS_CLUSTER WHERE CLUSTERKEY = ?";
	/**
	 * One logged-in session is shared by all the tests in the class.
	 */
	private static final Browser browser = admin();

	/**
	 * Issues a GET of a console page with the query string appended as given, so the caller must
	 * encode it.
	 */
	private static String get(String page, String query) throws Exception {
		return browser.get(ConsoleTestSupport.CONSOLE + page + "?" + query);
	}

	@Test
	public void hooksAnswerTheConfiguredDefaults() throws Exception {
		assertTrue(get("hooks.jsp", "action=domain").contains("<pre>1,0</pre>"));
		assertTrue(get("hooks.jsp", "action=domainForNameSpace").contains("<pre>1,0</pre>"));
		assertTrue(get("hooks.jsp", "action=space").contains("<pre>DOMAINID = 0</pre>"));
		// The page HTML-escapes the quotes of the clause, so &#39; stands for a single quote.
		assertTrue(get("hooks.jsp", "action=formQuery").contains("<pre>DOMAINID = &#39;0&#39;</pre>"));
		String namespace = namespace(browser, unique("ns"), "1");
		// The rights clause for user 1 lists the namespace just created, quoted.
		assertTrue(get("hooks.jsp", "action=rights&userId=1").contains("&#39;" + namespace + "&#39;"));
	}

	@Test
	public void nextKeyComesFromTheCounterOfItsKind() throws Exception {
		String counter = "SELECT VALUE FROM BFS_BFMS_UNIQUE_KEY WHERE CODE = 'PACKID'";
		int before = Integer.parseInt(value(counter));
		Matcher answer = Pattern.compile("<pre>(\\d+)</pre>")
				.matcher(browser.post(ConsoleTestSupport.CONSOLE + "keys.jsp", "action", "next", "kind", "getPackPrimaryKey"));
		assertTrue(answer.find());
		int key = Integer.parseInt(answer.group(1));
		// Other callers may draw keys in between, so the test only bounds the key: above the count
		// read before and at most the count read after.
		assertTrue(key > before);
		assertTrue(key <= Integer.parseInt(value(counter)));
	}

	@Test
	public void configValueAndSqlPassThrough() throws Exception {
		assertTrue(get("utility.jsp", "action=config&module=formHiberarchy&group=nameSpaceService&key=implement")
				.contains("<pre>bfs</pre>"));
		String name = unique("ns");
		namespace(browser, name, "1");
		// The SQL action answers the number of rows changed, here 1 for the one namespace updated.
		assertTrue(browser.post(ConsoleTestSupport.CONSOLE + "utility.jsp", "action", "sql", "sql",
				"UPDATE BFS_BFMS_NAMESPACE SET DISPLAYORDER = 9 WHERE SPACENAME = '" + name + "'").contains("<pre class=\"code\">1</pre>"));
		assertEquals("9", value("SELECT DISPLAYORDER FROM BFS_BFMS_NAMESPACE WHERE SPACENAME = ?", name));
		// A failing statement answers -1 instead of raising an error on the page.
		assertTrue(browser.post(ConsoleTestSupport.CONSOLE + "utility.jsp", "action", "sql", "sql", "UPDATE NO_SUCH_TABLE SET A = 1")
				.contains("-1 (failed)"));
	}

	@Test
	public void dataSourceRefreshMarksTheFormVersionForTheOtherServers() throws Exception {
		String name = unique("form");
		// Data-source marks are keyed as DataSource_<name>_<version>; no such form has to exist
		// for the mark to be set.
		String mark = "DataSource_" + name + "_1.0";
		assertTrue(browser.post(ConsoleTestSupport.CONSOLE + "cache.jsp", "action", "dataSource", "formdefname", name,
				"versionsign", "1.0").contains("1 (done)"));
		String first = value(CLUSTER, mark);
		browser.post(ConsoleTestSupport.CONSOLE + "cache.jsp", "action", "dataSource", "formdefname", name, "versionsign", "1.0");
		// A second refresh of the same mark adds one, so the first value + 1 is expected.
		assertEquals(Integer.parseInt(first) + 1, Integer.parseInt(value(CLUSTER, mark)));
	}

	@Test
	public void formRefreshDropsTheCachedDefinitionAndMarksItForTheOtherServers() throws Exception {
		FormFixture form = FormFixture.publish();
		Form cached = RunObjectManager.getFormFromCache(form.formDefID);
		// Two reads answer the same object, which shows the first read filled the cache.
		assertSame(cached, RunObjectManager.getFormFromCache(form.formDefID));
		update("UPDATE BFS_BFMS_FORMTEMPLATE SET FORMCHNAME = ? WHERE FORMDEFID = ?", "Renamed", form.formDefID);
		// A database change alone does not reach the cache: the old Chinese name is still
		// answered.
		assertEquals(form.name + " form", RunObjectManager.getFormFromCache(form.formDefID).getFormchname());
		assertNull("an empty name is cached as unknown", RunObjectManager.getFormDefIDFromCache(""));
		String before = value(CLUSTER, "Form_" + form.formDefID);
		assertTrue(browser.post(ConsoleTestSupport.CONSOLE + "cache.jsp", "action", "form", "formdefid", form.formDefID)
				.contains("1 (done)"));
		// The refresh adds one to the Form_<id> counter.
		assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(value(CLUSTER, "Form_" + form.formDefID)));
		Form reloaded = RunObjectManager.getFormFromCache(form.formDefID);
		// After the refresh a new object is loaded, and it holds the renamed value.
		assertNotSame(cached, reloaded);
		assertEquals("Renamed", reloaded.getFormchname());
		// the entry by name goes too, also for a name that holds "_"
		String name = form.name + "_2";
		String id = form.publish(name, "<form name=\"" + name + "\" kpid=\"f1\" kpname=\"order\"/>");
		assertEquals(id, RunObjectManager.getFormDefIDFromCache(name));
		// With state "1" the form is no longer found by name once the refresh drops the cached
		// entry, so null is expected.
		update("UPDATE BFS_BFMS_FORMTEMPLATE SET CURRENTSTATE = '1' WHERE FORMDEFID = ?", id);
		browser.post(ConsoleTestSupport.CONSOLE + "cache.jsp", "action", "form", "formdefid", id);
		assertNull(RunObjectManager.getFormDefIDFromCache(name));
	}
}
