/*
 * Holds one form pattern as plain properties: an ID, name and description alongside the name and
 * body of a JavaScript function, plus a parameter list. Every field is private and reached only
 * through a getter and setter that store and return the reference as given, with no checks.
 */
package com.peldelia.fc.forminst.entity;

import java.util.List;

public class FormPattern {
	private String patternId;// 模式的ID
	private String patternName;// 模式名称
	private String patternJsName;// javascript方法名
	private String patternJsImpl;// javascript方法体
	private String patternDesc;// 描述
	/**
	 * Raw List, so its elements are untyped and callers must cast whatever they read from it.
	 */
	private List patternParams;// 参数列表

	public String getPatternId() {
		return patternId;
	}

	public void setPatternId(String patternId) {
		this.patternId = patternId;
	}

	public String getPatternName() {
		return patternName;
	}

	public void setPatternName(String patternName) {
		this.patternName = patternName;
	}

	public String getPatternJsName() {
		return patternJsName;
	}

	public void setPatternJsName(String patternJsName) {
		this.patternJsName = patternJsName;
	}

	public String getPatternJsImpl() {
		return patternJsImpl;
	}

	public void setPatternJsImpl(String patternJsImpl) {
		this.patternJsImpl = patternJsImpl;
	}

	public String getPatternDesc() {
		return patternDesc;
	}

	public void setPatternDesc(String patternDesc) {
		this.patternDesc = patternDesc;
	}

	public List getPatternParams() {
		return patternParams;
	}

	public void setPatternParams(List patternParams) {
		this.patternParams = patternParams;
	}

}
