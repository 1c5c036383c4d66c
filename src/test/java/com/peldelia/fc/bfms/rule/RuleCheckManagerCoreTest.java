package com.peldelia.fc.bfms.rule;

import static com.peldelia.fc.bfms.TestDb.key;
import static com.peldelia.fc.bfms.TestDb.unique;
import static com.peldelia.fc.bfms.TestDb.update;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.peldelia.fc.bfms.ConsoleTestSupport;
import com.peldelia.fc.bfms.FormFixture;
import com.peldelia.fc.bfms.MetadataRows;
import com.peldelia.fc.bfms.WebTestServer.Browser;
import com.peldelia.fc.bfms.server.api.impl.JspDbServices;

/**
 * The designer's rule check: the rule's names are translated, the rule is type-checked, turned
 * into Java and compiled; the answer is "1" or the error text of the first stage that fails.
 * Rule types pick the kind: defaultValueCal is Java common, jsCal JS common, jsValidate JS
 * condition.
 */
public class RuleCheckManagerCoreTest {
	private static final String SERVICE = "/bfsconsole/designer/service.jsp";

	/** A new namespace with two local variables: 年龄+id (integer age+id) and 名字+id (text name+id). */
	private static int nameSpaceWithVars() throws Exception {
		int ns = MetadataRows.nameSpace(unique("rules"));
		String sql = "INSERT INTO BFS_BFMS_VARS (VARID,VARNAME,VARCHNAME,VARTYPE,REFLECTOR,NAMESPCEID,PARAMS) VALUES (?,?,?,?,?,?,?)";
		update(sql, key("VARID"), "age" + ns, "年龄" + ns, 1, "", ns, "DATATYPE_INTEGER");
		update(sql, key("VARID"), "name" + ns, "名字" + ns, 1, "", ns, "DATATYPE_STRING");
		return ns;
	}

	@Test
	public void designerEndpointChecksARuleAndAnswersTheErrorOfAMalformedOne() throws Exception {
		int ns = nameSpaceWithVars();
		Browser designer = ConsoleTestSupport.admin();
		String rule = "【年龄" + ns + "】 >= 18 && 【名字" + ns + "】 == \"Tom\"";
		assertEquals("1", designer.post(SERVICE, "method", "checkRule", "arg0", "0", "arg1", String.valueOf(ns), "arg2", rule,
				"arg3", "", "arg4", "defaultValueCal", "arg5", ""));
		assertEquals("Error occurs while compiling rule", designer.post(SERVICE, "method", "checkRule", "arg0", "0",
				"arg1", String.valueOf(ns), "arg2", "【年龄" + ns + "】 >=", "arg3", "", "arg4", "defaultValueCal", "arg5", ""));
	}

	@Test
	public void eachKindOfRulePassesWithVariablesAndBoProperties() throws Exception {
		int ns = nameSpaceWithVars();
		String n = String.valueOf(ns);
		String bo = String.valueOf(MetadataRows.bo(unique("bo"), ns, FormFixture.BO_XML, ""));
		String age = "【年龄" + ns + "】";
		String name = "【名字" + ns + "】";
		JspDbServices designer = new JspDbServices();
		assertEquals("1", designer.checkRule("0", n, age + " * 2 + 【Order/Id】", bo, "defaultValueCal", ""));
		assertEquals("1", designer.checkRule("0", n, "【Order/Customer】 != " + name, bo, "jsCal", ""));
		assertEquals("1", designer.checkRule("0", n, age + " > 3 || 【Order/Id】 == 0", bo, "jsValidate", ""));
		// JS rules may call the registered JS functions, whatever type those return
		String tag = unique("tag");
		String twice = unique("twice");
		String fun = "INSERT INTO BFS_BFMS_FUNS VALUES (?,?,?,?,?,?,?,?)";
		update(fun, key("VARID"), tag, tag, "js", "1", "d", "v:DATATYPE_STRING:in,r:DATATYPE_STRING:out", "0");
		update(fun, key("VARID"), twice, twice, "js", "1", "d", "v:DATATYPE_INTEGER:in,r:DATATYPE_INTEGER:out", "0");
		assertEquals("1", designer.checkRule("0", n, tag + "(【Order/Customer】) + \"!\"", bo, "jsCal", ""));
		assertEquals("1", designer.checkRule("0", n, twice + "(【Order/Id】) > 3", bo, "jsValidate", ""));
		// no rule type names the Java condition kind
		assertEquals("1", RuleCheckManagerCore.checkRuleForJavaCondition(ns, age + " <= 【Order/Id】", bo, ""));
		// the BO of a sub-form comes from its published definition
		String subForm = unique("rulesub");
		MetadataRows.publishedForm(subForm, 1, Integer.parseInt(bo), "<form name=\"" + subForm + "\" kpid=\"f1\" kpname=\"order\"/>",
				FormFixture.BO_XML, "");
		assertEquals("1", designer.checkRule("0", n, "【Order/Id】 + 1", "", "defaultValueCal", subForm));
	}

	@Test
	public void eachStageOfTheCheckAnswersItsOwnError() throws Exception {
		int ns = nameSpaceWithVars();
		String n = String.valueOf(ns);
		String age = "【年龄" + ns + "】";
		String name = "【名字" + ns + "】";
		String[][] rows = {
				// rule, rule type, answer
				{ age + " *", "jsValidate", "Error occurs while validating rule" },
				{ "if (" + age + " > 1) " + name + " = 'a'", "jsCal", "Error occurs while compiling rule" },
				{ name + " * 2", "defaultValueCal", "Left value(变量:" + name + ") and right value(2) cannot use * operator\n" },
				{ name + " + 1 > 2", "defaultValueCal", "Compile error" },
				{ name + " = 'a'", "jsCal", "Compile error" },
				{ age + " + 3", "jsValidate", "Not a logical expression." } };
		JspDbServices designer = new JspDbServices();
		for (int i = 0; i < rows.length; i++) {
			assertEquals(rows[i][0], rows[i][2], designer.checkRule("0", n, rows[i][0], "", rows[i][1], ""));
		}
		assertEquals("Compile error", RuleCheckManagerCore.checkRuleForJavaCondition(ns, age + " + 3", "", ""));
		assertEquals("Error occurs while compiling rule", designer.checkRule("0", n, age + " + 3", "x", "defaultValueCal", ""));
	}
}
