/*
 * Holds the text of a formtemplate element's children, one String per known child name;
 * InputDefUtil.setFormTemplateObj sets a field only when the matching child element exists, so the
 * others stay null.
 */
package com.peldelia.fc.bfms.call.util;

public class InputDefFormBean {
    /**
     * Values are kept exactly as BNXmlUtil.getNodeValue returns them; nothing here parses, trims
     * or validates, so createtime is text rather than a date.
     */
    private String formdefname;
    private String formchname;
    private String description;
    private String versionsign;
    private String versiondesc;
    private String formtype;
    private String createtime;

    public String getFormdefname() {
        return formdefname;
    }

    public void setFormdefname(String formdefname) {
        this.formdefname = formdefname;
    }

    public String getFormchname() {
        return formchname;
    }

    public void setFormchname(String formchname) {
        this.formchname = formchname;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVersionsign() {
        return versionsign;
    }

    public void setVersionsign(String versionsign) {
        this.versionsign = versionsign;
    }

    public String getVersiondesc() {
        return versiondesc;
    }

    public void setVersiondesc(String versiondesc) {
        this.versiondesc = versiondesc;
    }

    public String getFormtype() {
        return formtype;
    }

    public void setFormtype(String formtype) {
        this.formtype = formtype;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
