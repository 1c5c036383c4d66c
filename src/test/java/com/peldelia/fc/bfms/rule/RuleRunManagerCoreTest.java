package com.peldelia.fc.bfms.rule;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.junit.Test;

import com.peldelia.fc.bfms.rule.expr.RouteRuleExpression;
import com.peldelia.fc.bfms.rule.xrule.EvalContext;
import com.peldelia.fc.bfms.rule.xrule.EvalException;
import com.peldelia.fc.bfms.rule.xrule.ExprHelper;
import com.peldelia.fc.bfms.rule.xrule.ExpressionDesignerCommon;
import com.peldelia.fc.bfms.server.api.impl.FormEngineImpl;
import com.peldelia.fc.common.CompileManager;
import com.peldelia.fc.common.RuleCommon;

/**
 * Rules at run time: a compiled rule loaded from the rule table (BFS_BFMS_CLASS) through
 * CompileClassLoader, and a default-value rule run by Rhino, while a form renders.
 */
public class RuleRunManagerCoreTest {

	@Test
	public void aFormRendersTheValuesItsRulesSet() throws Exception {
		String table = "RULERUN" + RuleRows.key("FORMDEFID");
		RuleRows.update("CREATE TABLE " + table + " (ID INT NOT NULL, CUSTOMER VARCHAR(100), PRIMARY KEY (ID))");
		String dbBoXml = "<dbbo><ermodel><entity name=\"" + table + "\" tablename=\"" + table + "\" isTop=\"true\">"
				+ "<field name=\"ID\" dataType=\"2\" isKey=\"true\" isBoProp=\"true\"/><field name=\"CUSTOMER\" dataType=\"0\" isBoProp=\"true\"/>"
				+ "</entity></ermodel><maps><map property=\"order/id\" field=\"" + table + "/ID\"/>"
				+ "<map property=\"order/customer\" field=\"" + table + "/CUSTOMER\"/></maps></dbbo>";
		String name = table.toLowerCase();
		String href = "'order.jsp?id=' + 【Order id】";
		String formXml = "<form name=\"" + name + "\" kpid=\"f1\" kpname=\"order\" width=\"600\" height=\"200\">"
				+ "<formVariable name=\"ID\" label=\"Order id\" paramtype=\"String\"/>"
				+ "<section kpid=\"s1\" name=\"head\" width=\"580\" height=\"120\">"
				+ "<textInput kpid=\"i1\" name=\"customer\" kpname=\"order/customer\" width=\"200\" height=\"22\" defaultvalueid=\"dv1\""
				+ " defaultvalue=\"return 'C-' + 【Order id】;\"/>"
				+ "<anchor kpid=\"a1\" name=\"link\" formulaId=\"fx1\" href=\"" + href + "\" target=\"_blank\" text=\"Open\"/>"
				+ "</section></form>";
		int form = RuleRows.publishedForm(name, formXml, 0, RuleRows.BO_XML, dbBoXml);

		// the anchor's formula compiled the way the rule save does it, as the rule table holds it
		Hashtable tranlist = new Hashtable();
		tranlist.put("Order id", new String[] { "Order id", "ID", "53", "1" });
		String java = new RouteRuleExpression(RuleCommon.convertBizToLogic(href, tranlist)).translate(RuleCommon.RuleForJava_Common,
				tranlist, new Hashtable());
		String className = ExprHelper.getClassName(form + "_fx1", RuleCommon.RuleForJava_Common);
		String source = ExpressionDesignerCommon.defineSimple(className, java);
		RuleRows.update("INSERT INTO BFS_BFMS_CLASS (ID,FORMID,RULEID,CLASSNAME,JAVASRC,JAVABIN) VALUES (?,?,?,?,?,?)", form + "_fx1", form,
				"fx1", className, source, CompileManager.compileJava(className, source));

		Map params = new HashMap();
		params.put("ID", "42");
		String html = new FormEngineImpl().createOrShowFormInst(name, params, "/bfs");
		assertTrue(html, html.contains(" value='C-42'/>"));
		assertTrue(html, html.contains(" href=order.jsp?id=42>Open</a>"));
	}

	@Test
	public void onlyJavaRuleTypesRunAndAMissingRuleIsAnEvalError() throws Exception {
		EvalContext context = new EvalContext(new HashMap());
		int form = RuleRows.key("FORMDEFID");
		assertNull(RuleRunManagerCore.execute(form, "none", context, "jsCal"));
		try {
			RuleRunManagerCore.execute(form, "none", context, "defaultValueCal");
			fail("a rule with no row ran");
		} catch (EvalException e) {
			// the rule table has no row for it
		}
	}
}
