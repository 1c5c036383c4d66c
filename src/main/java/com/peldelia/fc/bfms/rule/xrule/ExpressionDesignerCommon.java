/*
 * Generates Java source for a class implementing IExpressionEvaluator, whose eval returns the
 * given expression as text through String.valueOf. The expression is pasted in verbatim, so it
 * must compile against an EvalContext variable named context.
 */
package com.peldelia.fc.bfms.rule.xrule;

public class ExpressionDesignerCommon {

	public static String defineSimple(String className, String simpleExpr) {
		StringBuffer buf = new StringBuffer();
		buf.append("import com.peldelia.fc.bfms.rule.xrule.*;\n");
		buf.append("public class " + className
				+ " implements IExpressionEvaluator{\n");
		buf
				.append(" public String eval( EvalContext context ) throws Exception {\n");
		buf.append("  return String.valueOf( " + simpleExpr + " );\n");
		buf.append(" }\n");
		buf.append("}");
		return buf.toString();
	}

}
