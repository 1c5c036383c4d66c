/*
 * Holds paired constants for form data types: a byte code for each type and a string whose text
 * matches that code's constant name. Code 1 is skipped, so the ten codes run -1, 0, then 2 to 9.
 */
package com.kp.formdata;

public class DataType {
	/**数据类型常量*/
	public static final byte DATATYPE_UNKNOWN = -1;// 未知类型
	public static final byte DATATYPE_STRING = 0;// 字符串
	public static final byte DATATYPE_INTEGER = 2;// 数字
	public static final byte DATATYPE_BOOLEAN = 3;
	public static final byte DATATYPE_DOUBLE = 4;
	public static final byte DATATYPE_DATE = 5;
	public static final byte DATATYPE_TIME = 6;
	public static final byte DATATYPE_DATETIME = 7;
	public static final byte DATATYPE_CLOB = 8;
	public static final byte DATATYPE_BLOB = 9;

	/**
	 * Each string equals the name of the byte constant it pairs with, e.g. Str_DATE is
	 * "DATATYPE_DATE" for DATATYPE_DATE = 5.
	 */
	public static final String Str_UNKNOWN = "DATATYPE_UNKNOWN";// 未知类型
	public static final String Str_STRING = "DATATYPE_STRING";// 字符串
	public static final String Str_INTEGER = "DATATYPE_INTEGER";// 数字
	public static final String Str_BOOLEAN = "DATATYPE_BOOLEAN";
	public static final String Str_DOUBLE = "DATATYPE_DOUBLE";
	public static final String Str_DATE = "DATATYPE_DATE";
	public static final String Str_TIME = "DATATYPE_TIME";
	public static final String Str_DATETIME = "DATATYPE_DATETIME";
	public static final String Str_CLOB = "DATATYPE_CLOB";
	public static final String Str_BLOB = "DATATYPE_BLOB";
}
