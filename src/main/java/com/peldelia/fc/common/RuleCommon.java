/*
 * Turns rule text written in business form into Java- or JavaScript-style logic text. Each scan
 * walks the source one character at a time and copies ordinary characters. On '【' it looks up the
 * trimmed text up to the next '】' in the caller's Hashtable, whose values are String arrays, and
 * emits a form chosen by the array's entries. The Java variants turn '@' into a call prefix
 * through replaceFunc, while the JS variants drop the '@'. Any exception ends the scan, is logged,
 * and leaves the text built so far as the result. getLanguageType maps a rule type to one of the
 * language constants.
 */
package com.peldelia.fc.common;

import com.peldelia.fc.bfms.logger.BFMSLogger;

import java.util.HashMap;
import java.util.Hashtable;

public class RuleCommon {
	/**
	 * 表示运行js
	 */
	public static String JsFun = "js";
	/**
	 * 表示运行java
	 */
	public static String JavaFun = "java";
	/**
	 * 表示变量型规则
	 */
	public static String RuleForVar = "1";
	/**
	 * 表示方法型规则
	 */
	public static String RuleForFun = "2";

	/**
	 * java通用脚本表达式(一些常见的方法 {$[..]//变量取值 $D[...]//bo取值}(hasValue
	 * isNull byteLength 等))
	 */
	public static String RuleForJava_Common = "java_Common";

	/**
	 * java数据库查询脚本表达式(一些条件 {$[..]//变量取值 $D[...]//bo取值}) 类似名称为isMale()返回布尔值
	 */
	public static String RuleForJava_Condition = "java_Condition";

	/**
	 * js通用脚本表达式,用来计算值
	 */
	public static String RuleForJs_Common = "js_Common";

	/**
	 * js条件表达式,用来计算值
	 */
	public static String RuleForJs_Condition = "js_condition";

	/**
	 * 变量类型:变量
	 */
	public static String VARTYPE_VAR = "var";

	/**
	 * 变量类型:BO
	 */
	public static String VARTYPE_BO = "bo";
	
	/**
	 * 变量类型:参数
	 */
	public static String VARTYPE_PARAM = "param";

	/**
	 * Only jsValidate and faceChange give js_condition and only jsCal gives js_Common; every other
	 * value, unknown ones included, gives java_Common, and a null ruleType throws.
	 */
	public static String getLanguageType(String ruleType) {
		if (ruleType.equals("defaultValueCal")) {
			return RuleCommon.RuleForJava_Common;
		} else if (ruleType.equals("jsValidate")) {
			return RuleCommon.RuleForJs_Condition;
		} else if (ruleType.equals("faceChange")) {
			return RuleCommon.RuleForJs_Condition;
		} else if (ruleType.equals("jsCal")) {
			return RuleCommon.RuleForJs_Common;
		} else if (ruleType.equals("readOnly")) {
			return RuleCommon.RuleForJava_Common;
		} else if (ruleType.equals("hidden")) {
			return RuleCommon.RuleForJava_Common;
		} else {
			return RuleCommon.RuleForJava_Common;
		}
	}

	/**
	 * 取得java通用逻辑表达式的逻辑文本
	 * 
	 * @param bizDef
	 * @param list
	 * @return
	 */
	public static String convertBizToLogic(String bizDef, Hashtable list) {

		// A failed lookup or parse stops the loop; for example, a key missing from list makes val
		// null, and the output keeps only the text before that marker.
		StringBuffer S = new StringBuffer("");
		
		try{
		for (int i = 0; i < bizDef.length(); i++) {
			char ch = bizDef.charAt(i);
			switch (ch) {
			case '【': // 变量或者方法
	
				// The returned index points at the '】', so the loop's i++ resumes just after it;
				// without a closing '】' indexOf gives -1 and substring throws, which ends the
				// conversion.
				i = replaceConst(S, list, bizDef, i);
				break;
			case '@': // 变量或者方法
				i = replaceFunc(S, list, bizDef, i);
				break;
	
			default:
				S.append(ch);
				break;
			}
		}
		}
		catch(Exception e){
			BFMSLogger.error("Error while convertBizToLogic,bizDef="+bizDef+",error is :"+e.getMessage());
		}

		
		return S.toString();
	}

