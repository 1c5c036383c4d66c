/*
 * Pairs a variable or field name with its typed DataValue, used as a query or filter condition.
 */
package com.kp.persistance;

import com.kp.formdata.DataValue;

public class NameValuePair {
    /**
     * 变量名 
     */
    public String name;
    
    /**
     * 变量值
     */
    public DataValue value;
    
    public NameValuePair()
    {
        
    }
    
    public NameValuePair(String name, DataValue value)
    {
        this.name = name;
        this.value = value;
    }
}
