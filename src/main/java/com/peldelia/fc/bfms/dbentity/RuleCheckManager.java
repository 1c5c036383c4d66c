package com.peldelia.fc.bfms.dbentity;

import com.peldelia.fc.bfms.rule.RuleCheckManagerCore;
import com.peldelia.fc.common.RuleCommon;

/**
 * 规则设计-> 内部函数： 规则检查，直接返回检查结果
 * 
 */
public class RuleCheckManager {
	/**
	 * 规则设计-> 内部函数： 规则检查
	 * 
	 * @param formDefID
	 *            单据定义id（未使用）
	 * @param nameSpaceID
	 *            命名空间id
	 * @param ruleContent
	 *            规则内容
	 * @param boDefID
	 *            BO定义ID
	 * @param ruleType
	 *            规则类型
	 * @param formDefName
	 *            单据定义名称
	 * 
	 * @return 规则检查结果串
	 * 
	 */
	public static String checkRule(String formDefID, String nameSpaceID,
			String ruleContent, String boDefID, String ruleType,
			String formDefName) {

		// Nothing here is caught. A non-numeric or null nameSpaceID throws NumberFormatException
		// to the caller, and a null language type fails at the first equals.
		String languageType = RuleCommon.getLanguageType(ruleType);
		int nameSpaceIDInt = Integer.parseInt(nameSpaceID);

		String checkStr = "";
		// Any language type that matches none of the three constants, including an unknown one,
		// falls through to the JS condition check.
		if (languageType.equals(RuleCommon.RuleForJava_Common)) {
			// JavaBean脚本常规规则
			checkStr = RuleCheckManagerCore.checkRuleForJavaCommon(
					nameSpaceIDInt, ruleContent, boDefID, formDefName);
		} else if (languageType.equals(RuleCommon.RuleForJava_Condition)) {
			// JavaBean脚本条件判定规则
			checkStr = RuleCheckManagerCore.checkRuleForJavaCondition(
					nameSpaceIDInt, ruleContent, boDefID, formDefName);
		} else if (languageType.equals(RuleCommon.RuleForJs_Common)) {
			// Js脚本常规规则
			checkStr = RuleCheckManagerCore.checkRuleForJsCommon(
					nameSpaceIDInt, ruleContent, boDefID, formDefName);
		} else {
			// Js脚本条件规则
			checkStr = RuleCheckManagerCore.checkRuleForJsCondition(
					nameSpaceIDInt, ruleContent, boDefID, formDefName);
		}
		return checkStr;
	}

}
