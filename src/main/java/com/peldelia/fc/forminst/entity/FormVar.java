/*
 * Holds the definition of one form variable: numeric ID, type and namespace, its names, a
 * parameter string and varImpl, which VarCaller loads as a class name, while varName is the key
 * VarCaller reads from a parameter map. Each field has a plain getter and setter, and the int
 * fields stay 0 until set.
 */
package com.peldelia.fc.forminst.entity;

public class FormVar {
	private int varID;// 属性ID
	private String varName;// 属性名称
	private String varChName;// 属性中文名称
	private int varType;// 属性类别
	private String varImpl;// 属性实现(java类)
	private int nameSpaceID;// 命名空间
	private String params;// 参数

	public int getNameSpaceID() {
		return nameSpaceID;
	}

	public String getParams() {
		return params;
	}

	public String getVarChName() {
		return varChName;
	}

	public int getVarID() {
		return varID;
	}

	public String getVarImpl() {
		return varImpl;
	}

	public String getVarName() {
		return varName;
	}

	public int getVarType() {
		return varType;
	}

	public void setNameSpaceID(int nameSpaceID) {
		this.nameSpaceID = nameSpaceID;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public void setVarChName(String varChName) {
		this.varChName = varChName;
	}

	public void setVarID(int varID) {
		this.varID = varID;
	}

	public void setVarImpl(String varImpl) {
		this.varImpl = varImpl;
	}

	public void setVarName(String varName) {
		this.varName = varName;
	}

	public void setVarType(int varType) {
		this.varType = varType;
	}
}
