/*
 * Holds a rule that links one control, given by kpId and kpName, to the control in targetKpId,
 * together with its event, id and rule text. dealToWork starts as an empty list that getDealToWork
 * returns by reference, so items can be added through it, while setDealToWork swaps in another
 * list.
 */
package com.kp.metadata.validation.dataStruct;

import java.util.ArrayList;
import java.util.List;

public class RuleFaceChange {
	private String kpId;
	private String kpName;
	private String targetKpId;
	private List dealToWork = new ArrayList();
	private String ruleEvent;
	private String ruleId;
	private String ruleContent;
	public List getDealToWork() {
		return dealToWork;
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
	public String getTargetKpId() {
		return targetKpId;
	}
	public void setDealToWork(List dealToWork) {
		this.dealToWork = dealToWork;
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
	public void setTargetKpId(String targetKpId) {
		this.targetKpId = targetKpId;
	}
}
