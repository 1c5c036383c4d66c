/*
 * Holds one validation rule: an id, the alert position, title and text, the validation event, the
 * rule text and a list of ComplexExpression items. The expression list can only be added to here.
 * getRulecontent and getComplexExp both return ruleContent.
 */
package com.kp.metadata.validation;

import com.kp.metadata.bo.impl.ComplexExpression;

import java.util.ArrayList;
import java.util.List;

public class Validation {
	private String id;


	private String alertposition;

	private String alerttitle;

	private String alerttext;

	private String validateevent;

	private List expressions = new ArrayList();
	
	private String ruleContent;

	/**
	 * Text values named for alert positions and validation events; the setters accept any string
	 * and do not compare it against these constants.
	 */
	public static final String ALERT_DIALOG = "dialog";

	public static final String ALERT_HEADER = "header";

	public static final String EVENT_LOST_FOCUS = "lostFocus";

	public static final String EVENT_BEFORE_COMMIT = "beforeCommit";
	
	public String getRulecontent() {
		return ruleContent;
	}

	public void setRulecontent(String rulecontent) {
		this.ruleContent = rulecontent;
	}

	public String getAlertposition() {
		return alertposition;
	}

	public void setAlertposition(String alertposition) {
		this.alertposition = alertposition;
	}

	public String getAlerttext() {
		return alerttext;
	}

	public void setAlerttext(String alerttext) {
		this.alerttext = alerttext;
	}

	public String getAlerttitle() {
		return alerttitle;
	}

	public void setAlerttitle(String alerttitle) {
		this.alerttitle = alerttitle;
	}

	public void addExpression(ComplexExpression expression) {
		expressions.add(expression);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValidateevent() {
		return validateevent;
	}

	public void setValidateevent(String validateevent) {
		this.validateevent = validateevent;
	}
	
	public String getComplexExp(){
		return this.ruleContent;
	}
}
