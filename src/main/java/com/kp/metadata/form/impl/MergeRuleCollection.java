/*
 * Keeps merge rules in insertion order. getMergeRules returns the backing list itself.
 */
package com.kp.metadata.form.impl;

import java.util.ArrayList;

public class MergeRuleCollection {

	java.util.List mergeRules = new ArrayList();

	/**
	 * 获取合并规则集合
	 */
	public java.util.List getMergeRules() {
		return mergeRules;
	}

	/**
	 * 增加合并规则
	 * 
	 * @param mergeRule
	 */
	public void addMergeRule(MergeRule mergeRule) {
		mergeRules.add(mergeRule);
	}
}
