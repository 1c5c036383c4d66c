/*
 * Holds a rule's id, event and text for a source control given by kpId and kpName, and the name of
 * a target control in targetKpName. All six fields are plain strings, null until set, and the
 * setters do no checks.
 */
package com.kp.metadata.validation.dataStruct;

public class RuleJsCal {
	private String kpId;
	private String kpName;
	private String ruleId;
	private String ruleContent;
	private String ruleEvent;
	private String targetKpName;
	public String getKpId() {
		return kpId;
	}
	public String getKpName() {
		return kpName;
	}
	public String getRuleContent() {
		return ruleContent;
	}
	public String getRuleEvent() {
		return ruleEvent;
	}
	public String getRuleId() {
		return ruleId;
	}
	public String getTargetKpName() {
		return targetKpName;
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
	public void setRuleEvent(String ruleEvent) {
		this.ruleEvent = ruleEvent;
	}
	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}
	public void setTargetKpName(String targetKpName) {
		this.targetKpName = targetKpName;
	}
}
