/*
 * Plain mutable holder whose upper-case fields are each exposed through a getter and setter that
 * store and return the value unchanged. Unset fields read as 0 for the int id and null for the
 * rest.
 */
package com.kp.bean;

import java.sql.Timestamp;

public class BusiPackBean {
    private int PACKID;
    private String PACKDEFNAME;
    /**
     * Unlike its siblings this field is protected, so subclasses and classes in the same package
     * can read or write it directly, bypassing setPACKCHNAME.
     */
    protected String PACKCHNAME;
    private String DESCRIPTION;
    private String CREATOR;
    private String DOMAINID;
    private Timestamp CREATETIME;
    /**
     * Held as a String here, while BoTmpBean keeps nameSpaceId as an int, so moving the value
     * between the two needs an explicit parse or format.
     */
    private String NAMESPACEID;
    public int getPACKID() {
        return PACKID;
    }
    public void setPACKID(int pACKID) {
        this.PACKID = pACKID;
    }
    public String getPACKDEFNAME() {
        return PACKDEFNAME;
    }
    public void setPACKDEFNAME(String pACKDEFNAME) {
        this.PACKDEFNAME = pACKDEFNAME;
    }
    public String getPACKCHNAME() {
        return PACKCHNAME;
    }
    public void setPACKCHNAME(String pACKCHNAME) {
        this.PACKCHNAME = pACKCHNAME;
    }
    public String getDESCRIPTION() {
        return DESCRIPTION;
    }
    public void setDESCRIPTION(String dESCRIPTION) {
        this.DESCRIPTION = dESCRIPTION;
    }
    public String getCREATOR() {
        return CREATOR;
    }
    public void setCREATOR(String cREATOR) {
        this.CREATOR = cREATOR;
    }
    public String getDOMAINID() {
        return DOMAINID;
    }
    public void setDOMAINID(String dOMAINID) {
        this.DOMAINID = dOMAINID;
    }
    public Timestamp getCREATETIME() {
        return CREATETIME;
    }
    public void setCREATETIME(Timestamp cREATETIME) {
        this.CREATETIME = cREATETIME;
    }
    public String getNAMESPACEID() {
        return NAMESPACEID;
    }
    public void setNAMESPACEID(String nAMESPACEID) {
        this.NAMESPACEID = nAMESPACEID;
    }
}
