package com.kp.persistance;

import com.kp.formdata.DataValue;

/**
 * One condition of a where clause: field, operator and typed value.
 */
public class QueryCondition {
    /**
     * 字段名
     */
    public String fieldName;
    
    /**
     * 操作符, e.g. "="
     */
    public String op;
    
    /**
     * 条件值
     */
    public DataValue value;
    
    public QueryCondition()
    {
        
    }
}
