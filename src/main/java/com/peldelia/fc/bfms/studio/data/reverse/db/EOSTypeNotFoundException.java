/*
 * Checked exception carrying the context of a type that could not be mapped: the table or view
 * name, a list of collected items, and the type being defined.
 */
package com.peldelia.fc.bfms.studio.data.reverse.db;

import java.util.ArrayList;

public class EOSTypeNotFoundException extends Exception {

    private static final long serialVersionUID = 1233730548173340604L;

    /**
     * Fields are package-private, so code in this package can fill them directly; defineType has a
     * getter but no setter.
     */
    String defineType = null; //当前类型

    String tableOrViewName = ""; //当前表名或试图名

    ArrayList exceptionslist = new ArrayList();

    public EOSTypeNotFoundException() {
        super();
    }

    public EOSTypeNotFoundException(Throwable cause) {
        super(cause);

    }

    public String getTableOrViewName() {
        return tableOrViewName;
    }

    public void setTableOrViewName(String tableOrViewName) {
        this.tableOrViewName = tableOrViewName;
    }

    public ArrayList getExceptionslist() {
        return exceptionslist;
    }

    /**
     * Stores the caller's list reference itself, replacing the list created at construction.
     */
    public void setExceptionslist(ArrayList exceptionslist) {
        this.exceptionslist = exceptionslist;
    }

    public String getDefineType() {
        return defineType;
    }
}
