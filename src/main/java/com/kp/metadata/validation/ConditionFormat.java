/*
 * Holds one condition-format definition: id, name, source and event text, a rule text, a target
 * object and a list of ComplexExpression items added one at a time. The rule text and the
 * expression list are independent of each other; getComplexExp returns rulecontent, not anything
 * built from the expressions.
 */
package com.kp.metadata.validation;

import com.kp.metadata.bo.impl.ComplexExpression;

import java.util.ArrayList;
import java.util.List;

public class ConditionFormat {
	private String id;

	private String name;

	private String source;

	private String event;
	
	
	private String rulecontent;
		
	private ConditionFormat_Target conditionFormat_Target;

	/**
	 * Starts as an empty list so addExpression works without setup; setExpressions replaces it,
	 * and if null is passed there the next addExpression throws.
	 */
	private List expressions = new ArrayList();

	public void addExpression(ComplexExpression expression) {
		expressions.add(expression);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public ConditionFormat_Target getConditionFormat_Target() {
		return conditionFormat_Target;
	}

	public String getEvent() {
		return event;
	}

	public List getExpressions() {
		return expressions;
	}

	public String getName() {
		return name;
	}

	public String getSource() {
		return source;
	}

	public void setConditionFormat_Target(
			ConditionFormat_Target conditionFormat_Target) {
		this.conditionFormat_Target = conditionFormat_Target;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public void setExpressions(List expressions) {
		this.expressions = expressions;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSource(String source) {
		this.source = source;
	}
	public String getRulecontent() {
		return rulecontent;
	}
	public void setRulecontent(String rulecontent) {
		this.rulecontent = rulecontent;
	}

	/**
	 * Returns the same field as getRulecontent.
	 */
	public String getComplexExp(){
		return this.rulecontent;
	}
}
