/*
 * Mutable holder that combines a form definition's fields (names, version, state, form XML, two
 * further XML strings, namespace and domain) with the id and name fields of a BO definition, so
 * one object carries both sets of values. Each setter stores and each getter returns its value
 * unchanged; the ints start at 0 and the references at null.
 */
package com.kp.bean;

import java.sql.Timestamp;

public class FormBean {
    private int formdefid;
    private String formdefname;
    private String formchname;
    private String description;
    private String versionsign;
    private String versiondesc;
    private String currentstate;
    /**
     * Separate from boxml and dbboxml; none of the three is derived from another.
     */
    private String formxml;
    private String boxml;
    private String dbboxml;
    private Timestamp createtime;
    private String creator;
    /**
     * An int here, while several other beans in this package keep the namespace id as a String.
     */
    private int namespaceid;
    /**
     * Independent of boDefId: setting one never updates the other, so setRefbodefid(7) leaves
     * getBoDefId() at 0, and a caller that needs the two to agree must set both.
     */
    private int refbodefid;
    private String domainid;
    private int boDefId;
    private String boDefName;
    private String boChName;
    
    
	public Timestamp getCreatetime() {
		return createtime;
	}
	public void setCreatetime(Timestamp createtime) {
		this.createtime = createtime;
	}
	public String getCreator() {
		return creator;
	}
	public void setCreator(String creator) {
		this.creator = creator;
	}
	public String getCurrentstate() {
		return currentstate;
	}
	public void setCurrentstate(String currentstate) {
		this.currentstate = currentstate;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDomainid() {
		return domainid;
	}
	public void setDomainid(String domainid) {
		this.domainid = domainid;
	}
	public String getFormchname() {
		return formchname;
	}
	public void setFormchname(String formchname) {
		this.formchname = formchname;
	}
	public int getFormdefid() {
		return formdefid;
	}
	public void setFormdefid(int formdefid) {
		this.formdefid = formdefid;
	}
	public String getFormdefname() {
		return formdefname;
	}
	public void setFormdefname(String formdefname) {
		this.formdefname = formdefname;
	}
	public String getFormxml() {
		return formxml;
	}
	public void setFormxml(String formxml) {
		this.formxml = formxml;
	}
	public int getNamespaceid() {
		return namespaceid;
	}
	public void setNamespaceid(int namespaceid) {
		this.namespaceid = namespaceid;
	}
	public int getRefbodefid() {
		return refbodefid;
	}
	public void setRefbodefid(int refbodefid) {
		this.refbodefid = refbodefid;
	}
	public String getVersiondesc() {
		return versiondesc;
	}
	public void setVersiondesc(String versiondesc) {
		this.versiondesc = versiondesc;
	}
	public String getVersionsign() {
		return versionsign;
	}
	public void setVersionsign(String versionsign) {
		this.versionsign = versionsign;
	}
	public String getBoxml() {
		return boxml;
	}
	public void setBoxml(String boxml) {
		this.boxml = boxml;
	}
	public String getDbboxml() {
		return dbboxml;
	}
	public void setDbboxml(String dbboxml) {
		this.dbboxml = dbboxml;
	}
	
	
	/**
	 * The parameter names differ from the fields, so the plain assignment without this. still
	 * writes the field.
	 */
	public void setBoDefId(int i) {
		boDefId = i;
	}
	public void setBoDefName(String str) {
		boDefName = str;
	}
	public void setBoChName(String str) {
		boChName = str;
	}
	public int getBoDefId() {
		return boDefId;
	}
	public String getBoDefName() {
		return boDefName;
	}
	public String getBoChName() {
		return boChName;
	}
	
	
}
