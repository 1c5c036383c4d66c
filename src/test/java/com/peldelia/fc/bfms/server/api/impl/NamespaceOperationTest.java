/*
 * Drives the namespace console page through one administrator browser shared by the class, and
 * checks the page replies and the BFS_BFMS_NAMESPACE table. Namespaces are created with
 * ConsoleTestSupport.namespace, either under parent 1 or under a namespace made in the same test.
 * The id it returns feeds the list, show, edit and delete requests. Replies carry a status code
 * with a text, such as 1 (updated), 2 (duplicate name), or a negative code when a delete is
 * refused.
 */
package com.peldelia.fc.bfms.server.api.impl;

import static com.peldelia.fc.bfms.ConsoleTestSupport.admin;
import static com.peldelia.fc.bfms.ConsoleTestSupport.namespace;
import static com.peldelia.fc.bfms.ConsoleTestSupport.rows;
import static com.peldelia.fc.bfms.TestDb.unique;
import static com.peldelia.fc.bfms.TestDb.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.peldelia.fc.bfms.ConsoleTestSupport;
import com.peldelia.fc.bfms.WebTestServer.Browser;

/** The namespace page and the NamespaceOperation facade it calls. */
public class NamespaceOperationTest {
	private static final String PAGE = ConsoleTestSupport.CONSOLE + "namespace.jsp";
	private static final Browser browser = admin();

	@Test
	public void createdNamespaceIsInItsParentsTree() throws Exception {
		String name = unique("ns");
		namespace(browser, name, "1");
		// The tree answer holds escaped XML, so the name is searched between &lt;SPACENAME&gt; and
		// its escaped closing tag.
		assertTrue(browser.get(PAGE + "?action=tree&parentID=1").contains("&lt;SPACENAME&gt;" + name + "&lt;/SPACENAME&gt;"));
	}

	@Test
	public void listPagesTheChildrenOfAParent() throws Exception {
		String parent = namespace(browser, unique("parent"), "1");
		for (int i = 0; i < 3; i++) {
			namespace(browser, unique("child"), parent);
		}
		// Three children are paged two at a time. The first page holds 2 rows, a total count of 3
		// and a next link to begin=2.
		String first = browser.get(PAGE + "?action=list&parentID=" + parent + "&begin=0&length=2");
		assertEquals(2, rows(first));
		assertTrue(first, first.contains("<span class=\"count\">3</span>"));
		assertTrue(first.contains("begin=2&amp;length=2\">next</a>"));
		// The second page holds the last child and a previous link.
		String second = browser.get(PAGE + "?action=list&parentID=" + parent + "&begin=2&length=2");
		assertEquals(1, rows(second));
		assertTrue(second.contains("\">previous</a>"));
	}

	@Test
	public void listAllPagesEveryNamespaceOfTheDomain() throws Exception {
		namespace(browser, unique("ns"), "1");
		// With length 1 the page shows one row and a next link, so more than one namespace must
		// exist once one has been created under parent 1.
		String page = browser.get(PAGE + "?action=listAll&begin=0&length=1");
		assertEquals(1, rows(page));
		assertTrue(page.contains("\">next</a>"));
	}

	@Test
	public void editRenamesANamespace() throws Exception {
		String id = namespace(browser, unique("ns"), "1");
		String name = unique("renamed");
		// The edit sends no parentID. The show page afterwards still reports parent 1, along with
		// the new name and display order.
		String page = browser.post(PAGE, "action", "edit", "namespaceID", id, "spaceName", name, "displayOrder", "7");
		assertTrue(page, page.contains("1 (updated)"));
		page = browser.get(PAGE + "?action=show&namespaceID=" + id);
		assertTrue(page, page.contains("<th>spacename</th><td>" + name + "</td>"));
		assertTrue(page.contains("<th>displayorder</th><td>7</td>"));
		assertTrue(page.contains("Parent: 1"));
	}

	@Test
	public void takenNameIsAnsweredAsDuplicate() throws Exception {
		String name = unique("ns");
		namespace(browser, name, "1");
		String other = namespace(browser, unique("ns"), "1");
		// The taken name is refused on create, reported by the check action for an insert, and
		// refused when another namespace is edited to it.
		assertTrue(browser.post(PAGE, "action", "create", "spaceName", name, "displayOrder", "1", "parentID", "1")
				.contains("2 (duplicate name)"));
		assertTrue(browser.get(PAGE + "?action=check&actionType=insert&spaceName=" + name).contains("2 (duplicate name)"));
		assertTrue(browser.post(PAGE, "action", "edit", "namespaceID", other, "spaceName", name, "displayOrder", "1")
				.contains("2 (duplicate name)"));
		// A name nobody holds is answered with 0 by the check action.
		assertTrue(browser.get(PAGE + "?action=check&actionType=insert&spaceName=" + unique("free")).contains("0 (name is free)"));
	}

	@Test
	public void deleteRemovesAnEmptyNamespace() throws Exception {
		String id = namespace(browser, unique("ns"), "1");
		assertTrue(browser.post(PAGE, "action", "delete", "namespaceID", id).contains("1 (deleted)"));
		assertNull(value("SELECT SPACENAME FROM BFS_BFMS_NAMESPACE WHERE NAMESPACEID = ?", id));
	}

	@Test
	public void deleteIsRefusedWhileChildrenOrPacksReferToTheNamespace() throws Exception {
		String parent = namespace(browser, unique("parent"), "1");
		namespace(browser, unique("child"), parent);
		// A namespace with a child namespace cannot be deleted and is answered with -3.
		assertTrue(browser.post(PAGE, "action", "delete", "namespaceID", parent).contains("-3 (has child namespaces)"));
		String holder = namespace(browser, unique("holder"), "1");
		browser.post(ConsoleTestSupport.CONSOLE + "busipack.jsp", "action", "create", "packchname", unique("pack"),
				"description", "d", "namespaceid", holder);
		// A namespace holding a business pack created through busipack.jsp is refused with -2, and
		// its row stays in the table.
		assertTrue(browser.post(PAGE, "action", "delete", "namespaceID", holder).contains("-2 (holds business packs)"));
		assertTrue(value("SELECT SPACENAME FROM BFS_BFMS_NAMESPACE WHERE NAMESPACEID = ?", holder) != null);
	}
}
