package com.kp.formengine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

import com.peldelia.fc.bfms.FormFixture;
import com.peldelia.fc.bfms.TestDb;
import com.peldelia.fc.bfms.api.FormRun;

/** The form page of a business key, behind the licence: the instance saved under the key is reused, printing renders too. */
public class FormInstanceManagerTest {

	private static HashMap id(String value) {
		HashMap map = new HashMap();
		map.put("ID", value);
		return map;
	}

	@Test
	public void formOfABusinessKeyShowsItsRowInTheInstanceSavedUnderIt() throws Exception {
		FormFixture form = FormFixture.publish();
		String formInstID = String.valueOf(TestDb.key("FORMINSTID"));
		new FormRun().saveFormInst(form.formDefID, formInstID, form.name, FormFixture.dataXml("1", "id", "9", "customer", "Bob"), null);
		String html = FormInstanceManager.newInstance().createFormHTMLs(form.name, id("9"), new HashMap(), "/bfs");
		assertTrue(html.contains("name='formInstID' value='" + formInstID + "'"));
		assertTrue(html.contains("value='Bob'"));
		String other = FormInstanceManager.newInstance().createFormHTMLs(form.name, id("10"), new HashMap(), "/bfs");
		assertFalse(other.contains("name='formInstID' value='" + formInstID + "'"));
		assertTrue(other.contains("kpName='order/customer' kpid='i1'") && other.contains("value=''"));
	}

	@Test
	public void printRendersTheRowOfTheKey() throws Exception {
		FormFixture form = FormFixture.publish();
		form.row(5, "Alice", "2");
		String html = FormInstanceManager.newInstance().printFormHTMLs(form.name, id("5"), new HashMap(), "/bfs");
		assertTrue(html.contains("Alice"));
		assertTrue(html.contains("name='formDefName' value='" + form.name + "'"));
	}

	@Test
	public void foldSectionWithoutItsOptionalTitleRenders() throws Exception {
		FormFixture form = FormFixture.publish();
		String name = form.name + "fold";
		form.publish(name, "<form name=\"" + name + "\" kpid=\"f1\" kpname=\"order\" width=\"600\" height=\"200\">"
				+ "<foldSection kpid=\"fs1\" name=\"fold\" width=\"580\" height=\"120\"><textInput kpid=\"i1\" name=\"customer\""
				+ " kpname=\"order/customer\" width=\"200\" height=\"22\"/></foldSection></form>");
		String html = FormInstanceManager.newInstance().createOrShowFormInst(name, null, new HashMap(), "/bfs");
		assertTrue(String.valueOf(html), html != null && html.contains("kpid='fs1'") && html.contains("kpid='i1'"));
	}

	@Test
	public void unknownFormRendersNothing() throws Exception {
		FormInstanceManager manager = FormInstanceManager.newInstance();
		assertNull(manager.createFormHTMLs("noSuchForm", id("1"), new HashMap(), "/bfs"));
		assertNull(manager.printFormHTMLs("noSuchForm", id("1"), new HashMap(), "/bfs"));
		assertNull(manager.createOrShowFormInst("noSuchForm", null, new HashMap(), "/bfs"));
		assertNull(manager.createFormHTMLsTest("999999999", id("1"), new HashMap(), "/bfs"));
	}
}
