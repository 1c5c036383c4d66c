/*
 * Has the same fields and accessors as RuleBean except the Class field, so it carries source text
 * and bytes but no Class object. Values pass through unchanged.
 */
package com.kp.bean;

public class RuleTmpBean {
    private String ID;
    private int formID;
    private String ruleID;
    private String className;
    private String javaSrc;
    private byte[] javaBin;
    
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
    public byte[] getJavaBin() {
        return javaBin;
    }
    /**
     * Stores the caller's array without copying it, so later edits the caller makes to that array
     * change what getJavaBin returns.
     */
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
}
