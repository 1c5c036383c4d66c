/*
 * Plain bean for one form pattern parameter; its five string fields stay null until a setter fills
 * them, and nothing here validates or converts them.
 */
package com.peldelia.fc.forminst.entity;

/**
 * One parameter of a FormPattern, read from a row of BFS_BFMS_JS_PATTERNPARAM.
 */
public class FormPatternParam {
	private String paramId;// 参数ID
	private String paramName;// 参数名称
	private String paramType;// 参数类型
	private String paramValue;// 参数值
	private String paramDesc;// 描述

	public void setParamId(String paramId) {
		this.paramId = paramId;
	}

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public String getParamType() {
		return paramType;
	}

	public void setParamType(String paramType) {
		this.paramType = paramType;
	}

	/**
	 * The value is kept as a string whatever paramType says; nothing here checks it against the
	 * type.
	 */
	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}

	public String getParamDesc() {
		return paramDesc;
	}

	public void setParamDesc(String paramDesc) {
		this.paramDesc = paramDesc;
	}
}
