/*
 * Compiles and stores the rules embedded in a form's model XML. compileFormRule reads each rule
 * from the XML and loads global and local variables, form parameters and business-object fields
 * for it. It builds Java and JavaScript lookup tables through RunTranListManager and sends the
 * rule to one of four save methods by its language type. The Java paths generate class source,
 * compile it to bytes and insert both. The JavaScript paths insert only the translated script.
 * After every rule is saved, checkLoop walks the sub-form tree from the cache and rejects the form
 * if any chain of sub-forms leads back to a form already on that chain.
 */
package com.peldelia.fc.bfms.rule;

import com.kp.bean.BoTmpBean;
import com.kp.bean.FormTmpBean;
import com.kp.bean.RuleTmpBean;
import com.kp.formengine.FormInstanceManager;
import com.kp.metadata.dbbo.DbBo;
import com.kp.metadata.form.impl.Form;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.logger.LoggerUtil;
import com.peldelia.fc.bfms.rule.expr.RouteRuleExpression;
import com.peldelia.fc.bfms.rule.xrule.ExprHelper;
import com.peldelia.fc.bfms.rule.xrule.ExpressionDesignerCommon;
import com.peldelia.fc.bfms.rule.xrule.ExpressionDesignerCondition;
import com.peldelia.fc.bfms.run.RunObjectManager;
import com.peldelia.fc.bfms.util.ObjectTreeManager;
import com.peldelia.fc.common.CompileManager;
import com.peldelia.fc.common.RuleCommon;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class RuleSaveManagerCore {
	


	/**
	 * 根据子表单定义名或业务对象ID获取业务对象列表
	 */
	private static List getAllBoList(MetaDataEngineTemp dbin, int formDefID, String boDefID, String formDefName) {
		// Stays empty, and is returned empty, when no usable sub-form name or boDefID is given.
		List allBoList = new ArrayList();
		// A sub-form name takes precedence over boDefID; boDefID is consulted only when the rule
		// has no sub-form name.
		if (null != formDefName && !"".equals(formDefName)) {
			Form subForm = RunObjectManager.getFormFromCacheByDefineName(formDefName);
			// The concatenation turns the id into text, so the next line rejects the texts "null"
			// and "0"; for example, an id of 0 yields "0" and leaves the list empty.
			String tmpBoDefID = subForm.getBoDefId() + "";
			if (tmpBoDefID != null && !tmpBoDefID.equals("") && !tmpBoDefID.equals("null") && !tmpBoDefID.equals("0")) {
				allBoList = RuleCommonManager.getAllBoTranList(subForm.getDbbo());
			}
			BFMSLogger.info("Get form【" + formDefID + "】's BO list successfully。");
		} else {
			if (boDefID != null && !boDefID.equals("") && !boDefID.equals("null") && !boDefID.equals("0")) {
				// A non-numeric boDefID makes parseInt throw; inside compileFormRule that reaches
				// the outer catch and the whole compile returns false.
				BoTmpBean boTmpBean = dbin.queryBOMeta(Integer.parseInt(boDefID));
				FormInstanceManager manager = new FormInstanceManager();
				// Builds the object model from the two XML documents held in the stored BO
				// metadata, then flattens it into translation entries.
				DbBo dbbo = manager.generateERModel(boTmpBean.getDbBoXml(), boTmpBean.getBoXml());
				allBoList = RuleCommonManager.getAllBoTranList(dbbo);
			}
			BFMSLogger.info("Get form【" + formDefID + "】's BO list successfully。");
		}
		return allBoList;
	}
	
	/**
	 * @param formXML 表单的模型XML
	 */
	public static boolean compileFormRule(int formDefID, String boDefID, String formXML) {
		try {
			BFMSLogger.info("Begin to compile rules for form【" + formDefID + "】.");
			MetaDataEngineTemp dbin = new MetaDataEngineTemp();

			// The stored form record supplies the namespace for local variables and the definition
			// name given to the parsed form tree.
			FormTmpBean formTmpBean = dbin.queryForm(formDefID);
			// Each entry is a String[] holding the rule ID at index 0, its content at 1, a
			// language marker at 2 and a sub-form definition name, or null, at 3.
			List allRuleList = RuleCommonManager.getAllRuleList(formXML);
			BFMSLogger.info("Get rules for form【" + formDefID + "】successfully.");
			List globalVarList = dbin.getGlobalVarList();
			BFMSLogger.info("Get global vars for form 【" + formDefID + "】successfully.");
			List localVarList = dbin.getLocalVarList(formTmpBean.getNamespaceid());
			BFMSLogger.info("Get local vars for form 【" + formDefID + "】successfully.");
			List allBoList = new ArrayList();
			// The tree is parsed from the formXML argument, not from the stored record; its name
			// is set so checkLoop can compare it against sub-form names.
			Form form = ObjectTreeManager.genFormTree(formXML);
			form.setFormdefname(formTmpBean.getFormdefname());
			
			
			for (int i = 0; i < allRuleList.size(); i++) {
				String[] tempVar = (String[]) allRuleList.get(i);
				String ruleID = tempVar[0];
				String ruleContent = tempVar[1];
				String ruleFormDefName = tempVar[3];
				
				List formParmaList = new ArrayList();
				// A null sub-form name means the rule belongs to the main form; otherwise
				// parameters come from the cached sub-form.
				if(ruleFormDefName == null){
					formParmaList = RuleCommonManager.getAllFormParmaTranList(form);
				}else{
					Form subForm = RunObjectManager.getFormFromCacheByDefineName(ruleFormDefName);
					formParmaList = RuleCommonManager.getAllFormParmaTranList(subForm);
				}

				// Recomputed for each rule because it depends on that rule's sub-form name.
				allBoList = getAllBoList(dbin, formDefID, boDefID, ruleFormDefName);
				
				
				// Java condition rules reuse this same table; getTranList would load the same Java
				// function list for the condition type, so the content matches.
				Hashtable tranlistForJavaCommon = RunTranListManager.getTranList(globalVarList, localVarList, allBoList,
						formParmaList, RuleCommon.RuleForJava_Common);
				Hashtable tranlistForJavaCondition = tranlistForJavaCommon;
				 // One JavaScript table serves both JavaScript common and JavaScript condition
				 // rules.
				 Hashtable tranlistForJsCommon =
				 RunTranListManager.getTranList(globalVarList, localVarList,
				 allBoList, formParmaList, RuleCommon.RuleForJs_Common);
				 RunTranListManager.getTranList(globalVarList, localVarList,
				 allBoList, formParmaList, RuleCommon.RuleForJs_Common);

				BFMSLogger.info("Get Java tranlist for form 【" + formDefID + "】successfully.");
				LoggerUtil.printHashtable(tranlistForJavaCommon);
				BFMSLogger.info("Get Javascript tranlist for form 【" + formDefID + "】successfully.");
				LoggerUtil.printHashtable(tranlistForJsCommon);

				String languageType = RuleCommon.getLanguageType(tempVar[2]);
				boolean temp = true;

					
				
				if (languageType.equals(RuleCommon.RuleForJava_Common)) {
					temp = saveAndCompileForJavaCommon(formDefID, ruleID, ruleContent, tranlistForJavaCommon);
				} else if (languageType.equals(RuleCommon.RuleForJava_Condition)) {
					temp = saveAndCompileForJavaCondition(formDefID, ruleID, ruleContent, tranlistForJavaCondition);
				} else if (languageType.equals(RuleCommon.RuleForJs_Common)) {
					temp = saveAndCompileForJsCommon(formDefID, ruleID, ruleContent, tranlistForJsCommon);
				} else {
					// Any language type matching none of the three above is saved as a JavaScript
					// condition rule.
					temp = saveAndCompileForJsCondition(formDefID, ruleID, ruleContent, tranlistForJsCommon);
				}
				// The first rule that fails stops the loop; rules already inserted stay stored and
				// later rules are not attempted.
				if (temp == false) {
					return false;
				}
			}
			BFMSLogger.info("Compile rules for form【" + formDefID + "】 successfully.");
			
			//合法性校验
			if(checkLoop(form,new ArrayList())){
				BFMSLogger.info("Subform cycle-validation for form【" + formDefID + "】 failed.");
				return false;
			}else{
				BFMSLogger.info("Subform cycle-validation for form【" + formDefID + "】 success.");
				return true;	
			}
		} catch (Exception e) {
			// Any exception, such as a sub-form missing from the cache, is logged and turned into
			// false.
			BFMSLogger.info("Error compile rules for form【" + formDefID + "】:" + e.getMessage());
			e.printStackTrace();
			return false;
		}
	}
	
	
	/**
	 * Returns true when some chain of sub-forms reaches a form already on the path from the root;
	 * parentSet holds that path and is appended to in place.
	 */
	public static boolean checkLoop(Form form,ArrayList parentSet){
		ArrayList childSet = form.getChildFormList(form,new ArrayList());
		
		//如果没有子表单,返回false;
		if(childSet == null || childSet.size() == 0){
			return false;
		}
		
		String formName = form.getFormdefname();
		
		// The current form is added before the check, so a form listing itself as a child is
		// caught: A with child A gives path [A], which contains A.
		parentSet.add(formName);

		//检查子表单是否在父表单中，如果存在，肯定有环。
		for(int i =0;i < parentSet.size();i ++){
			String parentName = (String) parentSet.get(i);
			if(childSet.contains(parentName)){
				BFMSLogger.info("Subform cycle-validation key point:" + parentName);
				return true;
			}
		}
		
		boolean result = false;
		//子表单继续递归
		for(int i =0;i < childSet.size();i ++){
			// Each child gets its own copy of the path so siblings do not see each other; if A has
			// children B and C, C is checked with path [A], not [A, B].
			ArrayList tempParentSet = (ArrayList) parentSet.clone();
			String childName = (String) childSet.get(i);
			if (StringUtils.isEmpty(childName)) {
				continue;
			}
			System.out.println(childName+":"+tempParentSet);
			Form childForm = RunObjectManager.getFormFromCacheByDefineName(childName);
			// Children not found in the cache are skipped rather than treated as cycles.
			if(childForm != null){
				boolean re = checkLoop(childForm,tempParentSet);
				// The search stops at the first cycle found.
				if(re){
					result = true;
					break;
				}	
			}
		}
		return result;
	}

	
	/**
	 * Turns business names into logic names through tranlist, translates the expression to a Java
	 * body, wraps it in a class, compiles it and inserts the bean with both source and bytecode.
	 */
	private static boolean saveAndCompileForJavaCommon(int formID,String ruleID,String ruleContent,Hashtable tranlist){
		try{	
			BFMSLogger.info("Begin to save rule 【" + ruleID
					+ "】 for form【" + formID + "】，rule content 【"
					+ ruleContent + "】.");
			// The class name is derived from the form and rule IDs joined by an underscore, plus
			// the rule type, so it differs per form, rule and type.
			String className = ExprHelper.getClassName(formID + "_" + ruleID,
					RuleCommon.RuleForJava_Common);
			BFMSLogger.info("Form【" + formID + "】,rule【" + ruleID + "】,class name："
					+ className);
			RuleTmpBean ruleTmpBean = new RuleTmpBean();
			ruleTmpBean.setFormID(formID);
			ruleTmpBean.setRuleID(ruleID);
			ruleTmpBean.setClassName(className);
			
			String transtr = RuleCommon.convertBizToLogic(ruleContent,tranlist);
			RouteRuleExpression expr = new RouteRuleExpression(transtr);
			Hashtable usedTable = new Hashtable();
			String LogicDef = expr
					.translate(RuleCommon.RuleForJava_Common,tranlist, usedTable);
			BFMSLogger.info("Java code for form 【" + formID + "】,rule【"
					+ ruleID + "】is :" + LogicDef);
			String JavaContent = null;
			JavaContent = ExpressionDesignerCommon.defineSimple(className,
					LogicDef);
			BFMSLogger.info("Java code compiled for form 【" + formID
					+ "】,rule【" + ruleID + "】is :\n" + JavaContent);
			ruleTmpBean.setJavaSrc(JavaContent);
			
			byte[] buf = CompileManager.compileJava(className, JavaContent);
			// Null bytecode means compilation failed; the method returns before inserting, so no
			// record is stored for this rule.
			if (buf == null) {
				BFMSLogger.error("Save rule【" + ruleID + "】 failed for form【"
						+ formID + "】");
				return false;
			}
			BFMSLogger.info("Rule【" + ruleID + "】 validation for form 【"
					+ formID + "】 successfully");
			ruleTmpBean.setJavaBin(buf);

			// Reached only after a successful compile, so a record inserted here always carries
			// both source and binary.
			MetaDataEngineTemp dbin = new MetaDataEngineTemp();
			dbin.insertRuleTemp(ruleTmpBean);
			BFMSLogger.info("Rule【" + ruleID + "】 save successfully for form 【"
					+ formID + "】");
			return true;
		}catch(Exception e){
			e.printStackTrace();
			LoggerUtil.printException(e, null);
			BFMSLogger.info("Rule【" + ruleID + "】 save failed for form 【" + formID + "】");
			return false;
		}
	}
	
	/**
	 * Follows the Java common path, but translates with the condition type and wraps the body with
	 * the condition class template.
	 */
	private static boolean saveAndCompileForJavaCondition(int formID,String ruleID,String ruleContent,Hashtable tranlist){
		try{
			BFMSLogger.info("Begin to save rule 【" + ruleID
					+ "】 for form【" + formID + "】，rule content 【"
					+ ruleContent + "】.");
			String className = ExprHelper.getClassName(formID + "_" + ruleID,
					RuleCommon.RuleForJava_Condition);
			BFMSLogger.info("Form【" + formID + "】,rule【" + ruleID + "】,class name："
					+ className);
			RuleTmpBean ruleTmpBean = new RuleTmpBean();
			ruleTmpBean.setFormID(formID);
			ruleTmpBean.setRuleID(ruleID);
			ruleTmpBean.setClassName(className);
			String transtr = RuleCommon.convertBizToLogic(ruleContent,tranlist);
			RouteRuleExpression expr = new RouteRuleExpression(transtr);
			Hashtable usedTable = new Hashtable();
			String LogicDef = expr
					.translate(RuleCommon.RuleForJava_Condition,tranlist, usedTable);
			BFMSLogger.info("Java code for form 【" + formID + "】,rule【"
					+ ruleID + "】is :" + LogicDef);
			String JavaContent = null;
			JavaContent = ExpressionDesignerCondition
					.defineSimple(className, LogicDef);
			BFMSLogger.info("Java code compiled for form 【" + formID
					+ "】,rule【" + ruleID + "】is :\n" + JavaContent);
			ruleTmpBean.setJavaSrc(JavaContent);
			byte[] buf = CompileManager.compileJava(className, JavaContent);
			// As in the common path, a failed compile returns before the insert.
			if (buf == null) {
				BFMSLogger.error("Save rule【" + ruleID + "】 failed for form【"
						+ formID + "】");
				return false;
			}
			BFMSLogger.info("Rule【" + ruleID + "】 validation for form 【"
					+ formID + "】 successfully");
			ruleTmpBean.setJavaBin(buf);

			MetaDataEngineTemp dbin = new MetaDataEngineTemp();
			dbin.insertRuleTemp(ruleTmpBean);
			BFMSLogger.info("Rule【" + ruleID + "】 save successfully for form 【"
					+ formID + "】");
			return true;
		}catch(Exception e){
			e.printStackTrace();
			LoggerUtil.printException(e, null);
			BFMSLogger.info("Rule【" + ruleID + "】 save failed for form 【" + formID + "】");
			return false;
		}
	}
	
	/**
	 * Nothing is compiled; the script from translateForJsSave is stored in the Java source field.
	 */
	private static boolean saveAndCompileForJsCommon(int formID,String ruleID,String ruleContent,Hashtable tranlist){
		try{
			BFMSLogger.info("Begin to save rule 【" + ruleID
					+ "】 for form【" + formID + "】，rule content 【"
					+ ruleContent + "】.");
			String className = ExprHelper.getClassName(formID + "_" + ruleID,
					RuleCommon.RuleForJs_Common);
			BFMSLogger.info("Form【" + formID + "】,rule【" + ruleID + "】,class name："
					+ className);
			RuleTmpBean ruleTmpBean = new RuleTmpBean();
			ruleTmpBean.setFormID(formID);
			ruleTmpBean.setRuleID(ruleID);
			ruleTmpBean.setClassName(className);
			String transtr = RuleCommon.convertBizToLogic(ruleContent,tranlist);
			RouteRuleExpression expr = new RouteRuleExpression(transtr);
			Hashtable usedTable = new Hashtable();
			String LogicDef = expr
					.translateForJsSave(RuleCommon.RuleForJs_Common,tranlist, usedTable);
			BFMSLogger.info("Code for form 【" + formID + "】,rule【"
					+ ruleID + "】is :" + LogicDef);
			ruleTmpBean.setJavaSrc(LogicDef);
			// A null binary marks the record as a script with no compiled form.
			ruleTmpBean.setJavaBin(null);

			BFMSLogger.info("JavaScript code compiled for form 【" + formID
					+ "】,rule【" + ruleID + "】is :\n" + LogicDef);
			MetaDataEngineTemp dbin = new MetaDataEngineTemp();
			dbin.insertRuleTemp(ruleTmpBean);
			BFMSLogger.info("Rule【" + ruleID + "】 save successfully for form 【"
					+ formID + "】");
			return true;
		}catch(Exception e){
			e.printStackTrace();
			LoggerUtil.printException(e, null);
			BFMSLogger.info("Rule【" + ruleID + "】 save failed for form 【" + formID + "】");
			return false;
		}
	}
	
	/**
	 * Same as the JavaScript common path, but translates with the condition type.
	 */
	private static boolean saveAndCompileForJsCondition(int formID,String ruleID,String ruleContent,Hashtable tranlist){
		try{
			BFMSLogger.info("Begin to save rule 【" + ruleID
					+ "】 for form【" + formID + "】，rule content 【"
					+ ruleContent + "】.");
			// A class name is recorded even though no class is compiled, keeping the record layout
			// shared with the Java rules.
			String className = ExprHelper.getClassName(formID + "_" + ruleID,
					RuleCommon.RuleForJs_Condition);
			BFMSLogger.info("Form【" + formID + "】,rule【" + ruleID + "】,class name："
					+ className);
			RuleTmpBean ruleTmpBean = new RuleTmpBean();
			ruleTmpBean.setFormID(formID);
			ruleTmpBean.setRuleID(ruleID);
			ruleTmpBean.setClassName(className);
			String transtr = RuleCommon.convertBizToLogic(ruleContent,tranlist);
			RouteRuleExpression expr = new RouteRuleExpression(transtr);
			Hashtable usedTable = new Hashtable();
			String LogicDef = expr
					.translateForJsSave(RuleCommon.RuleForJs_Condition,tranlist, usedTable);
			BFMSLogger.info("Code for form 【" + formID + "】,rule【"
					+ ruleID + "】is :" + LogicDef);
			ruleTmpBean.setJavaSrc(LogicDef);
			ruleTmpBean.setJavaBin(null);

			BFMSLogger.info("JavaScript code compiled for form 【" + formID
					+ "】,rule【" + ruleID + "】is :\n" + LogicDef);
			MetaDataEngineTemp dbin = new MetaDataEngineTemp();
			dbin.insertRuleTemp(ruleTmpBean);
			BFMSLogger.info("Rule【" + ruleID + "】 save successfully for form 【"
					+ formID + "】");
			return true;
		}catch(Exception e){
			e.printStackTrace();
			LoggerUtil.printException(e, null);
			BFMSLogger.info("Rule【" + ruleID + "】 save failed for form 【" + formID + "】");
			return false;
		}
	}

}
