/*
 * Generates Java source for a class whose eval returns the given expression as a boolean, pasted
 * verbatim inside parentheses. Unlike the common generator, the class implements no interface.
 */
package com.peldelia.fc.bfms.rule.xrule;

public class ExpressionDesignerCondition {

	public static String defineSimple(String className, String simpleExpr) {
		StringBuffer buf = new StringBuffer();
		buf.append("import com.peldelia.fc.bfms.rule.xrule.*;\n");
		buf.append("public class " + className + " {\n");
		buf.append(" public boolean eval( EvalContext context ) throws Exception {\n");
		buf.append("  return (" + simpleExpr + ");\n");
		buf.append(" }\n");
		buf.append("}");
		return buf.toString();
	}

}
