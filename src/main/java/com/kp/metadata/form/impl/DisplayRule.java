package com.kp.metadata.form.impl;

/**
 * How a merge rule shows the merged rows: type is first, last or formula
 * (EngineConstants.MERGE_TYPE_*); formula is used with type formula.
 */
public class DisplayRule {

	private String type;

	private Formula formula;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Formula getFormula() {
		return formula;
	}

	public void setFormula(Formula formula) {
		this.formula = formula;
	}
}
