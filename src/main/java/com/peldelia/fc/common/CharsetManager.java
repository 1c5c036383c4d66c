/*
 * Two reassignable charset names; CompileManager decodes its classpath with charsetName.
 */
package com.peldelia.fc.common;

public class CharsetManager {
	//默认使用 UTF-8 编码
	public static String charsetName = "UTF-8";
	public static String fileSaveCharsetName = "ISO-8859-1";
}
