/*
 * Ties a form instance and its definition id to a second definition id and an XML string, together
 * with an ordering index and a parameter string. Accessors store and return the values without
 * checks.
 */
package com.kp.bean;

public class FormBOBean {
	
	private int formInstID; //业务单证实例ID
	private int formDefID;  //业务单证ID
	/**
	 * An int ordering key that defaults to 0, so beans that never get an index all share the same
	 * position.
	 */
	private int formIndex;  //业务单证排列序号
	private String params;  //单证参数
	private int boDefID;    //业务对象ID
	private String boXml;   //业务对象实例XML
	
	public int getFormInstID() {
		return formInstID;
	}
	public void setFormInstID(int formInstID) {
		this.formInstID = formInstID;
	}
	public int getFormDefID() {
		return formDefID;
	}
	public void setFormDefID(int formDefID) {
		this.formDefID = formDefID;
	}
	public int getFormIndex() {
		return formIndex;
	}
	public void setFormIndex(int formIndex) {
		this.formIndex = formIndex;
	}
	public String getParams() {
		return params;
	}
	public void setParams(String params) {
		this.params = params;
	}
	public int getBoDefID() {
		return boDefID;
	}
	public void setBoDefID(int boDefID) {
		this.boDefID = boDefID;
	}
	public String getBoXml() {
		return boXml;
	}
	public void setBoXml(String boXml) {
		this.boXml = boXml;
	}
}
