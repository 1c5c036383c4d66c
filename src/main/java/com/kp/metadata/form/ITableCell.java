/*
 * Table cell contract: a section with a row/column position and row/column spans.
 */
package com.kp.metadata.form;

public interface ITableCell extends ISection{
    
    int getRowindex();
    
    int getColindex();
    
    int getRowspan();
    
    int getColspan();

}
