/*
 * Reads the working directory and file separator once, when the class loads.
 */
package com.peldelia.fc.common;

public class EnvUtil {
	/**
	 * 用户目录
	 */
	protected final static String USERDIR = System.getProperty("user.dir");

	/**
	 * 文件系统分隔符
	 */
	protected final static String FILE_SEPERATOR = System.getProperty(
			"file.separator", "/");
}
