/*
 * Fills in default values on a BoData from the form's default-value rules. For each rule it
 * fetches every property value under the rule's full name and, for each one still null or empty,
 * runs the rule through RunObjectManager and writes the result back. The two methods are identical
 * except that the test variant calls executeTest instead of execute.
 */
package com.peldelia.fc.forminst.manager;

import com.kp.formdata.bo.impl.BoData;
import com.kp.formdata.bo.impl.PropertyData;
import com.kp.metadata.form.impl.Form;
import com.kp.metadata.validation.dataStruct.RuleDefaultValueCal;
import com.peldelia.fc.bfms.rule.xrule.EvalContext;
import com.peldelia.fc.bfms.rule.xrule.EvalException;
import com.peldelia.fc.bfms.run.RunObjectManager;
import com.peldelia.fc.common.RuleCommon;

import java.util.HashMap;
import java.util.List;

/**
 * @Description: DefaultValueCaller. 实现如何获取表单定义的动态默认值的规则,并且设置BoData的相关值
 * 
 */
public class DefaultValueCaller {

	public static void callDefaultValueRules(BoData boData, HashMap dataMap,
			Form form) {

		List dRules = form.getRuleDefaultValueList();

		// Built once from dataMap and reused for every rule and every value, so all evaluations in
		// one call share the same context.
		EvalContext context = new EvalContext(dataMap);

		for (int i = 0; dRules != null && i < dRules.size(); i++) {

			RuleDefaultValueCal ruleDefaultValueCal = (RuleDefaultValueCal) dRules
					.get(i);

			String kpname = ruleDefaultValueCal.getKpName();
			String ruleid = ruleDefaultValueCal.getRuleId();

			List propDatas = boData.getAllValuesByFullName(kpname);

			// 只为尚未赋值的属性计算默认值
			for (int j = 0; propDatas != null && j < propDatas.size(); j++) {

				PropertyData pd = (PropertyData) propDatas.get(j);

				// equalsIgnoreCase against an empty string matches only the empty string, so
				// whitespace-only values count as set and are kept.
				if (null == pd.getValue() || "".equalsIgnoreCase(pd.getValue())) {
					try {
						// The rule runs once per empty value, so a name with three empty values
						// triggers three separate executions.
						String defv = RunObjectManager.execute(form
								.getFormdefid(), ruleid, context,
								RuleCommon.RuleForJava_Common);

						pd.setValue(defv);
					} catch (EvalException e) {
						// A failing rule is printed and skipped, leaving that value unchanged
						// while the loop continues with the rest.
						e.printStackTrace();
					}
				}

			}

		}
	}
	
	/**
	 * Same loop as callDefaultValueRules, but evaluation goes through
	 * RunObjectManager.executeTest.
	 */
	public static void callDefaultValueRulesTest(BoData boData, HashMap dataMap,
			Form form) {

		List dRules = form.getRuleDefaultValueList();

		EvalContext context = new EvalContext(dataMap);

		for (int i = 0; dRules != null && i < dRules.size(); i++) {

			RuleDefaultValueCal ruleDefaultValueCal = (RuleDefaultValueCal) dRules
					.get(i);

			String kpname = ruleDefaultValueCal.getKpName();
			String ruleid = ruleDefaultValueCal.getRuleId();

			List propDatas = boData.getAllValuesByFullName(kpname);

			// 只为尚未赋值的属性计算默认值
			for (int j = 0; propDatas != null && j < propDatas.size(); j++) {

				PropertyData pd = (PropertyData) propDatas.get(j);

				if (null == pd.getValue() || "".equalsIgnoreCase(pd.getValue())) {
					try {
						String defv = RunObjectManager.executeTest(form
								.getFormdefid(), ruleid, context,
								RuleCommon.RuleForJava_Common);

						pd.setValue(defv);
					} catch (EvalException e) {
						e.printStackTrace();
					}
				}

			}

		}
	}

}
