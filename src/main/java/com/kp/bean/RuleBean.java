/*
 * Holds one rule record: identifiers, a class name, Java source text, a byte array and a Class
 * object. All of them pass through plain accessors, and nothing here compiles, loads or checks
 * that the parts match.
 */
package com.kp.bean;

public class RuleBean {
    private String ID;
    private int formID;
    private String ruleID;
    private String className;
    private String javaSrc;
    private byte[] javaBin;
    
    private Class cls; //实例化Class
    
    public String getID() {
        return ID;
    }
    public void setID(String id) {
        ID = id;
    }
    public String getClassName() {
        return className;
    }
    public void setClassName(String name) {
        this.className = name;
    }
    public int getFormID() {
        return formID;
    }
    public void setFormID(int formID) {
        this.formID = formID;
    }
    /**
     * Returns the stored array itself, so any change a caller makes to its elements is seen by
     * every later getJavaBin call.
     */
    public byte[] getJavaBin() {
        return javaBin;
    }
    public void setJavaBin(byte[] javaBin) {
        this.javaBin = javaBin;
    }
    public String getJavaSrc() {
        return javaSrc;
    }
    public void setJavaSrc(String javaSrc) {
        this.javaSrc = javaSrc;
    }
    public String getRuleID() {
        return ruleID;
    }
    public void setRuleID(String ruleID) {
        this.ruleID = ruleID;
    }
	public Class getCls() {
		return cls;
	}
	public void setCls(Class cls) {
		this.cls = cls;
	}

}
