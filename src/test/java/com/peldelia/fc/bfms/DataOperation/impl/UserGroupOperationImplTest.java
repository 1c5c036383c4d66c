/*
 * Tests the user group console page and the group operations behind it. The create helper posts a
 * group and reads its GROUPID back by name; tree, list, show, edit, member and rights actions are
 * then checked through the page. Two checks call the operations directly: the DB2
 * UserGroupOperation list query, after the creation time is cleared with SQL, and the DAOFactory
 * user list filtered by a member name. The duplicate rename and the rights check on namespace 1
 * rely on a seeded group named administrators.
 */
package com.peldelia.fc.bfms.DataOperation.impl;

import static com.peldelia.fc.bfms.ConsoleTestSupport.admin;
import static com.peldelia.fc.bfms.ConsoleTestSupport.namespace;
import static com.peldelia.fc.bfms.TestDb.unique;
import static com.peldelia.fc.bfms.ConsoleTestSupport.rows;
import static com.peldelia.fc.bfms.TestDb.update;
import static com.peldelia.fc.bfms.TestDb.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.peldelia.fc.bfms.ConsoleTestSupport;
import com.peldelia.fc.bfms.DataOperation.DAOFactory;
import com.peldelia.fc.bfms.WebTestServer.Browser;

/** The group page and the user group operation it calls. */
public class UserGroupOperationImplTest {
	private static final String PAGE = ConsoleTestSupport.CONSOLE + "group.jsp";
	/**
	 * Admin session shared by all tests; each test creates its own uniquely named groups and
	 * users.
	 */
	private static final Browser browser = admin();

	private static String create(String name) throws Exception {
		String page = browser.post(PAGE, "action", "create", "groupName", name, "depict", "test group");
		assertTrue(page, page.contains("1 (created)"));
		return value("SELECT GROUPID FROM BFS_BFMS_USER_GROUP WHERE GROUPNAME = ?", name);
	}

	@Test
	public void createdGroupIsInTheTreeAndList() throws Exception {
		String name = unique("group");
		create(name);
		// Groups at the top are found under parentId 0; the tree answer is HTML-escaped XML.
		assertTrue(browser.get(PAGE + "?action=tree&parentId=0").contains("&lt;GROUPNAME&gt;" + name + "&lt;/GROUPNAME&gt;"));
		// begin 0 and length 100000 make one page large enough to hold groups left by earlier runs
		// as well.
		assertTrue(browser.get(PAGE + "?action=list&parentId=0&begin=0&length=100000").contains("<td>" + name + "</td>"));
		// Clearing CREATETIME with SQL sets up the case the DB2 query is checked for next.
		update("UPDATE BFS_BFMS_USER_GROUP SET CREATETIME = NULL WHERE GROUPNAME = ?", name);
		// The DB2 list is called directly, not through the page; its result's toString renders
		// each entry as groupName=value followed by a comma.
		assertTrue("a group without a creation time is listed by the DB2 query too", new com.peldelia.fc.bfms.DataOperation.db2
				.UserGroupOperation().getUserGroupListWithPage("0", "0", "100000").toString().contains("groupName=" + name + ","));
	}

	@Test
	public void editRenamesAGroupUnlessTheNameIsTaken() throws Exception {
		String id = create(unique("group"));
		String name = unique("renamed");
		assertTrue(browser.post(PAGE, "action", "edit", "groupId", id, "groupName", name, "depict", "new").contains("1 (updated)"));
		assertTrue(browser.get(PAGE + "?action=show&groupId=" + id).contains("<th>groupName</th><td>" + name + "</td>"));
		// Renaming to the seeded administrators group's name must be refused with 2 (duplicate
		// name).
		assertTrue(browser.post(PAGE, "action", "edit", "groupId", id, "groupName", "administrators", "depict", "x")
				.contains("2 (duplicate name)"));
	}

	@Test
	public void membersAreAddedAndRemoved() throws Exception {
		String group = create(unique("group"));
		String user = unique("member");
		// Members are made through the user page, and their USERID is read back by the unique user
		// name.
		browser.post(ConsoleTestSupport.CONSOLE + "user.jsp", "action", "create", "uName", user, "chName", "Member", "uPass", "p");
		String userId = value("SELECT USERID FROM BFS_BFMS_USER WHERE UNAME = ?", user);
		assertTrue(browser.post(PAGE, "action", "addMember", "userId", userId, "groupId", group).contains("1 (added)"));
		assertTrue(browser.get(PAGE + "?action=members&groupId=" + group).contains("<td>" + user + "</td>"));
		String other = unique("member");
		browser.post(ConsoleTestSupport.CONSOLE + "user.jsp", "action", "create", "uName", other, "chName", "Other", "uPass", "p");
		browser.post(PAGE, "action", "addMember", "userId", value("SELECT USERID FROM BFS_BFMS_USER WHERE UNAME = ?", other),
				"groupId", group);
		// With two members, begin 1 and length 1 must answer exactly one row, the second page of
		// size one.
		assertEquals(1, rows(browser.get(PAGE + "?action=members&groupId=" + group + "&begin=1&length=1")));
		// The operation is called directly with the other member's name as a filter, from 0 with
		// up to 10 rows.
		List named = DAOFactory.getInstance().getUserGroupOperation().getUserListWithPage(group, other, "0", "10");
		assertEquals(1, named.size());
		// Each listed entry is a map whose uName holds the user name.
		assertEquals(other, ((Map) named.get(0)).get("uName"));
		assertTrue(browser.post(PAGE, "action", "removeMember", "userId", userId, "groupId", group).contains("1 (removed)"));
		// The unique user name appears nowhere else on the members page, so its absence shows the
		// removal.
		assertFalse(browser.get(PAGE + "?action=members&groupId=" + group).contains(user));
	}

	@Test
	public void rightsListTheGroupsHoldingANamespace() throws Exception {
		String group = unique("group");
		create(group);
		// A freshly created namespace, on which the new group holds no rights.
		String page = browser.get(PAGE + "?action=rights&namespaceId=" + namespace(browser, unique("ns"), "1"));
		// The rights page for that namespace must have the notHoldPopedom column and list the new
		// group.
		assertTrue(page, page.contains("<th>notHoldPopedom</th>"));
		assertTrue(page.contains("<td>" + group + "</td>"));
		// On namespace 1 the seeded administrators group must appear.
		assertTrue(browser.get(PAGE + "?action=rights&namespaceId=1").contains("<td>administrators</td>"));
	}

	@Test
	public void deletedGroupIsGone() throws Exception {
		String id = create(unique("group"));
		assertTrue(browser.post(PAGE, "action", "delete", "groupId", id).contains("1 (deleted)"));
		assertNull(value("SELECT GROUPNAME FROM BFS_BFMS_USER_GROUP WHERE GROUPID = ?", id));
	}
}
