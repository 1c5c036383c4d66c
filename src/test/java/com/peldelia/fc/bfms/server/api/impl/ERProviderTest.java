package com.peldelia.fc.bfms.server.api.impl;

import static com.peldelia.fc.bfms.TestDb.now;
import static com.peldelia.fc.bfms.TestDb.unique;
import static com.peldelia.fc.bfms.TestDb.update;
import static com.peldelia.fc.bfms.TestDb.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.peldelia.fc.bfms.bean.ERFieldInfo;
import com.peldelia.fc.bfms.bean.ERInfo;

/**
 * The ER provider: entities created, given their table on their data source, read, changed and deleted by name.
 */
public class ERProviderTest {
	private final ERProvider provider = new ERProvider();

	@Test
	public void erIsCreatedWithItsTableReadModifiedAndDeleted() throws Exception {
		String name = unique("er");
		String table = unique("ERT").toUpperCase();
		ERInfo info = new ERInfo();
		info.setErName(name);
		info.setErDispName("Order entity");
		info.setTableName(table);
		info.setDataSourceName("default");
		info.setCreator("1");
		info.setCreateTime(now());
		info.getFieldInfos().add(new ERFieldInfo("ID", "Id", 2, true, false, 10));
		info.getFieldInfos().add(new ERFieldInfo("NOTE", "Note", 0, false, true, 40));

		assertTrue(provider.createER("1", info));
		assertTrue(provider.createTableByERName(name));
		assertEquals("0", value("SELECT COUNT(*) FROM " + table));
		assertEquals("PRI", value("SELECT COLUMN_KEY FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = DATABASE() AND TABLE_NAME = ? AND COLUMN_NAME = 'ID'", table));

		ERInfo read = provider.getERInfo(name);
		assertEquals(table, read.getTableName());
		assertEquals("default", read.getDataSourceName());
		assertEquals("Order entity", read.getErDispName());
		assertEquals(2, read.getFieldInfos().size());
		assertTrue(((ERFieldInfo) read.getFieldInfos().get(0)).isKey());

		assertTrue(provider.modifyFieldInfo(name, new ERFieldInfo("NOTE", "Remark", 0, false, true, 80)));
		ERFieldInfo note = (ERFieldInfo) provider.getERInfo(name).getFieldInfos().get(1);
		assertEquals("Remark", note.getFieldDispName());
		assertEquals(80, note.getMaxLength());

		assertTrue(provider.deleteERByName(name));
		assertNull(provider.getERInfo(name));
		update("DROP TABLE " + table);
	}

	@Test
	public void unknownErHasNoInfoAndNoTable() {
		String name = unique("none");
		assertNull(provider.getERInfo(name));
		assertFalse(provider.createTableByERName(name));
		assertFalse(provider.modifyFieldInfo(name, new ERFieldInfo("NOTE", "Note", 0, false, true, 40)));
	}
}
