package com.kp.metadata.form.impl;

/**
 * Pairs an expression evaluated in the parent form (parentParam) with the query parameter name the
 * child form receives (childParam).
 */
public class ChildformParam {
	public ChildformParam(){
		
	}
	private String parentParam;
	private String childParam;
	/**
	 * @return Returns the parentParam.
	 */
	public String getParentParam() {
		return parentParam;
	}
	/**
	 * @param parentParam The parentParam to set.
	 */
	public void setParentParam(String parentParam) {
		this.parentParam = parentParam;
	}
	/**
	 * @return Returns the childParam.
	 */
	public String getChildParam() {
		return childParam;
	}
	/**
	 * @param childParam The childParam to set.
	 */
	public void setChildParam(String childParam) {
		this.childParam = childParam;
	}
	
}
