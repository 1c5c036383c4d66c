/*
 * Names a field and an ascending or descending order for sorting a query.
 */
package com.kp.persistance;

public class OrderByCondition { 
    /**
     * 升降序 
     */
    public static final byte ACENDING = 0;
    public static final byte DECENDING = 1;
    
    /**
     * 字段名 
     */
    public String fieldName;
    
    /**
     * 升降序
     */
    public byte order;
    
    public OrderByCondition()
    {
        
    }
    
    public OrderByCondition(String fieldName, byte order)
    {
        this.fieldName = fieldName;
        this.order = order;
    }
    
    @Override
    public String toString()
    {
        // Any order other than ACENDING renders as DESC, and both forms end in a space, so "NAME"
        // with DECENDING gives "NAME DESC ".
        return fieldName + (order == ACENDING ? " ASC " : " DESC ");
    }
}
