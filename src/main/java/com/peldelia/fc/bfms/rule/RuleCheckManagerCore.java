/*
 * Validates a rule expression for one of four rule kinds (Java common, Java condition, JS common,
 * JS condition) by translating it and test-compiling the generated Java source. Each public check
 * gathers global variables, the namespace's local variables and the BO field list, builds a
 * translation table from them, and runs a semantic check. It then translates the rule to code,
 * wraps it in a class and compiles it. The methods share no state, and each call opens its own
 * MetaDataEngineTemp. Every check returns "1" on success and an error message otherwise, so
 * callers must test for "1" rather than for an empty string.
 */
package com.peldelia.fc.bfms.rule;

import com.kp.bean.BoTmpBean;
import com.kp.formengine.FormInstanceManager;
import com.kp.metadata.dbbo.DbBo;
import com.kp.metadata.form.impl.Form;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.logger.LoggerUtil;
import com.peldelia.fc.bfms.rule.expr.RouteRuleExpression;
import com.peldelia.fc.bfms.rule.expr.checkForJS.VirtualClassForJs;
import com.peldelia.fc.bfms.rule.xrule.ExprHelper;
import com.peldelia.fc.bfms.rule.xrule.ExpressionDesignerCommon;
import com.peldelia.fc.bfms.rule.xrule.ExpressionDesignerCondition;
import com.peldelia.fc.bfms.run.RunObjectManager;
import com.peldelia.fc.common.CompileManager;
import com.peldelia.fc.common.RuleCommon;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class RuleCheckManagerCore {
	/**
	 * get the bo instance of a form, or bo
	 */
	private static List getAllBoList(MetaDataEngineTemp metaDataEngineTemp, String boDefID, String formDefName){
		// Builds the list from the form's DbBo when formDefName is non-empty, and otherwise from
		// the BO metadata for boDefID; when both are given the form path wins and boDefID only
		// appears in the log line.
		List allBoList=new ArrayList();
		if(null!=formDefName && !"".equals(formDefName)){		
			Form subForm=RunObjectManager.getFormFromCacheByDefineName(formDefName);	
			// Whatever getBoDefId returns is turned into text, so the same empty/"null"/"0" test
			// used for boDefID can be applied; for example, a form whose id reads "0" yields an
			// empty list.
			String tmpBoDefID=subForm.getBoDefId()+"";
			if(tmpBoDefID!=null&&!tmpBoDefID.equals("")&&!tmpBoDefID.equals("null")&&!tmpBoDefID.equals("0")){
				allBoList=RuleCommonManager.getAllBoTranList(subForm.getDbbo());
			}
			BFMSLogger.info("Get all bo list for BO【"+boDefID+"】successfully.");
		}else{
			// without a BO the list stays empty
			if(boDefID!=null&&!boDefID.equals("")&&!boDefID.equals("null")&&!boDefID.equals("0")){
				// boDefID must be numeric here: a value such as "12a" makes parseInt throw
				// NumberFormatException, which propagates to the calling check and becomes its
				// catch-block message.
				BoTmpBean boTmpBean=metaDataEngineTemp.queryBOMeta(Integer.parseInt(boDefID));
				FormInstanceManager manager=new FormInstanceManager();				
				// Rebuilds the ER model from the two XML documents stored with the BO metadata,
				// yielding a DbBo that getAllBoTranList reads just as it reads the form's model in
				// the other branch.
				DbBo dbbo=manager.generateERModel(boTmpBean.getDbBoXml(), boTmpBean.getBoXml());	
				allBoList=RuleCommonManager.getAllBoTranList(dbbo);
			}
			BFMSLogger.info("Get all bo list for BO【"+boDefID+"】successfully.");
		}
		return allBoList;
	}
	
	/**
	 * check rule for java common
	 */
	public static String checkRuleForJavaCommon(int nameSpaceID, String ruleContent, String boDefID, String formDefName){
		// The error text starts empty and is only non-empty immediately before a return. Any
		// exception therefore reaches the catch with it still empty, and the result is just the
		// fixed catch message.
		String errorStr="";		
		try {
			BFMSLogger.info("Begin to validate rule：" + ruleContent);
			MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
			List globalVarList = metaDataEngineTemp.getGlobalVarList();
			BFMSLogger.info("Get global vars for rule【"+ruleContent+"】 successfully");
			List localVarList = metaDataEngineTemp.getLocalVarList(nameSpaceID);
			BFMSLogger.info("Get local vars for rule【"+ruleContent+"】 successfully");
			List allBoList = new ArrayList();			
			allBoList = getAllBoList(metaDataEngineTemp, boDefID, formDefName);			
			BFMSLogger.info("Get bo list for rule【"+ruleContent+"】 successfully");
			List formParmaList = null;
			// No form parameters are supplied, so the table is built from global vars, local vars
			// and BO fields only, keyed for the Java-common rule kind.
			Hashtable tranlist = RunTranListManager.getTranList(globalVarList, localVarList, allBoList, formParmaList,RuleCommon.RuleForJava_Common);
			BFMSLogger.info("Get tranlist for rule【"+ruleContent+"】 successfully");
			LoggerUtil.printHashtable(tranlist);
			// The rule's business wording is converted to its logic form with the same table and
			// parsed once; this one expression object serves both the check and the translation
			// below.
			RouteRuleExpression expr = new RouteRuleExpression(RuleCommon.convertBizToLogic(ruleContent, tranlist));
			// translateForCheck yields an empty string when the rule passes; any other text is
			// returned unchanged, e.g. a message "X" makes the method return "X".
			errorStr += expr.translateForCheck(RuleCommon.RuleForJava_Common, tranlist);
			BFMSLogger.info("Validation result for rule【"+ruleContent+"】: errorStr="+errorStr);
			if (!errorStr.equals("")) {
				return errorStr;
			}
			Hashtable usedTable = new Hashtable();
			// usedTable starts empty and is handed to translate; this method does not read it
			// afterwards.
			String LogicDef = expr.translate(RuleCommon.RuleForJava_Common, tranlist,
					usedTable);
			BFMSLogger.info("Code for rule 【"+ruleContent+"】is :"+LogicDef);
			String className = ExprHelper.getClassName(Integer.toString(nameSpaceID), RuleCommon.RuleForJava_Common);
			// The translated code is wrapped in a class whose name is derived from the namespace
			// id and rule kind, giving compileJava a full compilation unit.
			String JavaContent = ExpressionDesignerCommon.defineSimple(className, LogicDef);
			BFMSLogger.info("Java code for rule 【"+ruleContent+"】is :"+JavaContent);
			// A null byte array means the generated source did not compile; only then is "Compile
			// error" returned, and any non-null result counts as success.
			byte[] buf = CompileManager.compileJava(className, JavaContent);
			if (buf == null) {
				errorStr += "Compile error";			
				BFMSLogger.error("Error occurs while compiling rule【"+ruleContent+"】");
				return errorStr;
			}
			BFMSLogger.error("Compile rule【"+ruleContent+"】 success");
			// "1" is the success marker, distinct from every error text this method can return.
			return "1";
		} catch (Exception e) {
			e.printStackTrace();
			errorStr += "Error occurs while compiling rule";
			LoggerUtil.printException(e, null);
			BFMSLogger.error("Compile rule【"+ruleContent+"】 failed");
			return errorStr;
		}
		
	}
	
	/**
	 * check rule for java condition
	 */
	public static String checkRuleForJavaCondition(int nameSpaceID, String ruleContent, String boDefID, String formDefName){
		// Same pipeline as checkRuleForJavaCommon, but keyed for the Java-condition kind and
		// wrapped by ExpressionDesignerCondition, so a single compile failure covers both syntax
		// errors and rejection by the condition wrapper.
		String errorStr="";		
		try {
			BFMSLogger.info("Begin to validate rule：" + ruleContent);
			MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
			List globalVarList = metaDataEngineTemp.getGlobalVarList();
			BFMSLogger.info("Get global vars for rule【"+ruleContent+"】 successfully");
			List localVarList = metaDataEngineTemp.getLocalVarList(nameSpaceID);
			BFMSLogger.info("Get local vars for rule【"+ruleContent+"】 successfully");
			List allBoList = new ArrayList();			
			allBoList = getAllBoList(metaDataEngineTemp, boDefID, formDefName);			
			BFMSLogger.info("Get bo list for rule【"+ruleContent+"】 successfully");
			List formParmaList = null;

			Hashtable tranlist = RunTranListManager.getTranList(globalVarList,
					localVarList, allBoList, formParmaList,RuleCommon.RuleForJava_Condition);
			BFMSLogger.info("Get tranlist for rule【"+ruleContent+"】 successfully");
			LoggerUtil.printHashtable(tranlist);
			RouteRuleExpression expr = new RouteRuleExpression(RuleCommon.convertBizToLogic(ruleContent, tranlist));
			errorStr += expr.translateForCheck(RuleCommon.RuleForJava_Condition, tranlist);
			BFMSLogger.info("Validation result for rule【"+ruleContent+"】: errorStr="+errorStr);
			if (!errorStr.equals("")) {
				return errorStr;
			}
			
			Hashtable usedTable = new Hashtable();
			String LogicDef = expr.translate(RuleCommon.RuleForJava_Condition, tranlist,
					usedTable);
			BFMSLogger.info("Code for rule 【"+ruleContent+"】is :"+LogicDef);
			String className = ExprHelper.getClassName(Integer.toString(nameSpaceID), RuleCommon.RuleForJava_Condition);
			// Only the condition wrapper is compiled; unlike checkRuleForJsCondition there is no
			// separate common-wrapper pass, so "Compile error" does not separate syntax problems
			// from rules that are not valid conditions.
			String JavaContent = ExpressionDesignerCondition.defineSimple(className, LogicDef);
			BFMSLogger.info("Java code for rule 【"+ruleContent+"】is :"+JavaContent);
			BFMSLogger.info(JavaContent);
			byte[] buf = CompileManager.compileJava(className, JavaContent);
			if (buf == null) {
				errorStr += "Compile error";			
				BFMSLogger.error("Error occurs while compiling rule【"+ruleContent+"】");
				return errorStr;
			}
			BFMSLogger.error("Compile rule【"+ruleContent+"】 success");
			return "1";
		} catch (Exception e) {
			e.printStackTrace();
			errorStr += "Error occurs while compiling rule";
			LoggerUtil.printException(e, null);
			BFMSLogger.error("Compile rule【"+ruleContent+"】 failed");
			return errorStr;
		}
	}
	
	/**
	 * check rule for js common
	 */
	public static String checkRuleForJsCommon(int nameSpaceID, String ruleContent, String boDefID, String formDefName){
		// JS-common check: the rule is still compiled as Java to test it, and the JS virtual
		// classes are initialised from the translation's inputs before compiling.
		String errorStr="";		
		try {
			BFMSLogger.info("Begin to validate rule：" + ruleContent);
			MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
			List globalVarList = metaDataEngineTemp.getGlobalVarList();
			BFMSLogger.info("Get global vars for rule【"+ruleContent+"】 successfully");
			List localVarList = metaDataEngineTemp.getLocalVarList(nameSpaceID);
			BFMSLogger.info("Get local vars for rule【"+ruleContent+"】 successfully");
			List allBoList = new ArrayList();			
			allBoList = getAllBoList(metaDataEngineTemp, boDefID, formDefName);			
			BFMSLogger.info("Get bo list for rule【"+ruleContent+"】 successfully");
			List formParmaList = null;
			
			Hashtable tranlist = RunTranListManager.getTranList(globalVarList,
					localVarList, allBoList, formParmaList,RuleCommon.RuleForJs_Common);
			BFMSLogger.info("Get tranlist for rule【"+ruleContent+"】 successfully");
			LoggerUtil.printHashtable(tranlist);
			// A fresh RouteRuleExpression is built here for the check and another for translate
			// below, so ruleContent is converted twice against the same table.
			errorStr += new RouteRuleExpression(RuleCommon.convertBizToLogic(
					ruleContent, tranlist)).translateForCheck(
					RuleCommon.RuleForJs_Common, tranlist);
			BFMSLogger.info("Validation result for rule【"+ruleContent+"】: errorStr="+errorStr);
			if (!errorStr.equals("")) {
				return errorStr;
			}
		
			Hashtable usedTable = new Hashtable();
			String LogicDef = (new RouteRuleExpression(RuleCommon
					.convertBizToLogic(ruleContent, tranlist))).translate(
					RuleCommon.RuleForJs_Common, tranlist, usedTable);
			BFMSLogger.info("Code for rule 【"+ruleContent+"】is :"+LogicDef);
			// Must come after translate, since it takes the usedTable that translate was handed
			// together with the tranlist the rule was translated against.
			VirtualClassForJs.initAllVirtualClass(tranlist, usedTable);
			String className = ExprHelper.getClassName(Integer.toString(nameSpaceID), RuleCommon.RuleForJs_Common);
			String JavaContent = ExpressionDesignerCommon.defineSimple(className, LogicDef);
			BFMSLogger.info("Java code for rule 【"+ruleContent+"】is :"+JavaContent);
			BFMSLogger.info(JavaContent);
			// Compiled with the common wrapper, exactly as for Java-common rules.
			byte[] buf = CompileManager.compileJava(className, JavaContent);
			if (buf == null) {
				errorStr += "Compile error";			
				BFMSLogger.error("Error occurs while compiling rule【"+ruleContent+"】");
				return errorStr;
			}
			BFMSLogger.error("Compile rule【"+ruleContent+"】 success");
			return "1";
		} catch (Exception e) {
			e.printStackTrace();
			errorStr += "Error occurs while compiling rule";
			LoggerUtil.printException(e, null);
			BFMSLogger.error("Compile rule【"+ruleContent+"】 failed");
			return errorStr;
		}
		
	}
	
	/**
	 * check rule for js condition
	 */
	public static String checkRuleForJsCondition(int nameSpaceID, String ruleContent, String boDefID, String formDefName){
		// The strictest check. After the semantic check and translation, the code must compile
		// twice, first in the common wrapper and then in the condition wrapper, and each failure
		// has its own message.
		String errorStr="";		
		try {
			BFMSLogger.info("Begin to validate rule：" + ruleContent);
			MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
			List globalVarList = metaDataEngineTemp.getGlobalVarList();
			BFMSLogger.info("Get global vars for rule【"+ruleContent+"】 successfully");
			List localVarList = metaDataEngineTemp.getLocalVarList(nameSpaceID);
			BFMSLogger.info("Get local vars for rule【"+ruleContent+"】 successfully");
			List allBoList = new ArrayList();			
			allBoList = getAllBoList(metaDataEngineTemp, boDefID, formDefName);			
			BFMSLogger.info("Get bo list for rule【"+ruleContent+"】 successfully");
			List formParmaList = null;

			Hashtable tranlist = RunTranListManager.getTranList(globalVarList,
					localVarList, allBoList, formParmaList,RuleCommon.RuleForJs_Condition);
			BFMSLogger.info("Get tranlist for rule【"+ruleContent+"】 successfully");
			LoggerUtil.printHashtable(tranlist);

			errorStr += new RouteRuleExpression(RuleCommon.convertBizToLogic(
					ruleContent, tranlist)).translateForCheck(
					RuleCommon.RuleForJs_Condition, tranlist);
			BFMSLogger.info("Validation result for rule【"+ruleContent+"】: errorStr="+errorStr);
			if (!errorStr.equals("")) {
				return errorStr;
			}
			
			Hashtable usedTable = new Hashtable();

			String LogicDef = (new RouteRuleExpression(RuleCommon
					.convertBizToLogic(ruleContent, tranlist))).translate(
					RuleCommon.RuleForJs_Condition, tranlist, usedTable);
			BFMSLogger.info("Code for rule 【"+ruleContent+"】is :"+LogicDef);
			// As in checkRuleForJsCommon, this runs only after translate, so it receives the
			// usedTable that translate was given.
			VirtualClassForJs.initAllVirtualClass(tranlist, usedTable);
			BFMSLogger.info("Initiation for the class from rule 【"+ruleContent+"】successfully");
			String classNameCommon = ExprHelper.getClassName(Integer.toString(nameSpaceID), RuleCommon.RuleForJs_Common);
			String JavaContentCommon = ExpressionDesignerCommon.defineSimple(classNameCommon, LogicDef);
			BFMSLogger.info("Java code for rule 【"+ruleContent+"】is :"+JavaContentCommon);
			// syntax check: compile as a common expression first
			byte[] bufCommon = CompileManager.compileJava(classNameCommon,JavaContentCommon);
			// Failing here returns "Compile error" and skips the second compile, so "Not a logical
			// expression." is only reported for rules whose common form compiled.
			if (bufCommon == null) {
				errorStr += "Compile error";			
				BFMSLogger.error("Error occurs while compiling rule【"+ruleContent+"】");
				return errorStr;
			}
			BFMSLogger.error("Pass syntax validation for rule 【"+ruleContent+"】,now begin the logic validation");
			// This class name is derived with the JS-condition kind, while the first compile used
			// the JS-common kind, so each compilation is requested under its own derived name.
			String classNameCondition = ExprHelper.getClassName(Integer.toString(nameSpaceID), RuleCommon.RuleForJs_Condition);
			String JavaContentCondition = ExpressionDesignerCondition.defineSimple(classNameCondition, LogicDef);			
			// logic check: the rule must also compile as a condition
			byte[] bufCondition = CompileManager.compileJava(classNameCondition, JavaContentCondition);
			// A null result here means the rule compiled as a plain expression but not inside the
			// condition wrapper.
			if (bufCondition == null) {
				errorStr += "Not a logical expression.";
				BFMSLogger.error("Rule【"+ruleContent+"】 is not a logical expression");
				return errorStr;
			}
			BFMSLogger.error("Validate rule【"+ruleContent+"】 success");
			return "1";
		} catch (Exception e) {
			e.printStackTrace();
			// This catch text says "validating" where the other checks say "compiling", so callers
			// cannot match one fixed exception message across all rule kinds.
			errorStr += "Error occurs while validating rule";
			LoggerUtil.printException(e, null);
			BFMSLogger.error("Validate rule【"+ruleContent+"】 failed");
			return errorStr;
		}
		
	}


}
