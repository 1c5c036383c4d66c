package com.kp.metadata.validation.dataStruct;

/**
 * Plain holder of one formula rule. Every field starts null, and the setters store values
 * unchecked.
 */
public class RuleFormula {

	private String ruleId;

	private String ruleContent;

	private String formDefName;

	public String getRuleId() {
		return ruleId;
	}

	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}

	public String getRuleContent() {
		return ruleContent;
	}

	public void setRuleContent(String ruleContent) {
		this.ruleContent = ruleContent;
	}

	public String getFormDefName() {
		return formDefName;
	}

	public void setFormDefName(String formDefName) {
		this.formDefName = formDefName;
	}
}
