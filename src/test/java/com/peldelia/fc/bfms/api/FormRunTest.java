/*
 * Checks how posted form data is saved, both through save.jsp with a signed-in admin Browser and
 * directly through FormRun.saveFormInst. Each test publishes its own form with FormFixture and
 * builds dataXml whose first argument is the group status, followed by column and value pairs.
 * Results are read back from the business table through form.column and from BFS_BFMS_FORMINST
 * through TestDb. The page tests check the page text for "true (saved)" or an error message, and
 * the direct calls check the boolean result or an exception.
 */
package com.peldelia.fc.bfms.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;

import org.junit.Test;

import com.peldelia.fc.bfms.ConsoleTestSupport;
import com.peldelia.fc.bfms.FormFixture;
import com.peldelia.fc.bfms.TestDb;

/**
 * Saving posted form data: the save page's unlicensed routes write the business table, FormRun
 * also records the instance, and the group status decides between insert, update and delete.
 */
public class FormRunTest {
	private static final String PAGE = "/bfsconsole/runtime/save.jsp";

	/**
	 * The instance is recorded with BUSIKEY "ID:9", which is built from the key column ID and the
	 * value 9 that was posted.
	 */
	@Test
	public void savePageWritesTheRowAndRecordsTheInstanceUnderItsKey() throws Exception {
		FormFixture form = FormFixture.publish();
		String formInstID = String.valueOf(TestDb.key("FORMINSTID"));
		String page = ConsoleTestSupport.admin().post(PAGE, "route", "run", "formDefID", form.formDefID, "formInstID", formInstID,
				"formDefName", form.name, "dataXml", FormFixture.dataXml("1", "id", "9", "customer", "Bob", "status", "1"));
		assertTrue(page, page.contains("true (saved)"));
		assertEquals("Bob", form.column("CUSTOMER", 9));
		assertEquals("ID:9", TestDb.value("SELECT BUSIKEY FROM BFS_BFMS_FORMINST WHERE FORMINSTID = ? AND FORMDEFNAME = ?",
				formInstID, form.name));
	}

	/**
	 * A blank formInstID still writes the row but leaves no FORMINST record; the id "x7" gets back
	 * a "not recorded" message instead.
	 */
	@Test
	public void aBlankInstanceIdRecordsNoInstanceAndAnUnreadableOneFails() throws Exception {
		FormFixture form = FormFixture.publish();
		String page = ConsoleTestSupport.admin().post(PAGE, "route", "run", "formDefID", form.formDefID, "formInstID", "",
				"formDefName", form.name, "dataXml", FormFixture.dataXml("1", "id", "6", "customer", "Dee"));
		assertTrue(page, page.contains("true (saved)"));
		assertEquals("Dee", form.column("CUSTOMER", 6));
		assertNull(TestDb.value("SELECT BUSIKEY FROM BFS_BFMS_FORMINST WHERE FORMDEFNAME = ?", form.name));
		page = ConsoleTestSupport.admin().post(PAGE, "route", "run", "formDefID", form.formDefID, "formInstID", "x7",
				"formDefName", form.name, "dataXml", FormFixture.dataXml("1", "id", "7", "customer", "Eve"));
		assertTrue(page, page.contains("form instance x7 was not recorded"));
	}

	/**
	 * The "test" route writes the business row just like "run", but nothing is stored under the
	 * instance id it was given.
	 */
	@Test
	public void testRouteWritesTheRowWithoutRecordingAnInstance() throws Exception {
		FormFixture form = FormFixture.publish();
		String formInstID = String.valueOf(TestDb.key("FORMINSTID"));
		String page = ConsoleTestSupport.admin().post(PAGE, "route", "test", "formDefID", form.formDefID, "formInstID", formInstID,
				"formDefName", form.name, "dataXml", FormFixture.dataXml("1", "id", "4", "customer", "Tess"));
		assertTrue(page, page.contains("true (saved)"));
		assertEquals("Tess", form.column("CUSTOMER", 4));
		assertNull(TestDb.value("SELECT BUSIKEY FROM BFS_BFMS_FORMINST WHERE FORMINSTID = ?", formInstID));
	}

