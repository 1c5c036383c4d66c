/*
 * Holds the sub-forms, global settings, order and merge rules of a dynamic area, and turns their
 * formula expressions into RuleFormula objects. addSubForm stamps each sub-form's group,
 * group-between and sort formulas with the sub-form's name before storing it. getAllFormulas later
 * walks the sub-forms, then formGlobal, then each merge rule's sections and display rule, emitting
 * one RuleFormula for each formula that is present. getAllValidations feeds only the formula list.
 */
package com.kp.metadata.form.impl;

import com.kp.metadata.validation.dataStruct.RuleFormula;

import java.util.ArrayList;

public class DynamicArea extends FormComponent {
	/**
	 * Raw list read by getAllFormulas with a cast to SubForm, so it must hold only SubForm
	 * objects. getSubForms returns this same list, so callers can change it directly.
	 */
	java.util.List subForms = new ArrayList(0);

	private FormOrder formOrder;

	private FormGlobal formGlobal;

	private MergeRuleCollection mergeRules;

	public String getMergetype() {
		return mergetype;
	}

	public void setMergetype(String mergetype) {
		this.mergetype = mergetype;
	}

	private String mergetype;

	public FormOrder getFormOrder() {
		return formOrder;
	}

	public void setFormOrder(FormOrder formOrder) {
		this.formOrder = formOrder;
	}

	public FormGlobal getFormGlobal() {
		return formGlobal;
	}

	public void setFormGlobal(FormGlobal formGlobal) {
		this.formGlobal = formGlobal;
	}

	/**
	 * The form name is stamped at insertion, so a formula set on the sub-form after it was added
	 * is not stamped. A null subForm throws NullPointerException here.
	 */
	public void addSubForm(SubForm subForm) {
		if (null != subForm.getFormula_group()) {
			subForm.getFormula_group()
					.setFormdefname(subForm.getFormName());
		}
		if (null != subForm.getFormula_groupBetween()) {
			subForm.getFormula_groupBetween().setFormdefname(
					subForm.getFormName());
		}
		if (null != subForm.getFormula_sort()) {
			subForm.getFormula_sort()
					.setFormdefname(subForm.getFormName());
		}
		subForms.add(subForm);
	}

	public java.util.List getSubForms() {
		return subForms;
	}

	public MergeRuleCollection getMergeRules() {
		return mergeRules;
	}

	public void setMergeRules(MergeRuleCollection mergeRules) {
		this.mergeRules = mergeRules;
	}

	/**
	 * Only ruleFormulaList is touched. Formulas are appended, so calling this twice with the same
	 * list adds each formula twice.
	 */
	public void getAllValidations(java.util.List ruleDefaultValueList,
			java.util.List ruleJsValidateList, 
			java.util.List ruleJsCalList,
			java.util.List ruleFaceChangeList, 
			java.util.List ruleOpenDialogList,
			
			java.util.List ruleAjaxCalList,
			java.util.List ruleAjaxValidateList,
			java.util.List ruleReadonlyValidateList,
			java.util.List ruleHiddenValidateList,
			java.util.List ruleCollapseList,
			java.util.List ruleLinkList, 
			java.util.List ruleFormulaList) {
		ruleFormulaList.addAll(getAllFormulas());
	}

	/**
	 * Order per sub-form is group, sort, then group-between, followed by the global and merge-rule
	 * formulas. For example, two sub-forms each having group and sort formulas, plus one global
	 * group formula, give five entries.
	 */
	public java.util.List getAllFormulas() {
		java.util.List formulaList = new ArrayList(0);

		for (int i = 0; i < subForms.size(); i++) {
			SubForm subForm = (SubForm)subForms.get(i);
			if (null != subForm.getFormula_group()) {
				RuleFormula rule = new RuleFormula();
				rule.setRuleId(subForm.getFormula_group().getId());
				rule.setRuleContent(subForm.getFormula_group().getExpr());
				rule.setFormDefName(subForm.getFormName());
				formulaList.add(rule);
			}
			if (null != subForm.getFormula_sort()) {
				RuleFormula rule = new RuleFormula();
				rule.setRuleId(subForm.getFormula_sort().getId());
				rule.setRuleContent(subForm.getFormula_sort().getExpr());
				rule.setFormDefName(subForm.getFormName());
				formulaList.add(rule);
			}
			if (null != subForm.getFormula_groupBetween()) {
				RuleFormula rule = new RuleFormula();
				rule.setRuleId(subForm.getFormula_groupBetween().getId());
				rule.setRuleContent(subForm.getFormula_groupBetween()
						.getExpr());
				rule.setFormDefName(subForm.getFormName());
				formulaList.add(rule);
			}
		}

		// Global formulas get no form definition name, since they belong to no single sub-form.
		if (null != formGlobal) {
			if (null != formGlobal.getFormula_group()) {
				RuleFormula rule = new RuleFormula();
				rule.setRuleId(formGlobal.getFormula_group().getId());
				rule.setRuleContent(formGlobal.getFormula_group().getExpr());
				formulaList.add(rule);
			}
			if (null != formGlobal.getFormula_groupBetween()) {
				RuleFormula rule = new RuleFormula();
				rule.setRuleId(formGlobal.getFormula_groupBetween().getId());
				rule.setRuleContent(formGlobal.getFormula_groupBetween()
						.getExpr());
				formulaList.add(rule);
			}
			if (null != formGlobal.getFormula_sort()) {
				RuleFormula rule = new RuleFormula();
				rule.setRuleId(formGlobal.getFormula_sort().getId());
				rule.setRuleContent(formGlobal.getFormula_sort().getExpr());
				formulaList.add(rule);
			}
		}
		
		// Each merge rule contributes its non-null sections' formulas, named after the section's
		// form, then its display rule formula with no form name. Elements are cast to MergeRule
		// and MergeSection, and getSections must not return null.
		if(null != mergeRules){
			for(int i=0; i<mergeRules.getMergeRules().size(); i++){
			  MergeRule mrule = (MergeRule)mergeRules.getMergeRules().get(i);
			  for(int j=0; j<mrule.getSections().size(); j++){
			    MergeSection section = (MergeSection)mrule.getSections().get(j);
			    if(null != section && null != section.getFormula()){
			      RuleFormula rule = new RuleFormula();
			      rule.setRuleId(section.getFormula().getId());
			      rule.setRuleContent(section.getFormula().getExpr());
			      rule.setFormDefName(section.getFormName());
			      formulaList.add(rule);
			    }
			  }
			  if(null != mrule.getDisplayRule() 
			      && null != mrule.getDisplayRule().getFormula()){
			    RuleFormula rule = new RuleFormula();
			    rule.setRuleId(mrule.getDisplayRule().getFormula().getId());
			    rule.setRuleContent(mrule.getDisplayRule().getFormula().getExpr());
			    formulaList.add(rule);
			  }
			}
		}
		return formulaList;
	}
}
