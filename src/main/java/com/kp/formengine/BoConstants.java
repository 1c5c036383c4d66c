/*
 * Shared key strings for expanded field records; they are static but not final, so any caller can
 * reassign them at runtime.
 */
package com.kp.formengine;

public class BoConstants {
	public static String EXPAND_BIZID = "bizid";//记录所属的业务主键
	public static String EXPAND_BIZNAME = "bizname";//字段所对应的bokey
	public static String EXPAND_PENTITY = "pentity";//字段逻辑名所在的对象
	public static String EXPAND_FIELDNAME = "fldname";//字段逻辑名
	public static String EXPAND_VALUE = "value";//字段值
	public static String EXPAND_RECORDID = "recordid";//记录的主键
}
