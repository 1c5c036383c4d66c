package com.kp.metadata.form.impl;

/**
 * Parameter declared by a form template (Form.addParam): name is the key looked up in the
 * request parameters, label the display name, paramtype the business type of the value.
 */
public class FormVariable {

	private String name;

	private String label;

	private String paramtype;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getParamtype() {
		return paramtype;
	}

	public void setParamtype(String paramtype) {
		this.paramtype = paramtype;
	}
}
