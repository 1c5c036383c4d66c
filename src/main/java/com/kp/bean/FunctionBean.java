/*
 * Holds one function entry with upper-case fields, each exposed through a setter that stores the
 * value and a getter that returns it unchanged.
 */
package com.kp.bean;

public class FunctionBean {
    private int FUNID;
    private String FUNNAME;
    private String FUNCHNAME;
    /**
     * A String rather than a boolean or enum; nothing here limits its values.
     */
    private String JAVAORJS;
    private String FUNTYPE;
    private String FUNDESC;
    private String PARAMS;
    /**
     * Stored as a String with no allowed values checked; it is null until set.
     */
    private String SYSFUN;
    
    public int getFUNID() {
        return FUNID;
    }
    /**
     * The upper-case field and the lower-case parameter have different names, so the assignment
     * needs no this. prefix.
     */
    public void setFUNID(int fUNID) {
        FUNID = fUNID;
    }
    public String getFUNNAME() {
        return FUNNAME;
    }
    public void setFUNNAME(String fUNNAME) {
        FUNNAME = fUNNAME;
    }
    public String getFUNCHNAME() {
        return FUNCHNAME;
    }
    public void setFUNCHNAME(String fUNCHNAME) {
        FUNCHNAME = fUNCHNAME;
    }
    public String getJAVAORJS() {
        return JAVAORJS;
    }
    public void setJAVAORJS(String jAVAORJS) {
        JAVAORJS = jAVAORJS;
    }
    public String getFUNTYPE() {
        return FUNTYPE;
    }
    public void setFUNTYPE(String fUNTYPE) {
        FUNTYPE = fUNTYPE;
    }
    public String getFUNDESC() {
        return FUNDESC;
    }
    public void setFUNDESC(String fUNDESC) {
        FUNDESC = fUNDESC;
    }
    public String getPARAMS() {
        return PARAMS;
    }
    public void setPARAMS(String pARAMS) {
        PARAMS = pARAMS;
    }
	public String getSYSFUN() {
		return SYSFUN;
	}
	public void setSYSFUN(String sysfun) {
		SYSFUN = sysfun;
	}
}
