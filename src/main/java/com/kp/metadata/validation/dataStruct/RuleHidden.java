/*
 * Holds a rule id and rule text for one control identified by kpId and kpName; all four are plain
 * strings, null until set, and the setters do no checks.
 */
package com.kp.metadata.validation.dataStruct;

public class RuleHidden {
	private String kpId;
	private String kpName;
	private String ruleId;
	private String ruleContent;
	public String getKpId() {
		return kpId;
	}
	public String getKpName() {
		return kpName;
	}
	public String getRuleContent() {
		return ruleContent;
	}
	public String getRuleId() {
		return ruleId;
	}
	public void setKpId(String kpId) {
		this.kpId = kpId;
	}
	public void setKpName(String kpName) {
		this.kpName = kpName;
	}
	public void setRuleContent(String ruleContent) {
		this.ruleContent = ruleContent;
	}
	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}
}
