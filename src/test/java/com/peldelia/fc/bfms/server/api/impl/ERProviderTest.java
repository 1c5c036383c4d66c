/*
 * Follows an ER entity through its life on erprovider.jsp, cross-checked through a direct
 * ERProvider: created with field rows, given its table on the default data source, shown, one
 * field modified, then deleted. Each successful action prints <pre>true</pre>, and
 * INFORMATION_SCHEMA confirms the new table's primary key. A second test pins down that an unknown
 * name gives null info and false for creating a table or changing a field.
 */
package com.peldelia.fc.bfms.server.api.impl;

import static com.peldelia.fc.bfms.TestDb.unique;
import static com.peldelia.fc.bfms.TestDb.update;
import static com.peldelia.fc.bfms.TestDb.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.peldelia.fc.bfms.ConsoleTestSupport;
import com.peldelia.fc.bfms.WebTestServer.Browser;
import com.peldelia.fc.bfms.bean.ERFieldInfo;
import com.peldelia.fc.bfms.bean.ERInfo;

/**
 * The ER provider (its page in the designer area): entities created, given their table on their data source,
 * read, changed and deleted by name.
 */
public class ERProviderTest {
	private final ERProvider provider = new ERProvider();

	@Test
	public void erIsCreatedWithItsTableReadModifiedAndDeletedFromItsPage() throws Exception {
		String name = unique("er");
		// Upper case because the name is compared with getTableName and looked up in
		// INFORMATION_SCHEMA.
		String table = unique("ERT").toUpperCase();
		Browser browser = ConsoleTestSupport.admin();
		String page = "/bfsconsole/designer/erprovider.jsp";

		// Each line of fields is one ERFieldInfo in its constructor order: name, display name,
		// type code, key flag, a second flag and maximum length. Here ID is the key and NOTE has
		// length 40.
		assertTrue(browser.post(page, "action", "create", "erName", name, "erDispName", "Order entity", "tableName", table,
				"dataSourceName", "default", "nameSpaceID", "1", "fields", "ID,Id,2,true,false,10\nNOTE,Note,0,false,true,40")
				.contains("<pre>true</pre>"));
		assertTrue(browser.post(page, "action", "createTable", "erName", name).contains("<pre>true</pre>"));
		// An empty table shows the DDL ran, and COLUMN_KEY PRI shows the key flag became the
		// primary key.
		assertEquals("0", value("SELECT COUNT(*) FROM " + table));
		assertEquals("PRI", value("SELECT COLUMN_KEY FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = DATABASE() AND TABLE_NAME = ? AND COLUMN_NAME = 'ID'", table));
		assertTrue(browser.post(page, "action", "show", "erName", name).contains("Order entity on default"));

		ERInfo read = provider.getERInfo(name);
		assertEquals(table, read.getTableName());
		assertEquals(2, read.getFieldInfos().size());
		// Fields come back in posted order, ID first.
		assertTrue(((ERFieldInfo) read.getFieldInfos().get(0)).isKey());

		// modifyField replaces NOTE as a whole: display name Remark, length 80.
		assertTrue(browser.post(page, "action", "modifyField", "erName", name, "field", "NOTE,Remark,0,false,true,80")
				.contains("<pre>true</pre>"));
		ERFieldInfo note = (ERFieldInfo) provider.getERInfo(name).getFieldInfos().get(1);
		assertEquals("Remark", note.getFieldDispName());
		assertEquals(80, note.getMaxLength());

		assertTrue(browser.post(page, "action", "delete", "erName", name).contains("<pre>true</pre>"));
		assertNull(provider.getERInfo(name));
		// Deleting the entity leaves its table in place, so the test drops it.
		update("DROP TABLE " + table);
	}

	@Test
	public void unknownErHasNoInfoAndNoTable() {
		String name = unique("none");
		assertNull(provider.getERInfo(name));
		assertFalse(provider.createTableByERName(name));
		// No entity means nothing to modify, even with a well-formed field.
		assertFalse(provider.modifyFieldInfo(name, new ERFieldInfo("NOTE", "Note", 0, false, true, 40)));
	}
}
