/*
 * Exercises rule compilation and execution end to end. A form definition is saved through
 * JspDbServices so its rules compile, copied to the test library and then the runtime library, and
 * rendered by FormEngineImpl against a database row; the HTML is then checked for values the rules
 * computed. A second test calls RuleRunManagerCore.execute and RunObjectManager.execute directly
 * with a form key that has no rules, to pin down which rule types answer null and which raise
 * EvalException. Both tests need the live database behind TestDb and FormFixture.
 */
package com.peldelia.fc.bfms.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.peldelia.fc.bfms.DataOperation.DAOFactory;
import com.peldelia.fc.bfms.DataOperation.IFormTemplateOperation;
import com.peldelia.fc.bfms.FormFixture;
import com.peldelia.fc.bfms.MetadataRows;
import com.peldelia.fc.bfms.TestDb;
import com.peldelia.fc.bfms.rule.xrule.EvalContext;
import com.peldelia.fc.bfms.rule.xrule.EvalException;
import com.peldelia.fc.bfms.run.RunObjectManager;
import com.peldelia.fc.bfms.server.api.impl.FormEngineImpl;
import com.peldelia.fc.bfms.server.api.impl.JspDbServices;

/**
 * Rules at run time: the rules the designer's save compiled, published with the form into the rule
 * table (BFS_BFMS_CLASS), loaded through CompileClassLoader while the form renders.
 */
public class RuleRunManagerCoreTest {

	@Test
	public void rulesCompiledWhenTheDesignerSavesAFormRunWhenThePublishedFormRenders() throws Exception {
		// The published fixture supplies a business object and its table; the rule form reuses its
		// boDefID and table so its rules can read the order row.
		FormFixture order = FormFixture.publish();
		String name = order.name + "rules";
		// Three rule kinds sit in this XML: a default value for customer built from the ID form
		// variable, a lostFocus validation on customer, and an anchor href formula. The 【…】
		// brackets name variables and fields in rule syntax. The &amp; in alerttext is checked at
		// the end to survive into the rule XML.
		String formXml = "<form name=\"" + name + "\" kpid=\"f1\" kpname=\"order\" width=\"600\" height=\"200\">"
				+ "<formVariable name=\"ID\" label=\"Order id\" paramtype=\"String\"/>"
				+ "<cssLink uri=\"'css/order.css'\"/>"
				+ "<section kpid=\"s1\" name=\"head\" width=\"580\" height=\"120\">"
				+ "<textInput kpid=\"i1\" name=\"customer\" kpname=\"order/customer\" width=\"200\" height=\"22\" defaultvalueid=\"dv1\""
				+ " defaultvalue=\"'C-' + 【Order id】\"><validation id=\"v1\" validateevent=\"lostFocus\" alertposition=\"dialog\""
				+ " alerttitle=\"Customer\" alerttext=\"Customer &amp; id required\" rulecontent=\"【Order/Customer】 != ''\"/></textInput>"
				+ "<anchor kpid=\"a1\" name=\"link\" formulaId=\"fx1\" href=\"'order.jsp?id=' + 【Order id】\" target=\"_blank\" text=\"Open\"/>"
				+ "</section></form>";
		// designForm makes the design row with placeholder XML; saveFormDef replaces it and
		// compiles the rules, answering "1" on success.
		String form = String.valueOf(MetadataRows.designForm(name, "1", 1, order.boDefID, "<form/>"));
		JspDbServices designer = new JspDbServices();
		assertEquals("1", designer.saveFormDef(form, String.valueOf(order.boDefID), formXml, "default"));
		IFormTemplateOperation templates = DAOFactory.getInstance().getFormTemplateOperation();
		// Each move is expected to copy exactly one row, test library first and runtime library
		// second.
		assertEquals(1, templates.moveToTestdb(form));
		assertEquals(1, templates.moveToRuntimeLib(form));

		// order 42 has no customer yet, so the default-value rule fills it
		TestDb.update("INSERT INTO " + order.table + " (ID) VALUES (42)");
		// With ID=42 the default-value rule gives 'C-' + 42 = C-42, and the anchor formula gives
		// order.jsp?id=42. The css link is prefixed with the /bfs context path passed to
		// createOrShowFormInst.
		Map params = new HashMap();
		params.put("ID", "42");
		String html = new FormEngineImpl().createOrShowFormInst(name, params, "/bfs");
		assertTrue(html, html.contains(" value='C-42'/>"));
		assertTrue(html, html.contains(" href=\"order.jsp?id=42\">Open</a>"));
		assertTrue(html, html.contains("href=\"/bfs/css/order.css\""));
		// The css link expression runs in Rhino, and the render must exit any Context it entered
		// on this thread.
		assertNull("the style sheet script leaves no Rhino context on the thread", org.mozilla.javascript.Context.getCurrentContext());
		// getFormRuleXML returns the rules stored for the form; the validation appears as a
		// jsValidate rule keyed by its id v1, with its alert text still escaped.
		assertTrue(designer.getFormRuleXML(form), designer.getFormRuleXML(form).contains("<rule name=\"jsValidate\" id=\"v1\""));
		assertTrue(designer.getFormRuleXML(form), designer.getFormRuleXML(form).contains("<content name=\"Customer &amp; id required\"/>"));
	}

	@Test
	public void onlyJavaRuleTypesRunAndAMissingRuleIsAnEvalError() throws Exception {
		// An empty variable map is enough because no rule is expected to be found, and TestDb.key
		// hands out a FORMDEFID that no rule row uses.
		EvalContext context = new EvalContext(new HashMap());
		int form = TestDb.key("FORMDEFID");
		// A jsCal rule answers null without any lookup, while defaultValueCal goes to the rule
		// table and fails when no row is there.
		assertNull(RuleRunManagerCore.execute(form, "none", context, "jsCal"));
		try {
			RuleRunManagerCore.execute(form, "none", context, "defaultValueCal");
			fail("a rule with no row ran");
		} catch (EvalException e) {
			// the rule table has no row for it
		}
		// RunObjectManager.execute is the form-side entry point and must surface the same
		// EvalException.
		try {
			RunObjectManager.execute(form, "none", context, "defaultValueCal");
			fail("a rule with no row ran from the form");
		} catch (EvalException e) {
			// as above, and not a NullPointerException from logging the missing rule
		}
	}
}
