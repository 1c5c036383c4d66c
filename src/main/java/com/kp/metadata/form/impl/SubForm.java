/*
 * Holds a form's id and name together with three Formula objects for grouping, sorting and the
 * relation between groups. Access is only through plain getters and setters, which store whatever
 * they are given without checks.
 */
package com.kp.metadata.form.impl;

/**
 * 存表样的分组、排序、组间关系
 */
public class SubForm {
	private String id;
	private Formula formula_group;        //表样的分组条件
	private Formula formula_sort;         //表样的排序 
	private Formula formula_groupBetween; //表样的组间关系
	private String formName;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public Formula getFormula_group() {
		return formula_group;
	}
	public void setFormula_group(Formula formulaGroup) {
		formula_group = formulaGroup;
	}
	public Formula getFormula_sort() {
		return formula_sort;
	}
	public void setFormula_sort(Formula formulaSort) {
		formula_sort = formulaSort;
	}
	public Formula getFormula_groupBetween() {
		return formula_groupBetween;
	}
	public void setFormula_groupBetween(Formula formulaGroupBetween) {
		formula_groupBetween = formulaGroupBetween;
	}
	public String getFormName() {
		return formName;
	}
	public void setFormName(String formName) {
		this.formName = formName;
	}
	
	
}
