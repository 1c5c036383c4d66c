/*
 * Holds one rule bound to a control by kpId and kpName, with its id, event and action text plus
 * four parameter lists. Each list starts empty, its getter returns the stored list itself, and its
 * setter replaces it outright, so callers may fill the lists in place.
 */
package com.kp.metadata.validation.dataStruct;

import java.util.ArrayList;
import java.util.List;

public class RuleAjaxCal {
	private String ruleId;
	private String ruleEvent;
	private String ruleAction;
	private String kpId;
	private String kpName;
	/**
	 * Input definitions and inputs, then output definitions and outputs, kept as separate untyped
	 * lists; nothing here keeps a definition list and its value list the same length.
	 */
	private List param_in_def = new ArrayList();
	private List param_in = new ArrayList();
	private List param_out_def = new ArrayList();
	private List param_out = new ArrayList();
	public String getKpId() {
		return kpId;
	}
	public String getKpName() {
		return kpName;
	}
	public List getParam_in() {
		return param_in;
	}
	public List getParam_in_def() {
		return param_in_def;
	}
	public List getParam_out() {
		return param_out;
	}
	public List getParam_out_def() {
		return param_out_def;
	}
	public String getRuleAction() {
		return ruleAction;
	}
	public String getRuleEvent() {
		return ruleEvent;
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
	public void setParam_in(List param_in) {
		this.param_in = param_in;
	}
	public void setParam_in_def(List param_in_def) {
		this.param_in_def = param_in_def;
	}
	public void setParam_out(List param_out) {
		this.param_out = param_out;
	}
	public void setParam_out_def(List param_out_def) {
		this.param_out_def = param_out_def;
	}
	public void setRuleAction(String ruleAction) {
		this.ruleAction = ruleAction;
	}
	public void setRuleEvent(String ruleEvent) {
		this.ruleEvent = ruleEvent;
	}
	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}
}
