/*
 * Checks that a designer save through JspDbServices.saveFormDef is all or nothing. A rule that
 * does not compile, an empty definition, or sub-forms that loop back on the form are each answered
 * with "-1". In each case the stored FORMXML and the compiled rule classes stay as they were. The
 * two SQL constants read those stores back, and formXml builds definitions that differ only in the
 * default-value rule and the optional sub-form.
 */
package com.peldelia.fc.bfms.rule;

import static com.peldelia.fc.bfms.TestDb.unique;
import static com.peldelia.fc.bfms.TestDb.value;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.peldelia.fc.bfms.FormFixture;
import com.peldelia.fc.bfms.MetadataRows;
import com.peldelia.fc.bfms.server.api.impl.JspDbServices;

/**
 * Saving a form definition in the designer runs RuleSaveManagerCore.compileFormRule: a rule that
 * does not compile, or a sub-form loop, keeps the definition from being saved.
 */
public class RuleSaveManagerCoreTest {
	/**
	 * The design copy's FORMXML, compared before and after a refused save.
	 */
	private static final String STORED = "SELECT FORMXML FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFID = ?";
	/**
	 * The form's compiled rule class names as one sorted, comma-joined string, so two reads are
	 * equal only when the set of classes is unchanged.
	 */
	private static final String RULES = "SELECT GROUP_CONCAT(CLASSNAME ORDER BY CLASSNAME) FROM BFS_BFMS_CLASS_TMP WHERE FORMID = ?";

	/** A form with a default-value rule, an anchor formula and, when child is not null, a sub-form. */
	private static String formXml(String name, String child, String defaultValue) {
		return "<form name=\"" + name + "\" kpid=\"f1\" kpname=\"order\" width=\"600\" height=\"200\">"
				+ "<formVariable name=\"ID\" label=\"Order id\" paramtype=\"String\"/>"
				+ "<textInput kpid=\"i1\" name=\"customer\" kpname=\"order/customer\" defaultvalueid=\"dv1\""
				+ " defaultvalue=\"" + defaultValue + "\"/>"
				+ "<anchor kpid=\"a1\" name=\"link\" formulaId=\"fx1\" href=\"'order.jsp?id=' + 【Order id】\" text=\"Open\"/>"
				+ (child == null ? "" : "<childForm kpid=\"c1\" name=\"sub\" formDefName=\"" + child + "\"/>") + "</form>";
	}

	@Test
	public void aRuleThatDoesNotCompileOrAnUnreadableDefinitionIsNotSaved() throws Exception {
		String name = unique("rule");
		int form = MetadataRows.designForm(name, "2", 1, 0, "<form/>");
		JspDbServices designer = new JspDbServices();
		// A plain expression compiles. The second save turns it into a return statement, which the
		// rule compiler rejects, so saveFormDef answers -1.
		String saved = formXml(name, null, "'C-' + 【Order id】");
		assertEquals("1", designer.saveFormDef(String.valueOf(form), "", saved, "default"));
		String rules = value(RULES, form);

		assertEquals("-1", designer.saveFormDef(String.valueOf(form), "", formXml(name, null, "return 'C-' + 【Order id】;"), "default"));
		// An empty string is not a form and is refused the same way.
		assertEquals("-1", designer.saveFormDef(String.valueOf(form), "", "", "default"));
		assertEquals(saved, value(STORED, form));
		assertEquals("the saved definition keeps its rules", rules, value(RULES, form));
	}

	@Test
	public void aSubFormLoopIsRefusedAndTheDefinitionIsNotSaved() throws Exception {
		String name = unique("rule");
		int form = MetadataRows.designForm(name, "2", 1, 0, "<form/>");
		// the published form contains the form being saved, which contains it back
		String other = unique("ruleloop");
		String rule = "'C-' + 【Order id】";
		// other is published with a childForm naming name, so saving name with a childForm naming
		// other closes a two-form loop.
		MetadataRows.publishedForm(other, 1, 0, formXml(other, name, rule), FormFixture.BO_XML, "");
		JspDbServices designer = new JspDbServices();

		assertEquals("-1", designer.saveFormDef(String.valueOf(form), "", formXml(name, other, rule), "default"));
		// A form naming itself as its own sub-form is the one-form loop, refused too.
		assertEquals("-1", designer.saveFormDef(String.valueOf(form), "", formXml(name, name, rule), "default"));
		// The design row still holds the placeholder from designForm, so neither refused save
		// wrote anything.
		assertEquals("<form/>", value(STORED, form));
	}
}