	private static int replaceConst(StringBuffer sb, Hashtable list, String src,
			int index) {
		// For src "a【x】b" and index 1: i is 3, Const is "x", and returning 3 makes the caller
		// continue at 'b'.
		int i = src.indexOf('】', index);
		String Const = src.substring(index + 1, i);

		// As read here, val[1] is the emitted name, val[2] is the kind ("3" or "ET"), val[3] is
		// the subkind under "ET" ("1" or "2"), and val[5] is a count whose positive value picks $D
		// over $L.
		String[] val = (String[]) list.get(Const.trim());

		if ("3".equals(val[2])) {// 函数
			sb.append(val[1]).append("()");
		} else if ("ET".equals(val[2])) {// 公式
			
			if ("1".equals(val[3])) {// 变量
				sb.append("$[").append(val[1]).append(']');
			} else if ("2".equals(val[3])) {// 属性
				
				// A val[5] that is not an integer throws NumberFormatException and ends the
				// conversion.
				if (Integer.parseInt(val[5]) > 0) {// 集合
					sb.append("$D[").append(val[1]).append(']');
				} else {// 对象
					sb.append("$L[").append(val[1]).append(']');
				}
			}
			else{//参数或者默认
				sb.append("$[").append(val[1]).append(']');
			}
		} else {
			sb.append("$[").append(val[1]).append(']');
		}
		return i;
	}
	
	/**
	 * 取得js逻辑表达式的逻辑文本
	 * 
	 * @param bizDef
	 * @param list
	 * @return
	 */
	public static String convertBizToLogicJs(String bizDef, Hashtable list) {

		StringBuffer S = new StringBuffer("");
		
		try{
		for (int i = 0; i < bizDef.length(); i++) {
			char ch = bizDef.charAt(i);
			switch (ch) {
			case '【': // 变量或者方法
	
				i = replaceConstJs(S, list, bizDef, i);
				break;
			// Only the '@' itself is dropped; the name and arguments after it are copied through
			// as ordinary characters.
			case '@': // 变量或者方法
				//不支持js运行过程中执行java方法
				break;
	
			default:
				S.append(ch);
				break;
			}
		}
		}
		catch(Exception e){
			BFMSLogger.error("Error while convertBizToLogicJs,bizDef="+bizDef+",error is :"+e.getMessage());
		}

		
		return S.toString();
	}
	
	/**
	 * 找到当前的逻辑需要的kpName的集合(针对js内容)
	 * @param bizDef
	 * @param list
	 * @return
	 */
	public static HashMap getBizLogicRelatedKpNames(String bizDef, Hashtable list) {

		//当前的逻辑中kpName
		HashMap map = new HashMap();
		
		// S serves only as scratch space here; the method returns just the map.
		StringBuffer S = new StringBuffer("");
		
		try{
		for (int i = 0; i < bizDef.length(); i++) {
			char ch = bizDef.charAt(i);
			switch (ch) {
			case '【': // 变量或者方法
	
				// The index is not advanced, so the scan carries on through the characters inside
				// the brackets.
				getRelatedKpNames(S, list, bizDef, i,map);
				break;
			case '@': // 变量或者方法
				//不支持js运行过程中执行java方法
				break;
	
			default:
				S.append(ch);
				break;
			}
		}
		}
		catch(Exception e){
			BFMSLogger.error("Error while getBizLogicRelatedKpNames,bizDef="+bizDef+",error is :"+e.getMessage());
		}

		
		return map;
	}
	
	/**
	 * 找到相关的kpname
	 * @param sb
	 * @param list
	 * @param src
	 * @param index
	 * @param map
	 */
	private static void getRelatedKpNames(StringBuffer sb, Hashtable list, String src,
			int index,HashMap map) {
		int i = src.indexOf('】', index);
		String Const = src.substring(index + 1, i);

		String[] val = (String[]) list.get(Const.trim());

		if ("3".equals(val[2])) {// 函数
			sb.append(val[1]).append("()");
		} else if ("ET".equals(val[2])) {// 公式
			
			if ("1".equals(val[3])) {// 变量
				sb.append("$[").append(val[1]).append(']');
			} else if ("2".equals(val[3])) {// 属性
				
				if (Integer.parseInt(val[5]) > 0) {// 集合
					sb.append("$D[").append(val[1]).append(']');
				} else {// 对象
					sb.append("$L[").append(val[1]).append(']');
				}
			}
			else{//参数或者默认
				sb.append("$[").append(val[1]).append(']');
			}
		} else {
			// Only names that are neither "3" nor "ET" are recorded, with val[1] as both key and
			// value, so repeats collapse to one entry.
			sb.append("contextGetStringValue(\"").append(val[1]).append("\")");
			//放入到需要的kpName集合中
			map.put(val[1], val[1]);
		}
	}	


