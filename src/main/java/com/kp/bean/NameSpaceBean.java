/*
 * Mutable holder for a namespace entry whose six fields are all Strings, each passed through its
 * setter and getter unchanged.
 */
package com.kp.bean;

public class NameSpaceBean {
    private String NAMESPACEID;
    private String SPACENAME;
    /**
     * Nothing here checks it against NAMESPACEID or any other value.
     */
    private String PARENTID;
    /**
     * Held as a String, so sorting by it in String order puts "10" before "9"; parse it to a
     * number first when numeric order is needed.
     */
    private String DISPLAYORDER;
    private String CREATOR;
    private String DOMAINID;
    
    public String getNAMESPACEID() {
        return NAMESPACEID;
    }
    public void setNAMESPACEID(String nAMESPACEID) {
        NAMESPACEID = nAMESPACEID;
    }
    public String getSPACENAME() {
        return SPACENAME;
    }
    public void setSPACENAME(String sPACENAME) {
        SPACENAME = sPACENAME;
    }
    public String getPARENTID() {
        return PARENTID;
    }
    public void setPARENTID(String pARENTID) {
        PARENTID = pARENTID;
    }
    public String getDISPLAYORDER() {
        return DISPLAYORDER;
    }
    public void setDISPLAYORDER(String dISPLAYORDER) {
        DISPLAYORDER = dISPLAYORDER;
    }
    public String getCREATOR() {
        return CREATOR;
    }
    public void setCREATOR(String cREATOR) {
        CREATOR = cREATOR;
    }
    public String getDOMAINID() {
        return DOMAINID;
    }
    public void setDOMAINID(String dOMAINID) {
        DOMAINID = dOMAINID;
    }
}
