/*
 * Holds the default and Chinese character-encoding names as string constants.
 */
package com.peldelia.fc.bfms.log.sys;

public class Constants {
	/**
	 * 默认编码
	 */
	public static final String DEFAULT_ENCODING = "ISO-8859-1";
	/**
	 * 中文编码
	 */
	public static final String ZH_ENCODING = "GB2312";
}
