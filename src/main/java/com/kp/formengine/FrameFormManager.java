/*
 * Renders a frame form (a main form whose dynamic area holds sub-form instances) to HTML, or
 * renders one stored form on its own. showFrameTemplate loads the sub-form instances, and
 * prepareData builds each instance's BoData and rule evaluation context and then evaluates the
 * group, sort, between-group, hidden-section and display rules. The instances are then grouped and
 * ordered, merge rules bucket equal sections, mergeSubForms hides the extra sections, and
 * printHtml emits the frame with the sub-form HTML in place of its dynamic area. All intermediate
 * results live in fields of one shared instance, keyed by definition name and instance ID joined
 * with DELIMITER. showFrameTemplate and showForm(String) are synchronized, and clearData resets
 * the state in a finally block.
 */
package com.kp.formengine;

import com.kp.bean.FormInstBean;
import com.kp.formdata.bo.impl.BoData;
import com.kp.metadata.form.IFormComponent;
import com.kp.metadata.form.impl.DynamicArea;
import com.kp.metadata.form.impl.Form;
import com.kp.metadata.form.impl.FormComponent;
import com.kp.metadata.form.impl.FormGlobal;
import com.kp.metadata.form.impl.FormVariable;
import com.kp.metadata.form.impl.MergeRule;
import com.kp.metadata.form.impl.MergeSection;
import com.kp.metadata.form.impl.Section;
import com.kp.metadata.form.impl.SubForm;
import com.kp.persistance.PersistenceException;
import com.peldelia.bfs.db.FormInstDAO;
import com.peldelia.bfs.engine.persistence.api.IFormInstancePersistence;
import com.peldelia.bfs.engine.persistence.api.impl.FormInstancePersistence;
import com.peldelia.bfs.engine.util.EngineConstants;
import com.peldelia.fc.bfms.jdbc.MetaDataEngine;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.logger.LoggerUtil;
import com.peldelia.fc.bfms.rule.xrule.EvalContext;
import com.peldelia.fc.bfms.rule.xrule.EvalException;
import com.peldelia.fc.bfms.run.RunObjectManager;
import com.peldelia.fc.bfms.studio.data.model.BNXmlUtil;
import com.peldelia.fc.bfms.studio.data.model.XmlUtil;
import com.peldelia.fc.bfms.util.FormUtilManager;
import com.peldelia.fc.bfms.yaxin.TranUtilManager;
import com.peldelia.fc.bfms.yaxin.tran.BoDataTranUtil;
import com.peldelia.fc.common.RuleCommon;
import com.peldelia.fc.forminst.entity.FormVar;
import com.peldelia.fc.forminst.manager.DataMapFactory;
import com.peldelia.fc.forminst.manager.DefaultValueCaller;
import com.peldelia.fc.forminst.manager.VarCaller;
import com.peldelia.fc.forminst.run.RunFormHTML;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FrameFormManager {
	
	/**
	 * Joins the parts of cache keys: instance keys are defName+DELIMITER+instID, section keys add
	 * DELIMITER+sectionId, and group-mode merge buckets are result+DELIMITER+groupKey.
	 */
	private static String DELIMITER = "【_】";
	
	/**
	 * Marker stored in groupResults when neither the frame nor the sub-form defines a group rule;
	 * groupAndOrderSubForms then gives each such instance a group of its own, keyed
	 * Rule_None_Setting+"_"+instKey, so it never shares a group.
	 */
	private static String Rule_None_Setting = DELIMITER+"Rule_None_Setting"+DELIMITER;
	
	/**
	 * 主单的form定义
	 */
	private Form form;
	
	/**
	 * -1 means no frame instance is known yet. showFrameTemplate sets it from the DAO insert when
	 * needCache is true, showForm(String) sets it from the stored instance, and clearData resets
	 * it. buildDataMap compares instance IDs against it to pick the frame data.
	 */
	private int frameFormInstID = -1;
	/**
	 * 缓存Form上下文，FormInstance之间用【_】分隔
	 */
	private HashMap contextMap = new HashMap();
	/**
	 * 缓存BoData，主子单之间用【_】分隔
	 */
	private HashMap boMap = new HashMap();
	/**
	 * 缓存主单频上下文
	 */
	private EvalContext frameContext;
	
	
	/**
	 * 缓存主单BoData
	 */
	private BoData frameBoData;
	
	/**
	 * The frame's parameter map, which buildDataMapCore also fills with variable, param and BoData
	 * values for the frame instance.
	 */
	private Map frameParams;
	
	/**
	 * 缓存分组规则结果，子单定义名【_】子单实例id
	 */
	private HashMap groupResults = new HashMap();
	/**
	 * 缓存排序规则结果，子单定义名【_】子单实例id
	 */
	private HashMap sortResults = new HashMap();
	
	/**
	 * 缓存组间排序规则结果，子单定义名【_】子单实例id
	 */
	private HashMap groupBetweenResults = new HashMap();
	private HashMap groupBetweenFormulas = new HashMap();
	
	/**
	 * 合并规则计算结果
	 */
	private HashMap mergeResults = new HashMap();
	
	/**
	 * 计算动态区域合并显示规则的结果
	 */
	Map displayRuleResults = new HashMap();
	
	/**
	 * One shared instance holds every per-render cache, so renders must go through the
	 * synchronized entry points; two renders running at once would overwrite each other's maps.
	 */
	private static FrameFormManager _instance = new FrameFormManager();

	
	public static FrameFormManager getInstance() {
		return _instance;
	}
	
	/**
	 * FormInstBean objects for the sub-form instances, at first in requested-ID order.
	 * showFrameTemplate replaces this list with the grouped and ordered list, and
	 * getDynamicAreaHtml renders in that order.
	 */
	List formInsts = new ArrayList();
	/**
	 * Instance ID string to the map returned by the persistence layer; the "BoData", "Params" and
	 * "Form" entries are read from it.
	 */
	Map instMap = new HashMap();
	
	
	/**
	 * Section keys (defName, instID, sectionId) that getDynamicAreaHtml skips. Hidden rules fill
	 * it first, then mergeSubForms adds the sections merged away.
	 */
	private List hiddenSectionList = new ArrayList();
	
	/**
	 * Section key to the ID string of the instance that owns the section, written while merge
	 * formulas are evaluated.
	 */
	private Map sectionInstMap = new HashMap();
	
	/**
	 * The order matters: instMap must be filled before buildBoMap and initContext read BoData,
	 * Params and Form from it, and the contexts must exist before computeFormulas evaluates rules
	 * in them. formInsts must already hold the beans for these IDs.
	 */
	private void prepareData(String frameDefName,List formInstanceIDs,com.peldelia.bfs.bean.api.impl.BoData frameBoData,Map params){
		
		queryInsts(formInstanceIDs);
		
		// The frame BoData is converted once here and used for the frame's data map and for
		// rendering the frame's own components.
		this.frameBoData = TranUtilManager.conversion(frameBoData);
		this.frameParams = params;
		buildBoMap(formInsts);
		initContext(formInsts);
		computeFormulas();
	}
	
	/**
	 * Pairs each returned instance with the ID at the same position, so it relies on
	 * getFormInstances returning one entry per ID, in request order.
	 */
	private void queryInsts(List formInstanceIDs){
		IFormInstancePersistence instMan = 
			new FormInstancePersistence();
		List insts = instMan.getFormInstances(formInstanceIDs);
		for (int i = 0;i < insts.size();i++){
			String key = (String)formInstanceIDs.get(i);
			instMap.put(key,insts.get(i));
		}
	}
	
	/**
	 * 根据form定义和实例ID构造数据map
	 * 
	 * @param form
	 * @param instanceID
	 * @return
	 */
	private Map buildDataMap(Form form,String instanceID) {
		// For the frame instance it uses the frame BoData and params; for a sub instance it uses
		// the Params and BoData stored in instMap. Any exception is printed and gives null, and
		// getEvalContext then wraps a null map.
		try {
			if (form == null) {
				return null;
			}
			
			Map dataMap = null;

			/** 构造数据Map */
			if (instanceID.equals(String.valueOf(frameFormInstID))){
				dataMap = buildDataMapCore(form, frameBoData, frameParams);
			}
			else{
				Map paraMap = null;
				paraMap = getParamsFromMap(instanceID);
				
				// A missing Params entry becomes an empty map, so buildDataMapCore always gets a
				// map to write into.
				if (paraMap == null) paraMap = new HashMap();
				
				BoData boData = getBoDataFromMap(instanceID);
				dataMap = buildDataMapCore(form, boData, paraMap);
			}
			return dataMap;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * dataMap is the same object as keyMap, so the values are written into the caller's map.
	 * Variables are put first and params second, so a param replaces a variable with the same
	 * name. BoData values and default-value rules follow. Returns null on any exception.
	 */
	private Map buildDataMapCore(Form form,BoData boData,Map keyMap){
		try {
			if (form == null) {
				return null;
			}
			if(keyMap == null) keyMap = new HashMap();
			Map dataMap = keyMap;
			List form_vars = form.getVarList();
			for (int i = 0; form_vars != null && i < form_vars.size(); i++) {
				FormVar var = (FormVar) form_vars.get(i);
				String varValue = VarCaller.getVarValue(keyMap, var);
				// A null value is stored as "", so every declared variable has a key in the map.
				if(varValue ==null) varValue ="";
				BFMSLogger.info("Var chn name：【"+var.getVarChName()+"】,Var name：【"+var.getVarName()+"】,Var value：【"+varValue+"】");
				dataMap.put(var.getVarName(), varValue);// 构造数据Map
			}

			List params = form.getParams();
			for (int i = 0; params != null && i < params.size(); i++) {
				FormVariable param = (FormVariable) params.get(i);
				String varValue = VarCaller.getParamValue(keyMap, param);
				if(varValue ==null) varValue ="";
				BFMSLogger.info("Param chn name：【"+param.getLabel()+"】,Var name：【"+param.getName()+"】,Var value：【"+varValue+"】");
				dataMap.put(param.getName(), varValue);// 构造数据Map
			}

			
			// The casts require keyMap to be a HashMap; any other Map type causes a
			// ClassCastException, which is caught below and gives null.
			dataMap = DataMapFactory.boData2daMap(boData,(HashMap) dataMap);

			
			DefaultValueCaller.callDefaultValueRules(boData, (HashMap) dataMap,
					form);// 调用缺省值规则公式

			return dataMap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	private com.peldelia.bfs.bean.api.impl.BoData getTestBoData(String instId){
		return new com.peldelia.bfs.bean.api.impl.BoData();
	}
	
	
	/**
	 * Stores each instance's converted BoData under its instance key for getDynamicAreaHtml. An
	 * exception stops the loop; entries already added are kept.
	 */
	private void buildBoMap(List formInsts){
		try {
			for (int i=0;i<formInsts.size();i++){
				FormInstBean instBean = (FormInstBean)formInsts.get(i);
				BoData boData = getBoDataFromMap(instBean.getFormInstID()+"");
				if (null == boData){
					BFMSLogger.error("FormInst:"+instBean.getFormInstID()+",BoData == NULL!");
					// That instance gets no entry in boMap, and the loop goes on with the next one.
					continue;
				}
							
				String key = buildInstKey(instBean);
				boMap.put(key, boData);
				
			}
		} catch (Exception e) {
			LoggerUtil.printException(e, null);
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null when the ID is not in instMap or its entry holds no BoData; otherwise it
	 * returns the TranUtilManager conversion.
	 */
	private BoData getBoDataFromMap(String instID){
		BoData boData = null;
		if (instMap.containsKey(instID)){
			Map inst = (Map)instMap.get(instID);
			com.peldelia.bfs.bean.api.impl.BoData boDataBean = (com.peldelia.bfs.bean.api.impl.BoData)inst.get("BoData");
			if (null != boDataBean){
				boData = transBoData(boDataBean);
			}
		}
		return boData;
	}
	
	/**
	 * Returns null when the ID is not loaded or has no Params entry; buildDataMap replaces that
	 * null with an empty map.
	 */
	private Map getParamsFromMap(String instID){
		Map paramsMap = null;
		if (instMap.containsKey(instID)){
			Map inst = (Map)instMap.get(instID);
			paramsMap = (Map)inst.get("Params");
		}
		return paramsMap;
	}
	
	/**
	 * One context per sub instance, keyed by instance key, then the frame context. getForm gives
	 * null for an instance missing from instMap, and buildDataMap returns null for a null form.
	 */
	private void initContext(List formInsts){
		for (int i=0;i<formInsts.size();i++){
			FormInstBean instBean = (FormInstBean)formInsts.get(i);
			Form subForm = getForm(instBean);
			EvalContext context = getEvalContext(subForm,instBean.getFormInstID()+"");
			String key = buildInstKey(instBean);
			contextMap.put(key, context);
		}
		frameContext = getEvalContext(form,String.valueOf(frameFormInstID));
	}
	
	private EvalContext getEvalContext(Form form,String instanceID){
		HashMap dataMap = (HashMap)buildDataMap(form,instanceID);
		return new EvalContext(dataMap);
	}
	
	/**
	 * Evaluates the rule in the instance's cached context under the instance's own definition ID.
	 * An evaluation error is printed and gives null, which isFormSectionHidden treats as visible.
	 */
	private String evalFormulaString(String ruleId,FormInstBean formInst){
		try {
			String key = buildInstKey(formInst);
			EvalContext context = (EvalContext)contextMap.get(key);
			return RunObjectManager.execute(formInst.getFormDefID(),ruleId,context,RuleCommon.RuleForJava_Common);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	//分组、排序、组间排序规则优先取主单的全局规则，未设置时取子单自身的规则
	private void computeFormulas(){
		// Returns early when there is no dynamic area, no sub-form definition or no sub instance,
		// which also skips the hidden-section and display rules below.
		DynamicArea dy =this.form.getDynamicArea();
		
		if(null==dy||null==dy.getSubForms()||dy.getSubForms().size()==0||formInsts.size()==0) return;
		//获取主单的规则
		FormGlobal global = dy.getFormGlobal();
		String globalGroupId = null;
		String globalGroupBetweenId = null;
		String globalSortId = null;
		if (null!=global){
			
			if(null!=global.getFormula_group()){
				globalGroupId = global.getFormula_group().getId();
			}
			if(null!=global.getFormula_groupBetween()){
				globalGroupBetweenId = global.getFormula_groupBetween().getId();
			}
			if(null!=global.getFormula_sort()){
				globalSortId = global.getFormula_sort().getId();
			}
		}
		
		for (int i=0;i<formInsts.size();i++){
			FormInstBean instBean = (FormInstBean)formInsts.get(i);
			// An instance whose definition name matches no SubForm gets no groupResults entry, so
			// groupAndOrderSubForms leaves it out of every group and it is not rendered.
			SubForm formDefine = getFormInstDefine(instBean);
			
			try{
				if (null != formDefine){
					
					// Example: with global group rule G and sub-form rule S, the id is G; with no
					// global rule it is S; with neither it is null. The same precedence applies to
					// sort and between-group rules.
					String groupRuleId = globalGroupId==null?
						(formDefine.getFormula_group()==null?null:formDefine.getFormula_group().getId())
						:globalGroupId;
					String sortRuleId = globalSortId==null?
						(formDefine.getFormula_sort()==null?null:formDefine.getFormula_sort().getId())
						:globalSortId;
					String groupBetweenRuleId = globalGroupBetweenId==null?(formDefine.getFormula_groupBetween()==null?null:formDefine.getFormula_groupBetween().getId())
					:globalGroupBetweenId;
					instBean.getFormDefID();
					String key = buildInstKey(instBean);
					EvalContext context = (EvalContext)contextMap.get(key);
					String groupResult = null;
					if(null!=groupRuleId&&!"".equals(groupRuleId)){
						// The rules run under the frame form's definition ID but in the sub
						// instance's context, so they see that instance's data.
						groupResult = RunObjectManager.execute(form.getFormdefid(),groupRuleId,context,RuleCommon.RuleForJava_Common);
					}
					String sortResult = null;
					if(null!=sortRuleId&&!"".equals(sortRuleId)){
						sortResult = RunObjectManager.execute(form.getFormdefid(),sortRuleId,context,RuleCommon.RuleForJava_Common);
					}
					String groupBetweenResult = null;
					if(null!=groupBetweenRuleId&&!"".equals(groupBetweenRuleId)){
						groupBetweenResult = RunObjectManager.execute(form.getFormdefid(),groupBetweenRuleId,context,RuleCommon.RuleForJava_Common);
					}
					//groupResults
					if(groupRuleId!=null&&!groupRuleId.equals("")){
						if(groupResult==null){
							groupResults.put(key, null);
						}else{
							groupResults.put(key, groupResult);
						}
					}else{
						String nullStr = Rule_None_Setting;
						groupResults.put(key, nullStr);
					}
					//sortResults
					if(sortResult!=null){
						sortResults.put(key, sortResult);
					}
					//groupBetweenResults
					if(groupBetweenResult!=null){
						groupBetweenResults.put(key, groupBetweenResult);
					}
					else{
						groupBetweenResults.put(key, groupBetweenResult);
					}
				}
			}catch (EvalException ee){
				LoggerUtil.printException(ee, null);
				ee.printStackTrace();
				groupResults.put(buildInstKey(instBean), null);
			}
		}
		
		// Hidden sections must be known before mergeSubForms runs, because its FIRST and LAST
		// modes keep only a section that is not already hidden.
		computeHiddenSections();
		computeDisplayFormula();
	}
	
	/**
	 * Collects, per merge rule name, buckets of section keys whose merge formulas give the same
	 * result. In "group" mode the bucket key is result+DELIMITER+groupKey, walking groupMap, so
	 * sections merge only within a group. A null or any other type is treated as global. This must
	 * run after groupAndOrderSubForms fills groupMap and before clearGroupResults empties it.
	 */
	private void computeMergeRule(){
		DynamicArea dy =this.form.getDynamicArea();
		if(null==dy.getMergeRules()){
			return;
		}
		for (int i=0;i<dy.getMergeRules().getMergeRules().size();i++){
			MergeRule mrule = (MergeRule)dy.getMergeRules().getMergeRules().get(i);
			String mergeType = mrule.getMergetype();
			if (null == mergeType) mergeType = "global";
			if(mergeType.equals("group")){
				Iterator it = groupMap.keySet().iterator();
				while(it.hasNext()){
					String groupKey = (String)it.next();
					List sortList = (List)groupMap.get(groupKey);
					// Section keys enter a bucket in the order the instances were sorted within
					// their group, which is the order mergeSubForms uses for FIRST and LAST.
					for(int k=0;k<sortList.size();k++){
						FormInstBean instBean = (FormInstBean)sortList.get(k);
						Form instForm = getForm(instBean);
						for (int j=0;j<mrule.getSections().size();j++){
							MergeSection section = (MergeSection)mrule.getSections().get(j);
							// Sections without a formula take no part in merging.
							if (null == section.getFormula()) continue;
							for (int m=0;m<instForm.getChildCount();m++){
								IFormComponent comp = instForm.getChildAt(m);
								// Matches the merge section id against the Section name; a
								// MergeSection naming no Section child adds nothing.
								if (comp instanceof Section && section.getSectionId().equals(comp.getName())){
									try {
										// Example: form name "Sub", instance 7, section "s1" gives
										// Sub【_】7【_】s1, the format computeHiddenSections and
										// getDynamicAreaHtml use. The form name must equal the
										// instance's definition name for hiding to take effect.
										String key = buildSectionKey(section.getFormName(),instBean.getFormInstID(),section.getSectionId());
										if (null != instBean){
											String contextKey = buildInstKey(instBean);
											EvalContext context = (EvalContext)contextMap.get(contextKey);
											String result = RunObjectManager.execute(form.getFormdefid(),section.getFormula().getId(),context,RuleCommon.RuleForJava_Common);
											
											
											sectionInstMap.put(key, instBean.getFormInstID()+"");
											// Example: result "A" in group "X" gives bucket
											// "A【_】X"; a null result becomes "null【_】X" through
											// string concatenation.
											String sameKey = result +DELIMITER+groupKey;
											if (mergeResults.containsKey(mrule.getName())){
												Map ruleResults = (Map)mergeResults.get(mrule.getName());
												if (ruleResults.containsKey(sameKey)){
													List sectionKeyList = (List)ruleResults.get(sameKey);
													sectionKeyList.add(key);
												}
												else{
													List sectionKeyList = new ArrayList();
													sectionKeyList.add(key);
													ruleResults.put(sameKey, sectionKeyList);
												}
											}
											else{
												Map ruleResults = new HashMap();
												List sectionKeyList = new ArrayList();
												sectionKeyList.add(key);
												ruleResults.put(sameKey, sectionKeyList);
												mergeResults.put(mrule.getName(), ruleResults);
											}
										}
									} catch (EvalException ee) {
										LoggerUtil.printException(ee, null);
										ee.printStackTrace();
									}
								}
							}
						}
					}
				}
			}
			else{
				// Global mode walks formInsts, which already holds the final order, and uses the
				// result itself as the bucket key; all null results share the null key.
				for (int k=0;k<formInsts.size();k++){
					FormInstBean instBean = (FormInstBean)formInsts.get(k);
					Form instForm = getForm(instBean);
					for (int j=0;j<mrule.getSections().size();j++){
						MergeSection section = (MergeSection)mrule.getSections().get(j);
						if (null == section.getFormula()) continue;
						for (int m=0;m<instForm.getChildCount();m++){
							IFormComponent comp = instForm.getChildAt(m);
							if (comp instanceof Section && section.getSectionId().equals(comp.getName())){
								try {
									String key = buildSectionKey(section.getFormName(),instBean.getFormInstID(),section.getSectionId());
									if (null != instBean){
										String contextKey = buildInstKey(instBean);
										EvalContext context = (EvalContext)contextMap.get(contextKey);
										String result = RunObjectManager.execute(form.getFormdefid(),section.getFormula().getId(),context,RuleCommon.RuleForJava_Common);
										
										sectionInstMap.put(key, instBean.getFormInstID()+"");
										if (mergeResults.containsKey(mrule.getName())){
											Map ruleResults = (Map)mergeResults.get(mrule.getName());
											if (ruleResults.containsKey(result)){
												List sectionKeyList = (List)ruleResults.get(result);
												sectionKeyList.add(key);
											}
											else{
												List sectionKeyList = new ArrayList();
												sectionKeyList.add(key);
												ruleResults.put(result, sectionKeyList);
											}
										}
										else{
											Map ruleResults = new HashMap();
											List sectionKeyList = new ArrayList();
											sectionKeyList.add(key);
											ruleResults.put(result, sectionKeyList);
											mergeResults.put(mrule.getName(), ruleResults);
										}
									}
								} catch (EvalException ee) {
									LoggerUtil.printException(ee, null);
									ee.printStackTrace();
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Adds the key of every sub-form section whose hidden rule evaluates to "true". Only sections
	 * with the hashiddenrule flag and a non-null rule id are checked. An exception stops the scan,
	 * and keys already added are kept.
	 */
	private void computeHiddenSections(){
		try {
			for (int k=0;k<formInsts.size();k++){
				FormInstBean instBean = (FormInstBean)formInsts.get(k);
				Form instForm = getForm(instBean);
				for (int i=0;i<instForm.getChildCount();i++){
					FormComponent comp = (FormComponent)instForm.getChildAt(i);
					//子单中带有隐藏规则的section
					if (comp instanceof Section  && comp.hashiddenrule && null != comp.hiddenruleid ){
						//根据子单的隐藏规则公式进行判断
						boolean isHidden = isFormSectionHidden(instForm, comp.getName(), instBean);
						if (isHidden){
							String sectionKey = buildSectionKey(instBean.getFormDefName(),instBean.getFormInstID(),comp.getName());
							hiddenSectionList.add(sectionKey);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//计算合并显示区域规则
	private void computeDisplayFormula(){
		// Called only from computeFormulas after its dynamic-area check, so getDynamicArea is
		// non-null here. Each display formula is evaluated in the frame context, giving one result
		// per merge rule that applies to all of that rule's buckets.
		List mergeRules = new ArrayList();
		if (null !=form.getDynamicArea().getMergeRules()){
			mergeRules = form.getDynamicArea().getMergeRules().getMergeRules();
		}
		for (int i=0;i<mergeRules.size();i++){
			MergeRule mrule = (MergeRule)mergeRules.get(i);
			if (null != mrule.getDisplayRule() && null != mrule.getDisplayRule().getFormula() ){
				try {
					String result = RunObjectManager.execute(form.getFormdefid(),mrule.getDisplayRule().getFormula().getId(),frameContext ,RuleCommon.RuleForJava_Common);
					//保存表达式结果，合并时据此决定显示哪一组
					displayRuleResults.put(mrule.getName(), result);
				} catch (EvalException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Returns the beans with the given definition name in formInsts order, or an empty list when
	 * there are none.
	 */
	private List getFormInst(String formDefName){
		List ret = new ArrayList();
		for (int i=0;i<formInsts.size();i++){
			FormInstBean instBean = (FormInstBean)formInsts.get(i);
			if (formDefName.equals(instBean.getFormDefName())){
				ret.add(instBean);
			}
		}
		return ret;
	}
	
	/**
	 * Returns the first SubForm whose name equals the instance's definition name, or null when
	 * there is none.
	 */
	private SubForm getFormInstDefine(FormInstBean formInst){
		if (null != this.form.getDynamicArea()){
			for (int i=0;i<form.getDynamicArea().getSubForms().size();i++){
				SubForm sForm = (SubForm)form.getDynamicArea().getSubForms().get(i);
				if (sForm.getFormName().equals(formInst.getFormDefName())){
					return sForm;
				}
			}
		}
		return null;
	}
	
	private BoData transBoData(com.peldelia.bfs.bean.api.impl.BoData bodata){
		return TranUtilManager.conversion(bodata);
	}
	
	//对分组后的数组进行排序
	private List sortGroupInner(List groupList,String sortType){
		List sortList = new ArrayList();
		List nullList = new ArrayList();
		OrderComparator comparator = new OrderComparator();
		comparator.setOrderType(sortType);
		TreeMap map = new TreeMap(comparator);
		for (int i=0;i<groupList.size();i++){
			FormInstBean instBean = (FormInstBean)groupList.get(i);
			String key = buildInstKey(instBean);
			if (sortResults.containsKey(key)){
				String sortValue = (String)sortResults.get(key);
				if (map.containsKey(sortValue)){
					List sameList = (List)map.get(sortValue);
					sameList.add(instBean);
				}
				else{
					List sameList = new ArrayList();
					sameList.add(instBean);
					map.put(sortValue, sameList);
				}
			}
			else{
				//没有排序结果的，升序时放在组内最后，降序时放在组内最前
				nullList.add(instBean);
			}
		}
		
		if (sortType.equals(EngineConstants.ORDER_ASCE)){
			Iterator it = map.values().iterator();
			while(it.hasNext()){
				List sameList = (List)it.next();
				sortList.addAll(sameList);
			}
			sortList.addAll(nullList);
		}
		else{
			sortList.addAll(nullList);
			Iterator it = map.values().iterator();
			while(it.hasNext()){
				List sameList = (List)it.next();
				sortList.addAll(sameList);
			}
		}
		return sortList;
	}
	
	//各分组的组间排序规则的最大值或是最小值
	HashMap groupBetweenTmp = null;
	//组间排序过程中的临时容器
	TreeMap sortGroupMap = null;
	/**
	 * Group key to its list of instances, filled by groupAndOrderSubForms and read by
	 * computeMergeRule. It is null until showFrameTemplate creates it together with
	 * groupBetweenTmp and sortGroupMap, so grouping must not run before then.
	 */
	Map groupMap = null;
	
	/**
	 * Groups instances by their groupResults value, sorts within each group, scores each group
	 * from its members' between-group results with min or max, then orders the groups through
	 * sortGroupMap. Returns a new list; instances with no groupResults entry are left out.
	 */
	private List groupAndOrderSubForms(List formInsts){
		
		List globalList = new ArrayList();
		
		DynamicArea dy =this.form.getDynamicArea();
		String order_group = 
			(null!=dy.getFormOrder()&&null!=dy.getFormOrder().getSort_group())?dy.getFormOrder().getSort_group():EngineConstants.ORDER_ASCE;
		String order_groupBetween = 
			(null!=dy.getFormOrder()&&null!=dy.getFormOrder().getSort_groupBetween())?dy.getFormOrder().getSort_groupBetween():EngineConstants.ORDER_ASCE;
		String order_groupInner = 
			(null!=dy.getFormOrder()&&null!=dy.getFormOrder().getSort_groupInner())?dy.getFormOrder().getSort_groupInner():EngineConstants.ORDER_ASCE;
		//分组对应
		String NULL_KEY = "^^__NULL_KEY__^^";
		String EMPTY_KEY = "^^__EMPTY_KEY__^^";
		for (int i=0;i<formInsts.size();i++){
			FormInstBean instBean = (FormInstBean)formInsts.get(i);
			String key = buildInstKey(instBean);
			if (groupResults.containsKey(key)){
				String groupValue = (String)groupResults.get(key);
				// Each instance without a group rule gets a one-member group, keyed with its own
				// instance key so two such instances never share a group.
				if(Rule_None_Setting.equals(groupValue)){
					List sameGroups = new ArrayList();
					sameGroups.add(instBean);
					String groupKey = Rule_None_Setting+"_"+key;
					groupMap.put(groupKey, sameGroups);
				}
				else if (null == groupValue){
					if (groupMap.containsKey(NULL_KEY)){
						List sameGroups = (List)groupMap.get(NULL_KEY);
						sameGroups.add(instBean);
					}
					else{
						List sameGroups = new ArrayList();
						sameGroups.add(instBean);
						groupMap.put(NULL_KEY, sameGroups);
					}
				}
				else{
					if (groupMap.containsKey(groupValue)){
						List sameGroups = (List)groupMap.get(groupValue);
						sameGroups.add(instBean);
					}
					else{
						List sameGroups = new ArrayList();
						sameGroups.add(instBean);
						groupMap.put(groupValue, sameGroups);
					}
				}
			}
			
			//先对各分组内的字单排序
			Iterator it = groupMap.keySet().iterator();
			while(it.hasNext()){
				String groupKey = (String)it.next();
				List sameGroups = (List)groupMap.get(groupKey);
				List sortedList = sortGroupInner(sameGroups,order_groupInner);
				groupMap.put(groupKey, sortedList);
			}
		}
		//分组内排序结束
		//计算组间排序结果,并获取各个组间排序规则的最大值或是最小值
		String funName = "min";
		try {
			funName = 
				form.getDynamicArea().getFormGlobal().getFun_groupbetween();
		} catch (Exception e) {
			funName = "min";
		}
		Iterator it = groupMap.keySet().iterator();
		while(it.hasNext()){
			String groupKey = (String)it.next();
			List sameGroups = (List)groupMap.get(groupKey);
			// This local list shadows the groupResults field and holds each member's between-group
			// result, nulls included.
			List groupResults = new ArrayList();
			for (int i=0;i<sameGroups.size();i++){
				FormInstBean instBean = (FormInstBean)sameGroups.get(i);
				String instKey = buildInstKey(instBean);
				groupResults.add(groupBetweenResults.get(instKey));
			}
			String groupResult = null;
			if (funName.equals("min")){
				groupResult = FunUtil.Min(groupResults);
				
			}
			else if (funName.equals("max")){
				groupResult = FunUtil.Max(groupResults);
			}
			groupBetweenTmp.put(groupKey, groupResult);
		}
		
		//组间排序
		List nullList = null;
		List nullGroupList = new ArrayList();
		
		OrderComparator comparator = new OrderComparator();
		comparator.setOrderType(order_groupBetween);
		Iterator it1 = groupMap.keySet().iterator();
		while(it1.hasNext()){
			String groupKey = (String)it1.next();
			List sortedList = (List)groupMap.get(groupKey);
			// The NULL_KEY group is kept aside; groups with a null score go into nullGroupList.
			if (groupKey.equals(NULL_KEY)){
				nullList = sortedList;
			}
			else{
				String groupResult = (String)groupBetweenTmp.get(groupKey);
				if (null != groupResult){
					// Groups with an equal score share one TreeMap entry as a list of group lists,
					// in groupMap iteration order.
					if (sortGroupMap.containsKey(groupResult)){
						List sameList = (List)sortGroupMap.get(groupResult);
						sameList.add(sortedList);
					}
					else{
						List sameList = new ArrayList();
						sameList.add(sortedList);
						sortGroupMap.put(groupResult, sameList);
					}
				}
				else{
					nullGroupList.addAll(sortedList);
				}
			}
		}
		
		// Ascending: scored groups in the comparator's order, then unscored groups, then the
		// NULL_KEY group. Otherwise: the NULL_KEY group, then unscored groups, then scored groups,
		// again in the comparator's order.
		if (order_groupBetween.equals(EngineConstants.ORDER_ASCE)){
			Iterator it2 = sortGroupMap.values().iterator();
			while(it2.hasNext()){
				List sameList = (List)it2.next();
				for (int j=0;j<sameList.size();j++){
					List groupList = (List)sameList.get(j);
					globalList.addAll(groupList);
				}
			}
			globalList.addAll(nullGroupList);
			if (null != nullList){
				globalList.addAll(nullList);
			}
		}
		else{
			if (null != nullList){
				globalList.addAll(nullList);
			}
			globalList.addAll(nullGroupList);
			Iterator it2 = sortGroupMap.values().iterator();
			while(it2.hasNext()){
				List sameList = (List)it2.next();
				for (int j=0;j<sameList.size();j++){
					List groupList = (List)sameList.get(j);
					globalList.addAll(groupList);
				}
			}
		}
		return globalList;
	}
	
	/**
	 * Empties the three group containers in place. showFrameTemplate calls it after merging, so
	 * computeMergeRule must run first.
	 */
	private void clearGroupResults(Map groupBetweenTmp,Map sortGroupMap,Map groupMap){
		groupBetweenTmp.clear();
		sortGroupMap.clear();
		groupMap.clear();
	}
	
	/**
	 * Applies each rule's display type to its merge buckets by adding section keys to
	 * hiddenSectionList. Example FIRST: bucket [k1,k2,k3] with k1 already hidden keeps k2 and
	 * hides k3. LAST does the same from the end. FORMULA hides every bucket that does not match
	 * the display rule result.
	 */
	private void mergeSubForms(){
		DynamicArea dy =this.form.getDynamicArea();
		if(null==dy || null==dy.getMergeRules() || dy.getMergeRules().getMergeRules().size()==0)
			return ;
		for (int i=0;i<dy.getMergeRules().getMergeRules().size();i++){
			MergeRule mrule = (MergeRule)dy.getMergeRules().getMergeRules().get(i);
			if (mergeResults.containsKey(mrule.getName()) && null != mrule.getDisplayRule() && null != mrule.getDisplayRule().getType()){
				// A rule without a display rule or display type merges nothing.
				String displayType = mrule.getDisplayRule().getType();
				
				Map groupResults = (Map)mergeResults.get(mrule.getName());
				Iterator it = groupResults.keySet().iterator();
				while(it.hasNext()){
					String groupKey = (String)it.next();
					List sameValList = (List)groupResults.get(groupKey);
					boolean found = false;
					if (displayType.equals(EngineConstants.MERGE_TYPE_FIRST)){
						for (int k=0;k<sameValList.size();k++){
							String sectionKey = (String)sameValList.get(k);
							// found is set only at a visible section, so a bucket whose sections
							// are all hidden adds nothing.
							if (found){
								hiddenSectionList.add(sectionKey);
							}
							else if (!hiddenSectionList.contains(sectionKey)){
								found = true;
							}
						}
					}
					else if (displayType.equals(EngineConstants.MERGE_TYPE_LAST)){
						for (int k=sameValList.size()-1;k>=0;k--){
							String sectionKey = (String)sameValList.get(k);
							if (found){
								hiddenSectionList.add(sectionKey);
							}
							else if (!hiddenSectionList.contains(sectionKey)){
								found = true;
							}
						}
					}
					else if (displayType.equals(EngineConstants.MERGE_TYPE_FORMULA)){
						// In group mode the bucket key is result【_】group, so the display value
						// is matched against the result part of the key. If the display value is
						// null, nothing is hidden.
						String displayValue = (String)displayRuleResults.get(mrule.getName());
						if (null != displayValue && !displayValue.equals(groupKey)
								&& !("group".equals(mrule.getMergetype()) && groupKey.startsWith(displayValue + DELIMITER))){
							//除了结果满足条件的，其他值对应分组应该隐藏
							for (int k=0;k<sameValList.size();k++){
								String sectionKey = (String)sameValList.get(k);
								hiddenSectionList.add(sectionKey);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Returns true if any flagged Section child with that name evaluates exactly to "true"; null,
	 * error or any other value means visible.
	 */
	private boolean isFormSectionHidden(Form form,String sectionName,FormInstBean instBean){
		for (int i=0;i<form.getChildCount();i++){	
			FormComponent comp	=	(FormComponent)form.getChildAt(i);							
			if(comp instanceof Section	&&	sectionName.equals(comp.getName())&&comp.hashiddenrule){
				String hiddenRuleId = comp.getHiddenruleid();
				String value = evalFormulaString(hiddenRuleId,instBean);
				if (null != value && "true".equals(value)){
					return true;
				}
			}
		}
		return false;
	}
	
	
	
	/**
	 * 创建主单对应的实例，返回实例ID
	 * @param frameDefName
	 * @param params
	 * @param frameBoData
	 * @return
	 */
	private String createFrameInst(String frameDefName, Map params,
			com.peldelia.bfs.bean.api.impl.BoData frameBoData) {
		
		// Loads the frame form definition into the form field, on which every later step depends.
		// Returns frameFormInstID as text, or null when the definition ID or form is not cached;
		// only the first branch also rejects an empty definition ID. The cast requires a HashMap.
		// The key loop puts each top-entity key back into the map, so a key absent from params
		// ends up mapped to null.
		HashMap keyMap = (HashMap)params;
		
		if(keyMap == null) keyMap = new HashMap();
		
		BFMSLogger.info("begin:create frame form 【"+frameDefName+"】's instance");
		if (frameFormInstID < 0){
			String formDefID = RunObjectManager.getFormDefIDFromCache(frameDefName);
			if(formDefID == null || "".equals(formDefID))
				return null;
			form = RunObjectManager.getFormFromCache(formDefID);
			if(form == null) return null;
			
			List keys = form.getDbbo().getAllTopEntityKeyFields();
			for (int i=0;i<keys.size();i++){
				String keyName = (String)keys.get(i);
				String keyValue = (String)keyMap.get(keyName);

				keyMap.put(keyName, keyValue);
			}
		}
		else{
			String formDefID = RunObjectManager.getFormDefIDFromCache(frameDefName);
			
			form  = RunObjectManager.getFormFromCache(formDefID);
			if(form == null) return null;
			List keys = form.getDbbo().getAllTopEntityKeyFields();
			for (int i=0;i<keys.size();i++){
				String keyName =  (String)keys.get(i);
				String keyValue = (String)keyMap.get(keyName);

				keyMap.put(keyName, keyValue);
			}
		}
		BFMSLogger.info("create frame form【"+frameDefName+"】 success,it's instance ID is"+frameFormInstID);
		return String.valueOf(frameFormInstID);
	}
	
	/**
	 * 
	 * @param frameDefName
	 * @param formInstanceIDs
	 * @param frameBoData
	 * @param params
	 * @param needCache
	 * @return
	 */
	public synchronized String showFrameTemplate(String frameDefName,List formInstanceIDs,com.peldelia.bfs.bean.api.impl.BoData frameBoData,Map params,boolean needCache){		
		// With needCache, a frame instance is inserted and createFrameInst loads the form. Without
		// it, the caller must already have set form and frameFormInstID, as showForm(String) does.
		// Returns null when the insert, form loading or link storage fails. The finally block
		// clears all state on every return path.
		BFMSLogger.info("Frame form【"+frameDefName+"】start running,sub form instances's size is"+(formInstanceIDs == null ? 0 : formInstanceIDs.size()));
		try {
		
		if (needCache){
			FormInstDAO dao = new FormInstDAO();
			try {
				// The inserted ID becomes frameFormInstID, used by buildDataMap and stored with
				// the frame link at the end.
				frameFormInstID = dao.insertFormInstance(frameDefName,frameBoData, params);
			} catch (PersistenceException e) {
				LoggerUtil.printException(e, null);
				return null;
			}
		}
		
		String frameInstID = null;
		if (needCache)
			 frameInstID = createFrameInst(frameDefName,params,frameBoData);
		else 
			frameInstID = frameFormInstID+"";
		if (null == frameInstID){
			BFMSLogger.info("Create frame form 【"+frameDefName+"】 's instance failed!");
			return null;
		}
		
		if (formInstanceIDs == null) 
			formInstanceIDs = new ArrayList();
		
		MetaDataEngine metaDataEngine = new MetaDataEngine();
	    // Each ID must parse as an integer; a non-numeric ID throws NumberFormatException out of
	    // the method, after the finally block clears state.
	    for (int i=0;i<formInstanceIDs.size();i++){
	    	String instID = (String)formInstanceIDs.get(i);
	    	FormInstBean instBean = metaDataEngine.queryFormInst(Integer.valueOf(instID).intValue());
	    	formInsts.add(instBean);
	    }
	    
		BFMSLogger.info("Frame form【"+frameDefName+"】begin preparing data needed");
		this.prepareData(frameDefName, formInstanceIDs, frameBoData, params);
		
		// With no dynamic area or no sub instances, the HTML is printed right after data
		// preparation. The dynamic area, if there is one, then contributes nothing, since
		// formInsts is empty or unordered.
		if (form.getDynamicArea() == null || 
				form.getDynamicArea().getSubForms() == null || 
				form.getDynamicArea().getSubForms().size() == 0 ||
				formInstanceIDs.size() == 0){
			String html = this.printHtml(form, formInsts);
			IFormInstancePersistence instMan = 
				  new FormInstancePersistence();
			instMan.clearFormInstancesInCache(formInstanceIDs);
			this.clearData();
			return html;
		}
		
		
		BFMSLogger.info("Frame form【"+frameDefName+"】 finish preparing data needed");
		
		BFMSLogger.info("begin:group and sort sub forms in frame form【"+frameDefName+"】");
		
		// The group containers are created here because groupAndOrderSubForms writes into them.
		// sortGroupMap takes the between-group order, so its keys iterate by that comparator. The
		// remaining order is grouping, merge formulas, merging, clearing the group containers,
		// printing, then storing the link.
		groupMap = new HashMap();
		groupBetweenTmp = new HashMap();
		
		DynamicArea dy = this.form.getDynamicArea();
		String order_groupBetween = 
			(null!=dy.getFormOrder()&&null!=dy.getFormOrder().getSort_groupBetween())?dy.getFormOrder().getSort_groupBetween():EngineConstants.ORDER_ASCE;
		OrderComparator comparator = new OrderComparator();
		comparator.setOrderType(order_groupBetween);
		sortGroupMap = new TreeMap(comparator);

		formInsts = groupAndOrderSubForms(formInsts);
		BFMSLogger.info("end:group and sort sub forms in frame form【"+frameDefName+"】，sub forms's order is:"+getInstanceIDStrs(formInsts));
		
		BFMSLogger.info("begin:calculate frame form【"+frameDefName+"】's merging rule formula");
		computeMergeRule();
		
		BFMSLogger.info("begin: merge sections in frame form【"+frameDefName+"】");
		mergeSubForms();
		
		clearGroupResults(groupBetweenTmp, sortGroupMap, groupMap);
		
		BFMSLogger.info("begin:generate html code for frame form【"+frameDefName+"】");
		String html = this.printHtml(form, formInsts);
		
		IFormInstancePersistence instMan = 
			new FormInstancePersistence();
		instMan.clearFormInstancesInCache(formInstanceIDs);
		BFMSLogger.info("begin:clear temp data for frame form 【"+frameDefName+"】");
		
		// The link between the frame instance and its sub instances is stored only after the HTML
		// is built; if storing fails the method returns null instead of the HTML.
		if (needCache){
			FormInstDAO dao = new FormInstDAO();
			try {
				dao.insertFrameFormLink(String.valueOf(frameFormInstID), formInstanceIDs);
			} catch (PersistenceException e) {
				LoggerUtil.printException(e, null);
				return null;
			}
		}
		return html;
		} finally {
			this.clearData();
		}
	}
	
	/**
	 * Builds a comma-terminated list for logging, for example beans 3 and 5 give "3,5,"; elements
	 * of other types are skipped.
	 */
	private String getInstanceIDStrs(List ids){
		String str = "";
		if (ids == null) return str;
		for (int i=0;i<ids.size();i++){
			Object obj = ids.get(i);
			if (obj instanceof String){
				str += obj+",";
			}
			else if (obj instanceof FormInstBean){
				str += ((FormInstBean)obj).getFormInstID()+",";
			}
		}
		return str;
	}
	/**
	 * Resets per-render state so the shared instance can serve the next call. form becomes null,
	 * so a call with needCache false needs form set again first.
	 */
	private void clearData(){
		boMap.clear();
		contextMap.clear();
		groupBetweenResults.clear();
		groupResults.clear();
		sortResults.clear();
		mergeResults.clear();
		displayRuleResults.clear();
		hiddenSectionList.clear();
		instMap.clear();
		
		frameBoData = null;
		frameContext = null;
		
		groupBetweenFormulas.clear();
		
		formInsts.clear();
		frameFormInstID = -1;
		form  = null;
	}
	
	/**
	 * 获取对应formInstance的form定义
	 * @param formInst
	 * @return
	 */
	private Form getForm(FormInstBean formInst){
		// Returns the "Form" entry of a loaded instance, or null. computeHiddenSections and
		// getDynamicAreaHtml use the result directly, so every bean in formInsts must be loaded in
		// instMap.
		try {
			if (!instMap.containsKey(formInst.getFormInstID()+"")) return null;
			
			Map inst = (Map)instMap.get(formInst.getFormInstID()+"");
			
			return (Form)inst.get("Form");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Renders the sub instances in formInsts order and each form's children in their own order,
	 * skipping only the Section keys in hiddenSectionList; other components are always rendered.
	 * The frame form's isAccuratePrint flag picks the render call. Each instance's CSS is appended
	 * to styleBuf.
	 */
	private String getDynamicAreaHtml(DynamicArea dy,StringBuffer styleBuf){
		StringBuffer html = new StringBuffer();
		
		for (int i=0;i<formInsts.size();i++){
			FormInstBean instBean = (FormInstBean)formInsts.get(i);
			Form instForm = getForm(instBean);
			for (int j=0;j<instForm.getChildCount();j++){
				String key = buildInstKey(instBean);
				FormComponent fc = (FormComponent)instForm.getChildAt(j);
				if (fc instanceof Section){
					String sectionKey = buildSectionKey(instBean.getFormDefName(),instBean.getFormInstID(),fc.getName());
					if (hiddenSectionList.contains(sectionKey))
						continue;
					BoData boData = (BoData)boMap.get(key);
					EvalContext context = (EvalContext)contextMap.get(key);
					if (form.isAccuratePrint()) html.append(fc.getAccurateComponentHtml(boData,0,false,instForm.getFormdefid(),context));
					else html.append(fc.getComponentHtmlWithAuthorization(boData,instForm.getFormdefid(),context,null));
					
				}
				else{
					BoData boData = (BoData)boMap.get(key);
					EvalContext context = (EvalContext)contextMap.get(key);
					if (form.isAccuratePrint()) html.append(fc.getAccurateComponentHtml(boData,0,false,instForm.getFormdefid(),context));
					else html.append(fc.getComponentHtmlWithAuthorization(boData,instForm.getFormdefid(),context,null));
				}
			}
			
			styleBuf.append(instForm.getCssxml());
		}
		return html.toString();
	}
	
	/**
	 * 生成html代码
	 * @param form
	 * @param formInsts
	 * @return
	 */
	private String printHtml(Form form,List formInsts){
		// Wraps the frame's components in a relative div of the frame's size, for example width
		// 800 and height 600 give position:relative;width:800px;height:600px. A DynamicArea child
		// is replaced by the sub-instance HTML, and the other children render with the frame
		// BoData and context. The frame CSS and then the sub-form CSS go into one style element;
		// the two branches differ only in the render call.
		if (form.isAccuratePrint()){
			StringBuffer	html 	= 	new StringBuffer("<div style='position:relative;width:"+form.width+"px;height:"+form.height+"px'");
			html.append(">\n");
			StringBuffer styleBuf = new StringBuffer();
			for(int j=0;j<form.getChildCount();j++){
				FormComponent	fc	=	(FormComponent)form.getChildAt(j);
				if(fc == null) continue;
				if(fc instanceof DynamicArea){
					DynamicArea dy = (DynamicArea)fc;
					html.append(getDynamicAreaHtml(dy,styleBuf));
				}
				else{
					html.append(fc.getAccurateComponentHtml(frameBoData,0,false,form.getFormdefid(),frameContext));
				}
			}
			html.append("</div>\n");
			html.append("<style>");
			html.append(form.getCssxml());
			html.append(styleBuf.toString());
			html.append("</style>");
			return html.toString();
		}
		else{
			StringBuffer	html 	= 	new StringBuffer("<div style='position:relative;width:"+form.width+"px;height:"+form.height+"px'");
			html.append(">\n");
			StringBuffer styleBuf = new StringBuffer();
			for(int j=0;j<form.getChildCount();j++){
				FormComponent	fc	=	(FormComponent)form.getChildAt(j);
				if(fc == null) continue;
				if(fc instanceof DynamicArea){
					DynamicArea dy = (DynamicArea)fc;
					html.append(getDynamicAreaHtml(dy,styleBuf));
				}
				else{
					html.append(fc.getComponentHtmlWithAuthorization(frameBoData, form.getFormdefid(), frameContext, null));
				}
			}
			html.append("</div>\n");
			html.append("<style>");
			html.append(form.getCssxml());
			html.append(styleBuf.toString());
			html.append("</style>");
			return html.toString();
		}
	}
	
	private String buildInstKey(FormInstBean inst){
		// Example: definition "Sub" and instance 7 give Sub【_】7.
		return inst.getFormDefName() + DELIMITER + inst.getFormInstID();
	}
	
	private String buildSectionKey(String formDefName,int instId,String sectionId){
		return formDefName + DELIMITER+instId+DELIMITER+sectionId;
	}
	
	private String buildSectionKey(String formDefName,String sectionId){
		return formDefName + DELIMITER+sectionId;
	}
	
	/**
	 * Puts each child element of the first param element into a map as name to text, for example
	 * <param><a>1</a></param> gives {a=1}. Null or empty XML gives an empty map.
	 */
	private Map buildMap(String paramsXml){
		HashMap map = new HashMap();
		
		if(paramsXml == null || paramsXml.equals("")) return map;
		
		Document doc = XmlUtil.parseString(paramsXml);
		NodeList nodeList = doc.getElementsByTagName("param");
		if (nodeList != null && nodeList.getLength() > 0 ){
			Element element = (Element)nodeList.item(0);
			NodeList childList = element.getChildNodes();
			for (int i=0;i<childList.getLength();i++){
				Node param = childList.item(i);
				if (param instanceof Element){
					Element paramElement = (Element)param;
					String key = paramElement.getNodeName();
					String value = BNXmlUtil.getNodeValue(paramElement);
					map.put(key, value);
				}
			}
		}
		
		return map;
	}
	
	
	/**
	 * 根据表单实例ID显示form
	 * @param formInstID
	 * @return
	 */
	public synchronized String showForm(String formInstID){
		StringBuffer html = new StringBuffer();
		MetaDataEngine metaDataEngine = new MetaDataEngine();
		FormInstBean instBean = metaDataEngine.queryFormInst(Integer.valueOf(formInstID).intValue());
		Form formInst = RunObjectManager.getFormFromCache(instBean.getFormDefID()+"");
		// Form type "0" is rendered as a frame: params and BoData are rebuilt from the stored
		// instance, form and frameFormInstID are set, the linked sub-instance IDs are loaded, and
		// showFrameTemplate runs with needCache false. Any other type is rendered as a single
		// form.
		if (null != formInst.getFormType() && "0".equals(formInst.getFormType())){
			
			try {
				Map params = buildMap(instBean.getParams());
				com.peldelia.bfs.bean.api.impl.BoData boData = BoDataTranUtil.translateXmlToBoData(instBean.getFormDefName(), instBean.getFormInstData());
				if (null == params){
					params = new HashMap();
				}
				this.form = FormUtilManager.generateForm(instBean.getFormDefID()+"");
				this.frameFormInstID = instBean.getFormInstID();
				FormInstDAO dao = new FormInstDAO();
				List formInstanceIDs = dao.getFrameFormInstances(instBean.getFormInstID()+"");
				// Because needCache is false, showFrameTemplate renders with the form and
				// frameFormInstID set here and stores no new frame instance.
				html.append(showFrameTemplate(instBean.getFormDefName(), formInstanceIDs, boData, params,false));
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		else{
			// Loads the stored BoData and Params of this one instance; when nothing is found the
			// result is an empty string.
			FormInstDAO dao = new FormInstDAO();
			List oneList = new ArrayList();
			oneList.add(instBean.getFormInstID()+"");
			List formData;
			try {
				formData = dao.getFormInstancs(oneList);
			} catch (PersistenceException e) {
				LoggerUtil.printException(e, null);
				return null;
			}
			if (null != formData && formData.size()>0){
				Map data = (Map)formData.get(0);
				instBean.getFormDefName();
				BoData boData = this.transBoData((com.peldelia.bfs.bean.api.impl.BoData)data.get("BoData"));
				Map params = (Map)data.get("Params");
				if (null == params){
					params = new HashMap();
				}
				html.append(showForm(instBean.getFormDefID(), boData, params));	
			}
		}
		return html.toString();
	}
	
	
	/**
	 * Builds the data map the same way as buildDataMapCore, but into a new map instead of the
	 * caller's params. A PersistenceException from the BoData conversion is printed and rendering
	 * continues. Returns null when the form is missing or another exception occurs. Uses only
	 * local state, so it needs no lock.
	 */
	public String showForm(int formDefID,BoData boData,Map params){
		String htmlContent = "";
		try {
			Form form = FormUtilManager.generateForm(""+formDefID);
			
			if(form==null)
				return null;
			HashMap dataMap = new HashMap();
			List form_vars = form.getVarList();
			for (int i = 0; form_vars != null && i < form_vars.size(); i++) {
				FormVar var = (FormVar) form_vars.get(i);
				String varValue = VarCaller.getVarValue(params, var);
				if(varValue ==null) varValue ="";
				BFMSLogger.info("Var chn name：【"+var.getVarChName()+"】,Var name：【"+var.getVarName()+"】,Var value：【"+varValue+"】");
				dataMap.put(var.getVarName(), varValue);// 构造数据Map
			}
			//添加对form中params的获取
            List form_params = form.getParams();
            for (int i = 0; form_params!=null&&i < form_params.size(); i++) {
            	FormVariable param = (FormVariable) form_params.get(i);
                String varValue = VarCaller.getParamValue(params, param);
                if(varValue ==null) varValue ="";
                BFMSLogger.info("Param chn name：【"+param.getLabel()+"】,param name：【"+param.getName()+"】,param value：【"+varValue+"】");
                dataMap.put(param.getName(), varValue);// 构造数据Map
            }
            
            try {
				dataMap = DataMapFactory.boData2daMap(boData, dataMap);
	           
			} catch (PersistenceException e) {
				e.printStackTrace();
			}
			BFMSLogger.info("begin:calculate default rule formula－－－－－");
			DefaultValueCaller.callDefaultValueRules(boData, dataMap, form);//调用缺省值规则公式
			BFMSLogger.info("end:calculate default rule formula－－－－－");
			BFMSLogger.info("begin:generate CoreHTML－－－－－");
			htmlContent += RunFormHTML.runFormHTML(form, boData, new EvalContext(dataMap), null);
			BFMSLogger.info("end:generate CoreHTML生---------");
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return htmlContent;
		
	}
	
}
