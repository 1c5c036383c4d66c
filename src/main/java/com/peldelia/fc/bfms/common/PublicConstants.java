package com.peldelia.fc.bfms.common;

/*******************************************************************************************************************
 * 
 * Title: PublicConstants.java Description: public constants.
 * 
 ******************************************************************************************************************/

public class PublicConstants {

    // 表单迭代编号级别
    public static final String DN = "1"; // 表单编号级别
    /**
     * The three groups reuse the codes 1 to 3, so a value only has meaning within the group it is
     * compared against.
     */
    public static final String DT = "2"; // 表单主版本级别
    public static final String DM = "3"; // 表单次版本级别

    // 业务规则迭代级别
    public static final String TN = "1"; // 表单编号级别
    public static final String TR = "2"; // 表单主版本级别
    public static final String TM = "3"; // 表单次版本级别

    // 规则实现方式
    public static final String RRS = "1"; // 脚本实现
    public static final String RRP = "2"; // 程序实现
    public static final String RRH = "3"; // Java Bean 实现
}
