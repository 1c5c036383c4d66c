package com.kp.metadata.form.impl;

/**
 * Rule formula of a frame layout (grouping, sorting, merging): id is the rule id, expr the rule
 * text, formdefname the form definition it belongs to (stamped by its owner).
 */
public class Formula {

	private String id;

	private String expr;

	private String formdefname;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getExpr() {
		return expr;
	}

	public void setExpr(String expr) {
		this.expr = expr;
	}

	public String getFormdefname() {
		return formdefname;
	}

	public void setFormdefname(String formdefname) {
		this.formdefname = formdefname;
	}
}
