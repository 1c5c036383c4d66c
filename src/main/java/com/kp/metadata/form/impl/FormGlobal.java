/*
 * Holds three Formula objects, described in their field comments as the group rule, the in-group
 * sort rule and the between-group sort rule, plus one extra string. Access goes only through plain
 * getters and setters that do no checking, so any value, null included, is stored and returned
 * exactly as given.
 */
package com.kp.metadata.form.impl;

/**
 * FormGlobal
 */
public class FormGlobal {

    private Formula formula_group; // 分组规则

    private Formula formula_sort; // 分组排序规则

    private Formula formula_groupBetween; // 分组间排序规则

    /**
     * Unlike the three rule fields, this one is kept as plain text rather than as a Formula
     * object.
     */
    private String fun_groupbetween;

    /**
     * getFun_groupbetween
     * 
     * @return String
     */
    public String getFun_groupbetween() {
        return fun_groupbetween;
    }

    /**
     * setFun_groupbetween
     * 
     * @param fun_groupbetween
     */
    public void setFun_groupbetween(String fun_groupbetween) {
        this.fun_groupbetween = fun_groupbetween;
    }

    /**
     * getFormula_group
     * 
     * @return Formula
     */
    public Formula getFormula_group() {
        return formula_group;
    }

    /**
     * setFormula_group
     * 
     * @param formula_group
     */
    public void setFormula_group(Formula formula_group) {
        this.formula_group = formula_group;
    }

    /**
     * getFormula_sort
     * 
     * @return Formula
     */
    public Formula getFormula_sort() {
        return formula_sort;
    }

    /**
     * setFormula_sort
     * 
     * @param formula_sort
     */
    public void setFormula_sort(Formula formula_sort) {
        this.formula_sort = formula_sort;
    }

    /**
     * getFormula_groupBetween
     * 
     * @return Formula
     */
    public Formula getFormula_groupBetween() {
        return formula_groupBetween;
    }

    /**
     * setFormula_groupBetween
     * 
     * @param formula_groupBetween
     */
    public void setFormula_groupBetween(Formula formula_groupBetween) {
        this.formula_groupBetween = formula_groupBetween;
    }

}
