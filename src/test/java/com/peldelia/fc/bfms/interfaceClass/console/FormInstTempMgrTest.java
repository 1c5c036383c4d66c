/*
 * Drives the runtime instance page: it inserts form instances from BO data XML, then shows them,
 * reads their BO data back, and links frame instances to sub-form instances. Each test publishes
 * its own form through FormFixture, and insert pulls the new instance ID out of the answer page.
 * Linking must come before showing a frame instance, or the sub-form values are not shown.
 */
package com.peldelia.fc.bfms.interfaceClass.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.peldelia.fc.bfms.ConsoleTestSupport;
import com.peldelia.fc.bfms.DataOperation.DAOFactory;
import com.peldelia.fc.bfms.FormFixture;
import com.peldelia.fc.bfms.MetadataRows;
import com.peldelia.fc.bfms.TestDb;
import com.peldelia.fc.bfms.WebTestServer.Browser;
import com.peldelia.fc.bfms.server.api.impl.JspDbServices;

/**
 * The instance page over FormInstTempMgr: an instance inserted from BO data XML is stored, shown
 * by its ID and read back; a frame form's instance shows the sub-form instances linked to it.
 */
public class FormInstTempMgrTest {
	/**
	 * Runtime instance page; the action field picks insert, show, boData, subForms, frame or link.
	 */
	private static final String PAGE = "/bfsconsole/runtime/instance.jsp";

	/** BO data XML of the order with the customer (values are Base64). */
	private static String order(String customer) throws Exception {
		// Builds the BO data for an order with a single property; for "Carol" the value is
		// "Q2Fyb2w=".
		return "<BoData name=\"order\"><PropertyData name=\"customer\" value=\""
				+ java.util.Base64.getEncoder().encodeToString(customer.getBytes("UTF-8")) + "\"/></BoData>";
	}

	private static String insert(Browser browser, String formDefName, String boDataXml) throws Exception {
		// The page prints the new instance ID inside the element whose id is formInstID; this
		// pattern takes the digits.
		Matcher id = Pattern.compile("id=\"formInstID\">(\\d+)<").matcher(
				browser.post(PAGE, "action", "insert", "serviceNo", "S1", "formDefName", formDefName, "boDataXml", boDataXml));
		// Fails the calling test when the insert answered no ID.
		assertTrue(id.find());
		return id.group(1);
	}

	@Test
	public void insertedInstanceIsStoredShownAndReadBack() throws Exception {
		FormFixture form = FormFixture.publish();
		Browser browser = ConsoleTestSupport.admin();
		String id = insert(browser, form.name, order("Carol"));
		assertEquals(form.name, TestDb.value("SELECT FORMDEFNAME FROM BFS_BFMS_FORMINST WHERE FORMINSTID = ?", id));
		// The show action decodes the Base64 value and renders it as plain text.
		assertTrue(browser.post(PAGE, "action", "show", "formInstID", id).contains("value='Carol'"));
		// boData answers the stored XML HTML-escaped, with each property given by its full path
		// and its Base64 value.
		assertTrue(browser.post(PAGE, "action", "boData", "formInstID", id).contains("fullname=&quot;order/customer&quot; value=&quot;Q2Fyb2w=&quot;"));
	}

	@Test
	public void frameInstanceShowsTheSubFormInstancesLinkedToIt() throws Exception {
		FormFixture form = FormFixture.publish();
		String frame = form.name + "frame";
		form.frame(frame);
		Browser browser = ConsoleTestSupport.admin();
		// The frame lists the fixture form as its sub-form, as name:name in one table cell.
		assertTrue(browser.post(PAGE, "action", "subForms", "formDefName", frame).contains("<td>" + form.name + ":" + form.name + "</td>"));
		String order = insert(browser, form.name, order("Carol"));
		// Creating a frame instance from sub-form instances through the frame action is refused
		// with -1, so the test uses insert and link instead.
		assertTrue(browser.post(PAGE, "action", "frame", "formDefName", frame, "formInstIDs", order, "boDataXml", "<BoData name=\"order\"/>")
				.contains("-1 (refused by the licence)"));
		String frameInstance = insert(browser, frame, "<BoData name=\"order\"/>");
		// Link answers 0 once the sub-form instance is attached to the frame instance.
		assertTrue(browser.post(PAGE, "action", "link", "formInstID", frameInstance, "formInstIDs", order).contains("0 (linked)"));
		String page = browser.post(PAGE, "action", "show", "formInstID", frameInstance);
		// The frame's caption is rendered with &nbsp; between the words.
		assertTrue(page.contains("Orders&nbsp;of&nbsp;the&nbsp;day"));
		assertTrue(page.contains("value='Carol'"));
		// The count stays at the one frame instance inserted above.
		assertEquals("showing stores no new frame instance", "1",
				TestDb.value("SELECT COUNT(*) FROM BFS_BFMS_FORMINST WHERE FORMDEFNAME = ?", frame));
	}

	@Test
	public void aGroupMergeRuleShowsTheSectionsWhoseFormulaGivesTheDisplayValue() throws Exception {
		FormFixture form = FormFixture.publish();
		String frame = form.name + "merge";
		// Designs a frame whose dynamic area holds the fixture form, with a group merge rule whose
		// section formula and display formula both give 'A'.
		String id = String.valueOf(MetadataRows.designForm(frame, "1", 1, form.boDefID, "<form/>"));
		assertEquals("1", new JspDbServices().saveFormDef(id, "", "<form name=\"" + frame + "\" kpid=\"f0\" kpname=\"order\""
				+ " width=\"600\" height=\"300\" formType=\"0\"><dynamicArea kpid=\"d0\" name=\"orders\" width=\"580\" height=\"200\">"
				+ "<subForm id=\"sf1\" formName=\"" + form.name + "\"/><mergeRules><mergeRule name=\"m1\" mergetype=\"group\">"
				+ "<mergeSection formName=\"" + form.name + "\" sectionId=\"head\"><formula id=\"ms1\" expr=\"'A'\"/></mergeSection>"
				+ "<displayRule type=\"formula\"><formula id=\"dr1\" expr=\"'A'\"/></displayRule></mergeRule></mergeRules>"
				+ "</dynamicArea></form>", "default"));
		DAOFactory daos = DAOFactory.getInstance();
		// The template goes first to the test library and then to the runtime library; each step
		// answers 1, and this order is needed before instances can be inserted.
		assertEquals(1, daos.getFormTemplateOperation().moveToTestdb(id));
		assertEquals(1, daos.getFormTemplateOperation().moveToRuntimeLib(id));
		Browser browser = ConsoleTestSupport.admin();
		String order = insert(browser, form.name, order("Carol"));
		String frameInstance = insert(browser, frame, "<BoData name=\"order\"/>");
		assertTrue(browser.post(PAGE, "action", "link", "formInstID", frameInstance, "formInstIDs", order).contains("0 (linked)"));
		String page = browser.post(PAGE, "action", "show", "formInstID", frameInstance);
		// The section is shown because its formula result matches the display value, so the linked
		// order's value appears.
		assertTrue(page, page.contains("value='Carol'"));
	}
}
