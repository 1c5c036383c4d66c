package com.kp.metadata.form.impl;

/**
 * One section taken into a merge rule: sectionId is the name of a Section of the sub-form
 * formName, formula (may be null) decides when it is merged.
 */
public class MergeSection {

	private String sectionId;

	private String formName;

	private Formula formula;

	public String getSectionId() {
		return sectionId;
	}

	public void setSectionId(String sectionId) {
		this.sectionId = sectionId;
	}

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public Formula getFormula() {
		return formula;
	}

	public void setFormula(Formula formula) {
		this.formula = formula;
	}
}
