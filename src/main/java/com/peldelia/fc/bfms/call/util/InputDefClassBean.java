package com.peldelia.fc.bfms.call.util;

/**
 * Holds the text of the children of one classnumber_N element of an import descriptor: a
 * compiled rule class and the rule it belongs to. Absent elements leave their field null.
 */
public class InputDefClassBean {
    private String id;
    private String formid;
    private String ruleid;
    private String classname;

    public void setId(String id) {
        this.id = id;
    }

    public void setFormid(String formid) {
        this.formid = formid;
    }

    public String getRuleid() {
        return ruleid;
    }

    public void setRuleid(String ruleid) {
        this.ruleid = ruleid;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }
}
