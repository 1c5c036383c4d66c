/*
 * Holds the values that describe one form instance and the definition it was created from. Every
 * accessor stores or returns its field unchanged. The getters are grouped apart from the setters,
 * which has no effect on behaviour.
 */
package com.kp.bean;

import java.sql.Timestamp;

public class FormInstBean {

	private int formInstID;
	private String busiKey;
	/**
	 * Kept beside formDefID with nothing tying the two together; a bean can report the name of one
	 * definition and the id of another if callers set them that way.
	 */
	private String formDefName;
	private int formDefID;
	private int boDefID;
	private Timestamp createTime;
	private String creator;
	private String formInstName;
	private String formInstDesc;
	/**
	 * The instance content is a single String; any structure inside it is handled by the code that
	 * reads it, not here.
	 */
	private String formInstData;
	private String versionSign;
	private String params;
	
	public String getParams() {
		return params;
	}
	public void setParams(String params) {
		this.params = params;
	}
	public int getBoDefID() {
		return boDefID;
	}
	public String getBusiKey() {
		return busiKey;
	}
	public Timestamp getCreateTime() {
		return createTime;
	}
	public String getCreator() {
		return creator;
	}
	public int getFormDefID() {
		return formDefID;
	}
	public String getFormDefName() {
		return formDefName;
	}
	public String getFormInstData() {
		return formInstData;
	}
	public String getFormInstDesc() {
		return formInstDesc;
	}
	public int getFormInstID() {
		return formInstID;
	}
	public String getFormInstName() {
		return formInstName;
	}
	public String getVersionSign() {
		return versionSign;
	}
	public void setBoDefID(int boDefID) {
		this.boDefID = boDefID;
	}
	public void setBusiKey(String busiKey) {
		this.busiKey = busiKey;
	}
	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}
	public void setCreator(String creator) {
		this.creator = creator;
	}
	public void setFormDefID(int formDefID) {
		this.formDefID = formDefID;
	}
	public void setFormDefName(String formDefName) {
		this.formDefName = formDefName;
	}
	public void setFormInstData(String formInstData) {
		this.formInstData = formInstData;
	}
	public void setFormInstDesc(String formInstDesc) {
		this.formInstDesc = formInstDesc;
	}
	public void setFormInstID(int formInstID) {
		this.formInstID = formInstID;
	}
	public void setFormInstName(String formInstName) {
		this.formInstName = formInstName;
	}
	public void setVersionSign(String versionSign) {
		this.versionSign = versionSign;
	}

}
