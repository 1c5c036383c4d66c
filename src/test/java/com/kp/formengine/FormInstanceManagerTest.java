/*
 * Renders published forms through FormInstanceManager and checks the returned HTML with substring
 * and regex matches. The tests cover reuse of the instance id saved under a business key, printing
 * of a row and of non-repeating sections, image, radio and date fields, a fold section without a
 * title, and null results for an unknown form. Each test publishes its own FormFixture, so tests
 * share no rows. id() builds the single-entry ID key map that every render call takes.
 */
package com.kp.formengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

import com.peldelia.fc.bfms.FormFixture;
import com.peldelia.fc.bfms.TestDb;
import com.peldelia.fc.bfms.api.FormRun;
import com.peldelia.fc.bfms.util.ObjectTreeManager;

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
		// The hidden formInstID input carries the id of the instance saved for key 9, so the page
		// edits that instance rather than starting a new one.
		assertTrue(html.contains("name='formInstID' value='" + formInstID + "'"));
		assertTrue(html.contains("value='Bob'"));
		String other = FormInstanceManager.newInstance().createFormHTMLs(form.name, id("10"), new HashMap(), "/bfs");
		// Key 10 has no saved instance, so its page must not reuse that id, and the customer input
		// renders empty.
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
		// the printer markup of sections that do not repeat holds their fields
		String printed = ObjectTreeManager.genFormTree("<form name=\"p\" kpid=\"f1\"><section kpid=\"s1\" name=\"a\">"
				+ "<textInput kpid=\"i1\" name=\"x\"/></section><foldSection kpid=\"s2\" name=\"b\"><textInput kpid=\"i2\" name=\"y\"/>"
				+ "</foldSection><dynamicSection kpid=\"s3\" name=\"c\" repeatable=\"false\"><textInput kpid=\"i3\" name=\"z\"/></dynamicSection></form>")
				.printerHtml(null, 0);
		// Passing the printed markup as the message shows it in full when one of the three inputs
		// is missing.
		assertTrue(printed, printed.contains("kpid='i1'") && printed.contains("kpid='i2'") && printed.contains("kpid='i3'"));
	}

	@Test
	public void imageRadioButtonsAndDateOfARowRenderAndPrintAsStored() throws Exception {
		FormFixture form = FormFixture.publish();
		// Row 5 holds the date text in the customer column and closed in the status column, which
		// the image, radio and date fields below read.
		form.row(5, "2020/01/02", "closed");
		String name = form.name + "parts";
		form.publish(name, "<form name=\"" + name + "\" kpid=\"f1\" kpname=\"order\" width=\"600\" height=\"200\">"
				+ "<section kpid=\"s1\" name=\"main\" width=\"580\" height=\"150\">"
				+ "<image kpid=\"m1\" name=\"pic\" kpname=\"order/customer\" width=\"50\" height=\"50\"/>"
				+ "<radioButton kpid=\"o1\" name=\"open\" kpname=\"order/status\" value=\"open\" label=\"Open\"/>"
				+ "<radioButton kpid=\"o2\" name=\"closed\" kpname=\"order/status\" value=\"closed\" label=\"Closed\"/>"
				+ "<dateField kpid=\"d1\" name=\"day\" kpname=\"order/customer\" printFormat=\"yyyy-MM-dd\" width=\"200\""
				+ " height=\"22\"/></section></form>");
		String html = FormInstanceManager.newInstance().createFormHTMLs(name, id("5"), new HashMap(), "/bfs");
		assertTrue(String.valueOf(html), html != null && html.contains("kpid='m1'"));
		// Splitting on the marker and subtracting one counts its occurrences, so exactly one radio
		// button may be checked: two pieces give a count of 1.
		assertEquals(html, 1, html.split("checked='true'").length - 1);
		// (?s) lets .* cross line breaks, so the checked closed button is found anywhere in the
		// page.
		assertTrue(html, html.matches("(?s).*checked='true'\\s+permission='edit' selectedvalue='closed'.*"));
		// The printed page shows the stored text 2020/01/02 as element content, even though the
		// date field declares printFormat yyyy-MM-dd.
		assertTrue(FormInstanceManager.newInstance().printFormHTMLs(name, id("5"), new HashMap(), "/bfs").contains(">2020/01/02<"));
	}

	@Test
	public void foldSectionWithoutItsOptionalTitleRenders() throws Exception {
		FormFixture form = FormFixture.publish();
		String name = form.name + "fold";
		form.publish(name, "<form name=\"" + name + "\" kpid=\"f1\" kpname=\"order\" width=\"600\" height=\"200\">"
				+ "<foldSection kpid=\"fs1\" name=\"fold\" width=\"580\" height=\"120\"><textInput kpid=\"i1\" name=\"customer\""
				+ " kpname=\"order/customer\" width=\"200\" height=\"22\"/></foldSection></form>");
		// Rendering with null as the second argument must still emit both the fold section and its
		// input.
		String html = FormInstanceManager.newInstance().createOrShowFormInst(name, null, new HashMap(), "/bfs");
		assertTrue(String.valueOf(html), html != null && html.contains("kpid='fs1'") && html.contains("kpid='i1'"));
	}

	@Test
	public void unknownFormRendersNothing() throws Exception {
		FormInstanceManager manager = FormInstanceManager.newInstance();
		assertNull(manager.createFormHTMLs("noSuchForm", id("1"), new HashMap(), "/bfs"));
		assertNull(manager.printFormHTMLs("noSuchForm", id("1"), new HashMap(), "/bfs"));
		assertNull(manager.createOrShowFormInst("noSuchForm", null, new HashMap(), "/bfs"));
		// Each of the four entry points answers null, not an error page, when no form matches.
		assertNull(manager.createFormHTMLsTest("999999999", id("1"), new HashMap(), "/bfs"));
	}
}
