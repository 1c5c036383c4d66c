/*
 * Prefixes the language type, so ("Rule1", "java") gives "java_Rule1".
 */
package com.peldelia.fc.bfms.rule.xrule;

public class ExprHelper {

	public static String getClassName(String _className, String languageType) {
		return languageType + "_" + _className;
	}

}
