/*
 * Turns exceptions, maps and rule tables into text for logging. exceptionToString keeps the whole
 * printed trace. printException keeps only class, method, file and line of each frame, after
 * optional compiler output. mapToString and printHashtable follow the given table's iteration
 * order.
 */
package com.peldelia.fc.bfms.log.util;

import com.peldelia.fc.common.RuleCommon;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * 日志生成辅助类
 * 
 */

public class LogUtil {
	
	/**
	 * LOG4J日志记录Exception，包括StackTrace
	 */
	public static String exceptionToString(Exception e) {
		// Writes what printStackTrace prints, including causes, into memory and returns it as one
		// string.
		CharArrayWriter cw = new CharArrayWriter();
		PrintWriter pw = new PrintWriter(cw);
		e.printStackTrace(pw);
		pw.close();
		cw.close();
		return cw.toString();
	}
	
	/**
	 * 将Map中所有key-value对输出成字符串
	 * @return String
	 */
	public static String mapToString(Map map){
		// A null map gives "", the same as an empty one.
		if (map != null) {
			StringBuffer str = new StringBuffer("");
			Iterator it = map.keySet().iterator();
			while (it.hasNext()) {
				// Keys and values are cast to String, so any other type throws ClassCastException.
				String key = (String) it.next();
				String value = (String) map.get(key);
				// For key a and value 1 this appends [key="a",value="1"]; and a newline.
				str.append("[key=\"" + key + "\",value=\"" + value + "\"];\n");
			}
			return str.toString();
		} else {
			return "";
		}
	}
	
	public static String printHashtable(Hashtable tranlist) {
		StringBuffer str = new StringBuffer("Printing func's all List infos \n" +
				" all tranlist infos as below：\n");
		
		StringBuffer strForFun = new StringBuffer("");
		StringBuffer strForVar = new StringBuffer("");
		str.append("===========================================================================================\n");
		
		Iterator it = tranlist.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			// Each value must be a String[] of at least 4 entries: [0] is the Chinese name, [1]
			// the name, and [3] the kind compared with RuleCommon.RuleForFun.
			String[] temp = (String[]) tranlist.get(key);
			if (temp[3].equals(RuleCommon.RuleForFun)) {
				strForFun.append("	name：").append(temp[1]).append("	");
				strForFun.append("CHName：").append(temp[0]).append("	");
				strForFun.append("\n");
			} else {
				strForVar.append("	name：").append(temp[1]).append("	");
				strForVar.append("CHName：").append(temp[0]).append("\n");
			}
		}
		// Variables are always printed before functions, whatever order the table holds them in.
		str.append("Var area:\n").append(strForVar);
		str.append("Func area:\n").append(strForFun);
		str.append("===========================================================================================");
		
		return str.toString();
	}
	
	public static String printException(Exception e, String compileOutStream) {
		StringBuffer str = new StringBuffer("\n");
		// Compiler output is put on its own line first, but only when it is neither null nor
		// empty.
		if (compileOutStream != null && !compileOutStream.equals("")) {
			str.append(compileOutStream).append("\n");
		}
		// Only the frames are written; the exception's message and cause are not.
		StackTraceElement[] stackTraces = e.getStackTrace();
		for (int i = 0; i < stackTraces.length; i ++) {
			str.append("	").append(stackTraces[i].getClassName());
			str.append(".").append(stackTraces[i].getMethodName());
			str.append("(").append(stackTraces[i].getFileName());
			str.append(":").append(stackTraces[i].getLineNumber()).append(")");
			// No newline follows the last frame, so the text ends on a closing parenthesis.
			if (i != stackTraces.length - 1) {
				str.append("\n");
			}
		}
		
		return str.toString();
	}

}
