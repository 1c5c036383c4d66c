/*
 * Holds a rule for one control, kpId and kpName, with its id, text and event, plus rulePosition,
 * alertTitle and alertText. These mirror the alert fields of Validation but are kept as separate
 * strings, and nothing here copies values between the two classes.
 */
package com.kp.metadata.validation.dataStruct;

public class RuleJsValidate {
	private String kpId;
	private String kpName;
	private String ruleId;
	private String ruleContent;
	private String ruleEvent;
	private String rulePosition;
	private String alertTitle;
	private String alertText;
	public String getAlertText() {
		return alertText;
	}
	public String getAlertTitle() {
		return alertTitle;
	}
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
	public String getRulePosition() {
		return rulePosition;
	}
	public void setAlertText(String alertText) {
		this.alertText = alertText;
	}
	public void setAlertTitle(String alertTitle) {
		this.alertTitle = alertTitle;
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
	public void setRulePosition(String rulePosition) {
		this.rulePosition = rulePosition;
	}
}
