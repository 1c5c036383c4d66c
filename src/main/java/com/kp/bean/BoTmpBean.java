/*
 * Mutable holder for one record: every field is read and written only through a matching getter
 * and setter, with no validation, copying or logic between them, so one caller can fill it field
 * by field and another can read it back in any order. Until set, the int fields read as 0 and the
 * String and Timestamp fields read as null.
 */
package com.kp.bean;

import java.sql.Timestamp;

public class BoTmpBean {

    private int boDefId;
    private String boDefName;
    private String boChName;
    private String description;
    /**
     * Kept apart from boXml: nothing here copies or compares the two, so setting one leaves the
     * other unchanged.
     */
    private String boXml;
    private String dbBoXml;
    private Timestamp createTime;
    private String creator;
    private int nameSpaceId;
    private String domainId;
    /**
     * Stored as an int rather than a boolean, so callers compare numbers; an unset bean reports 0.
     */
    private int isVerify;

    public int getIsVerify() {
        return isVerify;
    }

    public void setIsVerify(int isVerify) {
        this.isVerify = isVerify;
    }

    public String getBoChName() {
        return boChName;
    }

    public void setBoChName(String boChName) {
        this.boChName = boChName;
    }

    public int getBoDefId() {
        return boDefId;
    }

    public void setBoDefId(int boDefId) {
        this.boDefId = boDefId;
    }

    public String getBoDefName() {
        return boDefName;
    }

    public void setBoDefName(String boDefName) {
        this.boDefName = boDefName;
    }

    public String getBoXml() {
        return boXml;
    }

    public void setBoXml(String boXml) {
        this.boXml = boXml;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getDbBoXml() {
        return dbBoXml;
    }

    public void setDbBoXml(String dbBoXml) {
        this.dbBoXml = dbBoXml;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public int getNameSpaceId() {
        return nameSpaceId;
    }

    public void setNameSpaceId(int nameSpaceId) {
        this.nameSpaceId = nameSpaceId;
    }

}
