/*
 * Builds the name-keyed lookup tables that rule translation uses to map names to definitions.
 * Variables from four lists are added first, then functions read from the database for the rule's
 * language. Because every entry is put by its name, later additions replace earlier ones with the
 * same key. The order of precedence is functions over form parameters, form parameters over
 * business objects, business objects over local variables, and local variables over globals. The
 * Rhino variant also tags each variable entry with its category.
 */
package com.peldelia.fc.bfms.rule;

import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;
import com.peldelia.fc.common.RuleCommon;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class RunTranListManager {

	public static Hashtable getTranList(List globalVarList, List localVarList, List allBoList,List formParmaList,String ruleType){
		// The order of the calls below fixes which definition wins when two lists share a name.
		Hashtable tranlist = new Hashtable();
		tranlist = addTranListForVar(tranlist,globalVarList);
		tranlist = addTranListForVar(tranlist,localVarList);
		tranlist = addTranListForVar(tranlist,allBoList);
		tranlist = addTranListForVar(tranlist,formParmaList);
		//如果是Java规则，只对函数的语言部分进行翻译。
		if(ruleType.equals(RuleCommon.RuleForJava_Common)){
			List funList = new ArrayList();
			MetaDataEngineTemp dbin = new MetaDataEngineTemp();
			funList = dbin.getFunList(RuleCommon.JavaFun);
			tranlist = addTranListForFun(tranlist,funList);	
			return tranlist;
		}else if(ruleType.equals(RuleCommon.RuleForJava_Condition)){
			List funList = new ArrayList();
			MetaDataEngineTemp dbin = new MetaDataEngineTemp();
			funList = dbin.getFunList(RuleCommon.JavaFun);
			tranlist = addTranListForFun(tranlist,funList);		
			return tranlist;
		}else if(ruleType.equals(RuleCommon.RuleForJs_Common)) {
			List funList = new ArrayList();
			MetaDataEngineTemp dbin = new MetaDataEngineTemp();
			funList = dbin.getFunList(RuleCommon.JsFun);
			tranlist = addTranListForFun(tranlist,funList);
			return tranlist;
		}else{
			List funList = new ArrayList();
			MetaDataEngineTemp dbin = new MetaDataEngineTemp();
			funList = dbin.getFunList(RuleCommon.JsFun);
			tranlist = addTranListForFun(tranlist,funList);
			return tranlist;
		}
	}
	
	/**
	 * Each input entry needs at least three elements and is stored as a four-element array ending
	 * in the variable marker, e.g. {"x","y","z"} becomes {"x","y","z",RuleForVar}.
	 */
	private static Hashtable addTranListForVar(Hashtable tranlist,List tempVarList){
		// A null list leaves the table unchanged.
		if(tempVarList == null || tempVarList.equals("null")){
			return tranlist;
		}
		for(int i =0;i < tempVarList.size();i ++){
			String[] tempVar = (String[])tempVarList.get(i);
			tranlist.put(tempVar[0],new String[]{tempVar[0],tempVar[1],tempVar[2],RuleCommon.RuleForVar});
		}
		return tranlist;
	}
	
	/**
	 * Function entries need at least four elements; the stored array carries the function marker
	 * in slot 3 and input element 3 in slot 4.
	 */
	private static Hashtable addTranListForFun(Hashtable tranlist,List tempVarList){
		if(tempVarList == null || tempVarList.equals("null")){
			return tranlist;
		}
		for(int i =0;i < tempVarList.size();i ++){
			String[] tempVar = (String[])tempVarList.get(i);
			tranlist.put(tempVar[0],new String[]{tempVar[0],tempVar[1],tempVar[2],RuleCommon.RuleForFun,tempVar[3]});
		}
		return tranlist;
	}
	
	
	/**
	 * Same order and function loading as getTranList, but each variable entry gets a fifth element
	 * naming its source: plain variable, business object or form parameter.
	 */
	public static Hashtable getTranListRhino(List globalVarList, List localVarList, List allBoList,List formParmaList,String ruleType){
		Hashtable tranlist = new Hashtable();
		tranlist = addTranListForVarRhino(tranlist,globalVarList,RuleCommon.VARTYPE_VAR);
		
		tranlist = addTranListForVarRhino(tranlist,localVarList,RuleCommon.VARTYPE_VAR);

		tranlist = addTranListForVarRhino(tranlist,allBoList,RuleCommon.VARTYPE_BO);
		
		tranlist = addTranListForVarRhino(tranlist,formParmaList,RuleCommon.VARTYPE_PARAM);
		//如果是Java规则，只对函数的语言部分进行翻译。
		if(ruleType.equals(RuleCommon.RuleForJava_Common)){
			List funList = new ArrayList();
			MetaDataEngineTemp dbin = new MetaDataEngineTemp();
			funList = dbin.getFunList(RuleCommon.JavaFun);
			tranlist = addTranListForFun(tranlist,funList);	
			return tranlist;
		}else if(ruleType.equals(RuleCommon.RuleForJava_Condition)){
			List funList = new ArrayList();
			MetaDataEngineTemp dbin = new MetaDataEngineTemp();
			funList = dbin.getFunList(RuleCommon.JavaFun);
			tranlist = addTranListForFun(tranlist,funList);		
			return tranlist;
		}else if(ruleType.equals(RuleCommon.RuleForJs_Common)) {
			List funList = new ArrayList();
			MetaDataEngineTemp dbin = new MetaDataEngineTemp();
			funList = dbin.getFunList(RuleCommon.JsFun);
			tranlist = addTranListForFun(tranlist,funList);
			return tranlist;
		}else{
			List funList = new ArrayList();
			MetaDataEngineTemp dbin = new MetaDataEngineTemp();
			funList = dbin.getFunList(RuleCommon.JsFun);
			tranlist = addTranListForFun(tranlist,funList);
			return tranlist;
		}
	}
	
	private static Hashtable addTranListForVarRhino(Hashtable tranlist,List tempVarList,String varType){
		if(tempVarList == null || tempVarList.equals("null")){
			return tranlist;
		}
		for(int i =0;i < tempVarList.size();i ++){
			String[] tempVar = (String[])tempVarList.get(i);
			// The category is placed after the variable marker, so these entries have five
			// elements.
			tranlist.put(tempVar[0],new String[]{tempVar[0],tempVar[1],tempVar[2],RuleCommon.RuleForVar,varType});
		}
		return tranlist;
	}
}
