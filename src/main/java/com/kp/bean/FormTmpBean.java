/*
 * Mutable holder for a form definition record with the same accessor pattern as FormBean: setters
 * store, getters return, and nothing is validated or derived. It differs from FormBean by having a
 * formtype String and by lacking the two further XML strings and the BO id and name fields, so
 * copying a FormBean into it drops those values.
 */
package com.kp.bean;

import java.sql.Timestamp;

public class FormTmpBean {
    private int formdefid;
    private String formdefname;
    private String formchname;
    private String description;
    private String versionsign;
    private String versiondesc;
    private String currentstate;
    private String formxml;
    private Timestamp createtime;
    private String creator;
    /**
     * An int namespace id, as in FormBean but unlike the String id in ErTmpBean and BusiPackBean.
     */
    private int namespaceid;
    /**
     * Only an int reference, with no BO name or XML kept beside it here; it reads 0 until set.
     */
    private int refbodefid;
    private String domainid;
    /**
     * Free-form String; no set of allowed types is checked here.
     */
    private String formtype;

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
	public String getFormtype() {
		return formtype;
	}
	public void setFormtype(String formtype) {
		this.formtype = formtype;
	}
}
