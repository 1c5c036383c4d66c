/*
 * Mutable result holder that InputDefUtil.createObjFromXML fills from the XML root's formtemplate,
 * bo and class elements; setters store references as given with no checks, and any part absent
 * from the XML stays null or 0.
 */
package com.peldelia.fc.bfms.call.util;

import java.util.List;

public class InputDefBean {
    private InputDefFormBean inputDefFormBean;
    private InputDefBoBean inputDefBoBean;
    /**
     * Read from the total element; it is not checked against the size of classes.
     */
    private int classNum;
    private List classes;

    public InputDefFormBean getInputDefFormBean() {
        return inputDefFormBean;
    }

    public void setInputDefFormBean(InputDefFormBean inputDefFormBean) {
        this.inputDefFormBean = inputDefFormBean;
    }

    public InputDefBoBean getInputDefBoBean() {
        return inputDefBoBean;
    }

    public void setInputDefBoBean(InputDefBoBean inputDefBoBean) {
        this.inputDefBoBean = inputDefBoBean;
    }

    public int getClassNum() {
        return classNum;
    }

    public void setClassNum(int classNum) {
        this.classNum = classNum;
    }

    public List getClasses() {
        return classes;
    }

    public void setClasses(List classes) {
        this.classes = classes;
    }
}
