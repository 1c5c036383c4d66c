/*
 * Table container with row/column indices, cell size, owning table and rows list.
 */
package com.kp.metadata.form;

import java.util.List;

public interface ITable extends IContainer{
    
    int getRowindex();
    
    int getColindex();   
    
    ITable getTable();
    
    double getCellwidth();
    
    double getCellheight();

    public List getRows();
    
}
