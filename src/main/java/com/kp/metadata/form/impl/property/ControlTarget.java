package com.kp.metadata.form.impl.property;

/**
 * Target of a control rule: types lists the actions joined with '/' (readonly, hidden, ... or
 * value), kpid/kpName/controlName identify the control, expression is the value expression of a
 * value target.
 */
public class ControlTarget {

	private String id;

	private String kpid;

	private String kpName;

	private String controlName;

	private String types;

	private String expression;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKpid() {
		return kpid;
	}

	public void setKpid(String kpid) {
		this.kpid = kpid;
	}

	public String getKpName() {
		return kpName;
	}

	public void setKpName(String kpName) {
		this.kpName = kpName;
	}

	public String getControlName() {
		return controlName;
	}

	public void setControlName(String controlName) {
		this.controlName = controlName;
	}

	public String getTypes() {
		return types;
	}

	public void setTypes(String types) {
		this.types = types;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}
}
