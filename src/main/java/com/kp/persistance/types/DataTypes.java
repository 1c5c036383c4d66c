/*
 * Byte codes for the kinds of value a field can hold, with -1 for an unknown type.
 */
package com.kp.persistance.types;

public interface DataTypes
{
    public static final byte DATATYPE_UNKNOWN = -1;
    
    /**
     * 长文本
     */
    public static final byte DATATYPE_LONGTEXT = 0; 

    /**
     * 日期
     */
    public static final byte DATATYPE_DATE = 1;
    
    /**
     * 数字 
     */
    public static final byte DATATYPE_NUMBERIC = 2;
    
    /**
     * 字符
     */
    public static final byte DATATYPE_CHARACTER = 3;
    
    /**
     * 布尔
     */
    public static final byte DATATYPE_BOOLEAN = 4;
    
    /**
     * 不连续数字
     */
    public static final byte DATATYPE_DISCONTINUE = 5;
    
    /**
     * 错误类型 
     */
    public static final byte DATATYPE_ERROR = 6;
}