	private static int replaceConstJs(StringBuffer sb, Hashtable list, String src,
			int index) {
		int i = src.indexOf('】', index);
		String Const = src.substring(index + 1, i);

		String[] val = (String[]) list.get(Const.trim());

		if ("3".equals(val[2])) {// 函数
			sb.append(val[1]).append("()");
		} else if ("ET".equals(val[2])) {// 公式
			
			if ("1".equals(val[3])) {// 变量
				sb.append("$[").append(val[1]).append(']');
			} else if ("2".equals(val[3])) {// 属性
				
				if (Integer.parseInt(val[5]) > 0) {// 集合
					sb.append("$D[").append(val[1]).append(']');
				} else {// 对象
					sb.append("$L[").append(val[1]).append(']');
				}
			}
			else{//参数或者默认
				sb.append("$[").append(val[1]).append(']');
			}
		} else {
			// The JS fallback reads the value at run time through contextGetStringValue("name").
			sb.append("contextGetStringValue(\"").append(val[1]).append("\")");
		}
		return i;
	}	
	
	/**
	 * 取得java通用逻辑表达式的逻辑文本
	 * 
	 * @param bizDef
	 * @param list
	 * @param kpname
	 * @param kpindex
	 * @return
	 */
	public static String convertBizToLogicJava(String bizDef, Hashtable list,String kpname,int kpindex) {

		StringBuffer S = new StringBuffer("");
		
		try{
		for (int i = 0; i < bizDef.length(); i++) {
			char ch = bizDef.charAt(i);
			switch (ch) {
			case '【': // 变量或者方法
	
				i = replaceConstJava(S, list, bizDef, i,kpname,kpindex);
				break;
			case '@': // 变量或者方法
				i = replaceFunc(S, list, bizDef, i);
				break;
	
			default:
				S.append(ch);
				break;
			}
		}
		}
		catch(Exception e){
			BFMSLogger.error("Error while convertBizToLogicJava,bizDef="+bizDef+",error is :"+e.getMessage());
		}

		
		return S.toString();
	}
	
	private static int replaceConstJava(StringBuffer sb, Hashtable list, String src,
			int index,String kpname,int kpindex) {
		int i = src.indexOf('】', index);
		String Const = src.substring(index + 1, i);

		String[] val = (String[]) list.get(Const.trim());

		if ("3".equals(val[2])) {// 函数
			sb.append(val[1]).append("()");
		} else if ("ET".equals(val[2])) {// 公式
			
			if ("1".equals(val[3])) {// 变量
				sb.append("$[").append(val[1]).append(']');
			} else if ("2".equals(val[3])) {// 属性
				
				if (Integer.parseInt(val[5]) > 0) {// 集合
					sb.append("$D[").append(val[1]).append(']');
				} else {// 对象
					sb.append("$L[").append(val[1]).append(']');
				}
			}
			else{//参数或者默认
				sb.append("$[").append(val[1]).append(']');
			}
		} else {
			// val[4] selects the source; for example, with name "n", kpname "k" and kpindex 2 a BO
			// gives BoData.getElementDataValueByFullName('n','k',2), and anything else gives
			// VarMap.get('n').
			if(val[4].equals(RuleCommon.VARTYPE_BO)){
				sb.append("BoData.getElementDataValueByFullName('").append(val[1]).append("','").append(kpname).append("',").append(kpindex).append(")");
			}
			else{
				sb.append("VarMap.get('").append(val[1]).append("')");
			}
		}
		return i;
	}	
	private static int replaceFunc(StringBuffer sb, Hashtable list, String src,
			int index) {
		// The function name runs from just after '@' to the next '('. Worked case: "@f(a)" with
		// val[1] "g" and val[2] "1" appends "g(context", adds "," because "a" is not blank, and
		// returns the '(' index, so the loop copies "a)" to give "g(context,a)".
		int i = src.indexOf('(', index);
		String Const = src.substring(index + 1, i);

		String[] val = (String[]) list.get(Const.trim());

		sb.append(val[1]).append('(');
		String flag = val[2];
		if ("1".equals(flag)) {
			sb.append("context");
			int k = src.indexOf(')', i);
			String x = src.substring(i + 1, k);
			if (x != null && !"".equals(x.trim())) {
				sb.append(",");
			}
		}

		return i;
	}
}
