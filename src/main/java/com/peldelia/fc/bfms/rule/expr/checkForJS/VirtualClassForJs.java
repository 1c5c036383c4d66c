/*
 * Builds and loads stub classes for rule functions. Each translation table entry whose kind is
 * RuleForFun and whose simple class name is present in usedTable gets Java source for a class with
 * one method named virtualFun. That source is compiled and loaded under the simple name. A failure
 * for one entry is printed, and the loop moves on to the next entry.
 */
package com.peldelia.fc.bfms.rule.expr.checkForJS;

import com.peldelia.fc.bfms.rule.compile.CompileClassLoader;
import com.peldelia.fc.common.CompileManager;
import com.peldelia.fc.common.RuleCommon;
import com.peldelia.fc.common.VirtualClassForJsManager;

import java.util.Hashtable;
import java.util.Iterator;

public class VirtualClassForJs {
	
	
	/**
	 * @param defInfor [1] qualified class name, [2] return type, [4] comma-separated parameter types or null
	 */
	private static String createVirtualClassForJsCode(String[] defInfor){
		// The simple name is the last dot-separated segment, so "a.b.Foo" gives "Foo"; a name with
		// no dot is kept whole.
		String[] pcfArray = defInfor[1].split("\\.");
		String className = pcfArray[pcfArray.length - 1];
		String funName = "virtualFun";
		String outParamDef = defInfor[2];
		if( defInfor[4] !=null ){
			// "int,String" yields two parameter types; entries are copied exactly as split,
			// without trimming spaces.
			String[] inArray = defInfor[4].split(",");
    		String[] inParamDef = new String[inArray.length];
    		for(int i= 0;i<inArray.length;i++){
    			inParamDef[i] = inArray[i]; 
    		}
			return VirtualClassForJsManager.createVirtualClassForJsCode(null,className,funName,inParamDef,outParamDef) ;
		}else{
			return VirtualClassForJsManager.createVirtualClassForJsCode(null,className,funName,null,outParamDef);
		}
		
	}
	
	public static void initAllVirtualClass(Hashtable tranlistForSpec,Hashtable usedTable){
		Iterator it = tranlistForSpec.keySet().iterator();
		while(it.hasNext()){
			String key = (String)it.next() ;
	   		String[] temp = (String[])tranlistForSpec.get(key) ;
			if(temp[3].equals(RuleCommon.RuleForFun)){
				String[] pcfArray = temp[1].split("\\.");
				String className =  pcfArray[pcfArray.length - 1];
				//only used should be define class .
			if(usedTable.get(className)!=null){
				String javaContent = createVirtualClassForJsCode(temp) ;
				try {
					byte[] buf = CompileManager.compileJavaForJs(className,javaContent);
					CompileClassLoader.loadClassFromBytes(className,buf);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				
			}
		}
	}

}
