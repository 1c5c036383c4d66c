package com.peldelia.fc.bfms.call.util;

/**
 * Holds the text of the children of a bo element of an import descriptor. Fields whose element
 * is absent stay null, and every value is kept as an unparsed string.
 */
public class InputDefBoBean {
    private String bodefid;
    private String bodefname;
    private String description;
    private String createtime;

    public String getBodefid() {
        return bodefid;
    }

    public void setBodefid(String bodefid) {
        this.bodefid = bodefid;
    }

    public String getBodefname() {
        return bodefname;
    }

    public void setBodefname(String bodefname) {
        this.bodefname = bodefname;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
