/*
 * Contract for the classes that ExpressionDesignerCommon generates: evaluate against a context and
 * return the result as text.
 */
package com.peldelia.fc.bfms.rule.xrule;

public interface IExpressionEvaluator {
	public String eval(EvalContext context) throws Exception;
}
