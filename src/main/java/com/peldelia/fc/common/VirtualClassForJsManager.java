/*
 * Builds the Java source text of a stub class with a single method, virtualFun. Return and
 * parameter types come from rule type names mapped by getType, and the body returns 0 for int or
 * double and null for anything else.
 */
package com.peldelia.fc.common;

import com.peldelia.fc.bfms.rule.type.RuleType;

/**
 * 虚拟类创建管理类，本类用于创建Js方法中执行的虚拟类
 * 
 */
public class VirtualClassForJsManager {

	/**
	 * 返回虚拟类中的方法名(固定值)
	 * @return
	 */
	public static String getVirtualFunNameForJsClass(String funName) {
		// funName is not used; the result matches the method name hard-coded into
		// createVirtualClassForJsCode.
		return "virtualFun";
	}
	
	/**
	 * 返回java的类型名
	 * @param str
	 * @return
	 */
	public static String getType(String str){
		// Any type not matched here becomes String, and a null str throws.
		if(str.equals(RuleType.type_Double)){
			return "double";
		}
		else if(str.equals(RuleType.type_Int)){
			return "int";
		}
		else if(str.equals(RuleType.type_Date)){
			return "java.util.Date";
		}
		else{
			return "String";
		}		
	}
	 
	/**
	 * 创建虚拟方法的java代码
	 * @param packetName//包名
	 * @param className//类名
	 * @param funName//虚拟的方法名
	 * @param inParamDef//所有的参数名(类型为基本java类型)
	 * @param outParamDef//出参
	 * @return
	 */
	public static String createVirtualClassForJsCode(String packetName,String className,String funName,String[] inParamDef,String outParamDef){
		StringBuffer javaCode = new StringBuffer();
		
		//写入包名
		if(packetName != null && !packetName.equals("")){
			javaCode.append("package "+packetName+";\n\n");
		}
		
		//写入类名
		javaCode.append("public class "+className+"{\n");
		
		//写入方法名
		String outType = getType(outParamDef);
		javaCode.append("    public "+outType+" virtualFun(");
		
		//写入参数
		if(inParamDef != null){
			for(int i=0;i<inParamDef.length;i++){
				String type = getType(inParamDef[i]);
				// Parameters are named by position; two inputs mapped to int and java.util.Date
				// give "int param_0,java.util.Date param_1".
				String name = "param_"+i;
				if(i == inParamDef.length-1){
					javaCode.append(type + " " + name);
				}
				else{
					javaCode.append(type + " " + name+",");
				}
			}
		}
		
		//方法体
		javaCode.append(")\n        {return "+(outType.equals("int") || outType.equals("double") ? "0" : "null")+";}");
		
	    //类最后的右花括号
		javaCode.append("\n}");
		
		return javaCode.toString();
	}
}