	/**
	 * Status "new" inserts id 3. Status 2 updates id 5, and STATUS stays "1" because it was not
	 * posted; status 2 on the missing id 7 inserts it. Status 0 leaves id 8 as "Hal". Status 3
	 * deletes id 5 but not id 7.
	 */
	@Test
	public void groupStatusDecidesInsertUpdateOrDelete() throws Exception {
		FormFixture form = FormFixture.publish();
		form.row(5, "Alice", "1");
		form.row(8, "Hal", "1");
		save(form, FormFixture.dataXml("new", "id", "3", "customer", "Cy"));
		assertEquals("Cy", form.column("CUSTOMER", 3));
		save(form, FormFixture.dataXml("2", "id", "5", "customer", "Alicia"));
		assertEquals("Alicia", form.column("CUSTOMER", 5));
		assertEquals("1", form.column("STATUS", 5));
		save(form, FormFixture.dataXml("2", "id", "7", "customer", "Gus"));
		assertEquals("an update of a missing row inserts it", "Gus", form.column("CUSTOMER", 7));
		save(form, FormFixture.dataXml("0", "id", "8", "customer", "Changed"));
		assertEquals("Hal", form.column("CUSTOMER", 8));
		save(form, FormFixture.dataXml("3", "id", "5", "customer", "Alicia"));
		assertNull(form.column("CUSTOMER", 5));
		assertEquals("Gus", form.column("CUSTOMER", 7));
	}

	/**
	 * Two saves under one instance id leave a single FORMINST row, whose BUSIKEY follows the
	 * second save (id 2).
	 */
	@Test
	public void savingAgainUnderTheSameInstanceKeepsOneRecordWithTheNewKey() throws Exception {
		FormFixture form = FormFixture.publish();
		String formInstID = String.valueOf(TestDb.key("FORMINSTID"));
		new FormRun().saveFormInst(form.formDefID, formInstID, form.name, FormFixture.dataXml("1", "id", "1", "customer", "A"), null);
		new FormRun().saveFormInst(form.formDefID, formInstID, form.name, FormFixture.dataXml("1", "id", "2", "customer", "B"), null);
		assertEquals("1", TestDb.value("SELECT COUNT(*) FROM BFS_BFMS_FORMINST WHERE FORMINSTID = ?", formInstID));
		assertEquals("ID:2", TestDb.value("SELECT BUSIKEY FROM BFS_BFMS_FORMINST WHERE FORMINSTID = ?", formInstID));
	}

	/**
	 * An unknown form makes saveFormInst throw. An empty dataXml fails to parse with dom4j, and
	 * the count check shows that no row reached the table.
	 */
	@Test
	public void unknownFormOrUnreadableDataIsNotSaved() throws Exception {
		FormFixture form = FormFixture.publish();
		try {
			new FormRun().saveFormInst("999999999", "1", "noSuchForm", FormFixture.dataXml("1", "id", "1"), null);
			fail("saved into an unknown form");
		} catch (Exception expected) {
		}
		String page = ConsoleTestSupport.admin().post(PAGE, "route", "run", "formDefID", form.formDefID, "formInstID", "1",
				"formDefName", form.name, "dataXml", "");
		assertTrue(page, page.contains("error: org.dom4j.DocumentException"));
		assertEquals("0", TestDb.value("SELECT COUNT(*) FROM " + form.table));
	}

	/**
	 * Each save uses a fresh instance key, so the saves never share a FORMINST record; this helper
	 * passes an empty map where the other tests pass null.
	 */
	private static void save(FormFixture form, String dataXml) throws Exception {
		String formInstID = String.valueOf(TestDb.key("FORMINSTID"));
		assertTrue(new FormRun().saveFormInst(form.formDefID, formInstID, form.name, dataXml, new HashMap()));
	}
}
