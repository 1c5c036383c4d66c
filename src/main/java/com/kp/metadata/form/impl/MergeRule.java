/*
 * Holds a named merge rule: an ordered list of merge sections, plus a display rule and a merge
 * type. addSection copies each section's form name onto its formula, when the section has one,
 * before storing it.
 */
package com.kp.metadata.form.impl;

import java.util.ArrayList;

public class MergeRule {
	private String name;
	java.util.List sections=new ArrayList();
	private DisplayRule displayRule;
	private String mergetype;

	public String getMergetype()
	{
		return mergetype;
	}

	public void setMergetype(String mergetype)
	{
		this.mergetype = mergetype;
	}

	public DisplayRule getDisplayRule()
	{
		return this.displayRule;
	}
	public void setDisplayRule(DisplayRule displayRule)
	{
		this.displayRule = displayRule;
	}
	/**
	 * 增加合并段落
	 * @param section
	 */
	public void addSection(MergeSection section){
		if(null != section.getFormula())
			section.getFormula().setFormdefname(section.getFormName());
		sections.add(section);
	}
	/**
	 * 获取合并段落集合
	 */
	public java.util.List getSections(){
		// Returns the backing list itself, so changes made through it alter this rule.
		return sections;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

}
