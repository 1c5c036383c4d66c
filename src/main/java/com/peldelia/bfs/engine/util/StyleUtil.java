/*
 * Extracts one "name:value;" declaration from an inline style string, rejecting matches that
 * follow a letter or hyphen, so "color" skips "border-color".
 */
package com.peldelia.bfs.engine.util;

public class StyleUtil {


	//获取样式的一个属性的片段
	public static String	getStylePopertyStr(String style,String propName){
		if(style == null) return "";
		int index = style.indexOf(propName);
		if(index > 0){//查找对应的属性,属性的前面不能有其他的字符
			while(index > 0){
				if(isNormalChar(style.charAt(index-1))){
					index = style.indexOf(propName, (index+1));
				}else{
					break;
				}
			}
		}
		if(index < 0){
			return "";
		}
		// If no ';' follows the match, end is -1 and the result is empty.
		int end = style.indexOf(";", index+1);
		String str = "";
		if((index < end) && (index >= 0)){
			str = style.substring(index, end+1);
		}
		return str;
	}
	/**
	 * 判断是不是正常的字符
	 */
	private static boolean isNormalChar(char ch){
		if(((ch <= 'Z' && ch >= 'A') || (ch <= 'z' && ch >= 'a') || (ch == '-'))){
			return true;
		}
		return false;
	}
}
