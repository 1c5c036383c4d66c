package com.peldelia.fc.bfms.rule;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.peldelia.fc.bfms.server.api.impl.JspDbServices;

/**
 * Saving a form definition in the designer runs RuleSaveManagerCore.compileFormRule: each rule is
 * translated, compiled and stored in BFS_BFMS_CLASS_TMP, then the sub-form loop check decides
 * whether the definition is saved.
 */
public class RuleSaveManagerCoreTest {

	/** A form with a default-value rule, an anchor formula and, when child is not null, a sub-form. */
	private static String formXml(String name, String child) {
		return formXml(name, child, "'C-' + 【Order id】");
	}

	private static String formXml(String name, String child, String defaultValue) {
		return "<form name=\"" + name + "\" kpid=\"f1\" kpname=\"order\" width=\"600\" height=\"200\">"
				+ "<formVariable name=\"ID\" label=\"Order id\" paramtype=\"String\"/>"
				+ "<textInput kpid=\"i1\" name=\"customer\" kpname=\"order/customer\" defaultvalueid=\"dv1\""
				+ " defaultvalue=\"" + defaultValue + "\"/>"
				+ "<anchor kpid=\"a1\" name=\"link\" formulaId=\"fx1\" href=\"'order.jsp?id=' + 【Order id】\" text=\"Open\"/>"
				+ (child == null ? "" : "<childForm kpid=\"c1\" name=\"sub\" formDefName=\"" + child + "\"/>") + "</form>";
	}

	@Test
	public void savingAFormDefinitionWithRulesAndASubFormStoresIt() throws Exception {
		String child = "rulechild" + RuleRows.key("FORMDEFID");
		RuleRows.publishedForm(child, formXml(child, null), 0, RuleRows.BO_XML, "");
		int form = RuleRows.designForm("<form/>");
		String xml = formXml("rule" + form, child);

		assertEquals("1", new JspDbServices().saveFormDef(String.valueOf(form), "", xml, "default"));
		assertEquals(xml, RuleRows.value("SELECT FORMXML FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFID = ?", form));
		assertEquals("3", RuleRows.value("SELECT CURRENTSTATE FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFID = ?", form));
		assertEquals("java_Common_" + form + "_dv1",
				RuleRows.value("SELECT CLASSNAME FROM BFS_BFMS_CLASS_TMP WHERE ID = ?", form + "_dv1"));
	}

	@Test
	public void aRuleThatDoesNotCompileKeepsTheDefinitionFromBeingSaved() throws Exception {
		int form = RuleRows.designForm("<form/>");

		assertEquals("-1", new JspDbServices().saveFormDef(String.valueOf(form), "",
				formXml("rule" + form, null, "return 'C-' + 【Order id】;"), "default"));
		assertEquals("<form/>", RuleRows.value("SELECT FORMXML FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFID = ?", form));
	}

	@Test
	public void aSubFormLoopIsRefusedAndTheDefinitionIsNotSaved() throws Exception {
		int form = RuleRows.designForm("<form/>");
		String name = "rule" + form;
		// the published form contains the form being saved, which contains it back
		String other = "ruleloop" + RuleRows.key("FORMDEFID");
		RuleRows.publishedForm(other, formXml(other, name), 0, RuleRows.BO_XML, "");
		JspDbServices designer = new JspDbServices();

		assertEquals("-1", designer.saveFormDef(String.valueOf(form), "", formXml(name, other), "default"));
		assertEquals("-1", designer.saveFormDef(String.valueOf(form), "", formXml(name, name), "default"));
		assertEquals("<form/>", RuleRows.value("SELECT FORMXML FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFID = ?", form));
	}
}
