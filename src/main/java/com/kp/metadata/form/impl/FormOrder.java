package com.kp.metadata.form.impl;

/**
 *描述 规则中的特殊处理表达式
 */
public class FormOrder {

    /**
     * Holds three expression strings for group, in-group and between-group ordering. They are kept
     * as given, and any may be null.
     */
    private String sort_group; // 分组规则

    private String sort_groupInner; // 分组内规则

    private String sort_groupBetween; // 分组间规则

    /**
     * getSort_group
     * 
     * @return String
     */
    public String getSort_group() {
        return sort_group;
    }

    /**
     * setSort_group
     * 
     * @param sort_group
     */
    public void setSort_group(String sort_group) {
        this.sort_group = sort_group;
    }

    /**
     * getSort_groupInner
     * 
     * @return String
     */
    public String getSort_groupInner() {
        return sort_groupInner;
    }

    /**
     * setSort_groupInner
     * 
     * @param sort_groupInner
     */
    public void setSort_groupInner(String sort_groupInner) {
        this.sort_groupInner = sort_groupInner;
    }

    /**
     * getSort_groupBetween
     * 
     * @return String
     */
    public String getSort_groupBetween() {
        return sort_groupBetween;
    }

    /**
     * setSort_groupBetween
     * 
     * @param sort_groupBetween
     */
    public void setSort_groupBetween(String sort_groupBetween) {
        this.sort_groupBetween = sort_groupBetween;
    }

}
