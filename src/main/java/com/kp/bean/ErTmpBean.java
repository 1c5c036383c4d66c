/*
 * Mutable record with the same accessor pattern as the other beans: each setter stores its
 * argument and each getter returns it unchanged, with no rules across fields. It has BoTmpBean's
 * XML, creator and domain fields, but it is keyed by erDefId, uses a String namespace id and holds
 * a String state instead of an int flag.
 */
package com.kp.bean;

import java.sql.Timestamp;

public class ErTmpBean {

    private int erDefId;
    private String erDefName;
    private String erChName;
    private String description;
    /**
     * Named boXml even though the record is keyed by erDefId; this field and dbBoXml are stored
     * separately and never kept in step.
     */
    private String boXml;
    private String dbBoXml;
    private Timestamp createTime;
    private String creator;
    /**
     * A String, unlike the int nameSpaceId of BoTmpBean, so copying between the two needs an
     * explicit conversion.
     */
    private String nameSpaceId;
    private String domainId;
    /**
     * Free-form String that is null until set; no set of allowed states is checked here.
     */
    private String currentstate;

    public String getNameSpaceId() {
        return nameSpaceId;
    }

    public void setNameSpaceId(String nameSpaceId) {
        this.nameSpaceId = nameSpaceId;
    }

    public int getErDefId() {
        return erDefId;
    }

    public void setErDefId(int erDefId) {
        this.erDefId = erDefId;
    }

    public String getErDefName() {
        return erDefName;
    }

    public void setErDefName(String erDefName) {
        this.erDefName = erDefName;
    }

    public String getErChName() {
        return erChName;
    }

    public void setErChName(String erChName) {
        this.erChName = erChName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBoXml() {
        return boXml;
    }

    public void setBoXml(String boXml) {
        this.boXml = boXml;
    }

    public String getDbBoXml() {
        return dbBoXml;
    }

    public void setDbBoXml(String dbBoXml) {
        this.dbBoXml = dbBoXml;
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

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public String getCurrentstate() {
        return currentstate;
    }

    public void setCurrentstate(String currentstate) {
        this.currentstate = currentstate;
    }

}
