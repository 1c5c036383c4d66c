/*
 * Serves the form engine API by delegating to cached form definitions, the form instance and frame
 * managers, and persistence, and it also renders single forms itself. showForm and showFormTest
 * share one sequence: enter the license, load the form, convert the caller's BoData to the core
 * type, and run the form's query. They then open a Rhino context whose scope is stored on the
 * form, build translation tables, collect parameter values into a data map, merge the business
 * data, render HTML and exit the license. Most rendering entry points report license failures as
 * the string "-1" rather than throwing. The parameter listing methods return String[4] rows of
 * Java type, name, label and an empty fourth slot.
 */
package com.peldelia.bfs.engine.api.impl;

import com.kp.bean.FormTmpBean;
import com.kp.formdata.bo.impl.BoData;
import com.kp.formengine.FormInstanceManager;
import com.kp.formengine.FrameFormManager;
import com.kp.metadata.form.impl.Form;
import com.kp.metadata.form.impl.FormVariable;
import com.kp.metadata.form.impl.SubForm;
import com.kp.persistance.PersistenceException;
import com.peldelia.bfs.bean.api.IBoData;
import com.peldelia.bfs.db.FormInstDAO;
import com.peldelia.bfs.engine.api.IFormEngine;
import com.peldelia.bfs.engine.persistence.api.impl.FormInstancePersistence;
import com.peldelia.bfs.license.LicenseManager;
import com.peldelia.ext.common.l7e.exception.EOSImprimaturException;
import com.peldelia.fc.bfms.datahandle.QueryHandle;
import com.peldelia.fc.bfms.jdbc.MetaDataEngine;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;
import com.peldelia.fc.bfms.log.sys.CreateFormHTMLsLogManager;
import com.peldelia.fc.bfms.log.sys.SaveFormInstLogManager;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.logger.LoggerUtil;
import com.peldelia.fc.bfms.rule.RuleCommonManager;
import com.peldelia.fc.bfms.rule.RunTranListManager;
import com.peldelia.fc.bfms.rule.type.RuleType;
import com.peldelia.fc.bfms.rule.xrule.EvalContext;
import com.peldelia.fc.bfms.run.RunObjectManager;
import com.peldelia.fc.bfms.util.FormUtilManager;
import com.peldelia.fc.bfms.util.ObjectTreeManager;
import com.peldelia.fc.bfms.util.SyncManager;
import com.peldelia.fc.bfms.yaxin.TranUtilManager;
import com.peldelia.fc.common.RuleCommon;
import com.peldelia.fc.forminst.entity.FormVar;
import com.peldelia.fc.forminst.manager.DataMapFactory;
import com.peldelia.fc.forminst.manager.VarCaller;
import com.peldelia.fc.forminst.run.RunFormHTML;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentException;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.xml.sax.SAXException;

/**
 *实现类
 */
public class FormEngine implements IFormEngine {

	/*
	 * 未实现，始终返回false
	 */
	public boolean deleteFormInstance(String formInstanceID) {
		return false;
	}

	/*
	 * 未实现，始终返回null
	 */
	public List getFormInstances(String formDefName) {
		MetaDataEngine metaDataEngine = new MetaDataEngine();
		return null;
	}

	/*
	 * 根据表单定义ID获得入参列表（即表单的定义的变量）
	 */
	public List getFormParameters(String formDefName) {
		// Rows from the form's variable list come first, then rows from its params. An unknown
		// definition name yields an empty list, not null.
		List params = new ArrayList();
		
		Form form = RunObjectManager.getFormFromCacheByDefineName(formDefName);
		
		if(form == null)
			return params;

		Iterator it = form.getVarList().iterator();
		while (it.hasNext()) {
			FormVar param = (FormVar) it.next();

			// The business type is mapped to a Java type name through RuleType, and the fourth
			// element is always an empty string.
			params.add(new String[] {
					RuleType.getJavaTypeFromBusiType(param.getParams()),
					param.getVarName(), param.getVarChName(), "" });
		}
		
		Iterator it2 = form.getParams().iterator();
		while (it2.hasNext()) {
			FormVariable param = (FormVariable) it2.next();
			params.add(new String[] {
					RuleType.getJavaTypeFromBusiType(param.getParamtype()),
					param.getName(), param.getLabel(), "" });
		}
		
		return params;
	}

	/*
	 * 根据查询条件，找出符合条件的表单模版列表
	 */
	public List getFormTemplates(String formQuerySql) {
		// The query string goes as given to MetaDataEngine.getFormTemplates, and its result is
		// returned as is.
		MetaDataEngine metaDataEngine = new MetaDataEngine();
		return metaDataEngine.getFormTemplates(formQuerySql);
	}

	/*
	 * 获得Frame表单模版中所有的子表单[String[2]]，两项均为子表单的formName
	 */
	public List getFrameTemplateSubForms(String frameDefName) {
		List result = new ArrayList();

		// The frame's definition name is resolved to its definition ID first, because the form
		// cache here is looked up by ID.
		String formDefID = RunObjectManager
				.getFormDefIDFromCache(frameDefName);
		Form form = RunObjectManager.getFormFromCache(formDefID);
		
		// An unknown frame, or a frame with no dynamic area, has no sub-forms and yields an empty list.
		if (form == null || form.getDynamicArea() == null) {
			return result;
		}

		List subForms = form.getDynamicArea().getSubForms();

		Iterator it = subForms.iterator();
		while (it.hasNext()) {
			SubForm subForm = (SubForm) it.next();
			
			String subFormDefID = RunObjectManager.getFormDefIDFromCache(subForm
					.getFormName());

			// Rows follow the order of the dynamic area's sub-form list.
			result.add(new String[] { subForm.getFormName(),
					subForm.getFormName() });
		}

		return result;
	}

	/*
	 * 未实现，始终返回null
	 */
	public List getFrameTemplates() {
		return null;
	}

	/*
	 * 未实现，始终返回null
	 */
	public List getMergeFormInstances(String serviceNo) {
		return null;
	}

	/*
	 * 手动插入一个表单实例到数据库中
	 */
	public String insertFormInstance(String formDefName, IBoData boData, Map params) {
		// A new persistence object is made for each call, and its result is returned as given.
		return new FormInstancePersistence().insertFormInstance(formDefName, boData,
				params);
	}

	/**
	 * Renders the form definition found under this name, using the caller's business data and
	 * parameters. Returns "-1" when license entry or exit fails, null when no form is cached under
	 * the name, and otherwise the rendered HTML.
	 */
	public String showForm(String formDefName, IBoData boData,
			Map params) {
		try {
			// License entry must succeed before any work starts; on failure the error is logged
			// and "-1" is returned.
			LicenseManager.getInstance().entry();
		} catch (EOSImprimaturException e1) {
			BFMSLogger.error(e1.getMessage());
			return "-1";
		}
		BFMSLogger.info("showForm License Checked ");
		
		String formDefID = RunObjectManager.getFormDefIDFromCache(formDefName);
		
		// A null parameter map is replaced by an empty one, so the later lookups and putAll calls
		// have a map to work on.
		if(params==null) params = new HashMap();
		
		FormInstDAO fdao = new FormInstDAO();
		Form form = RunObjectManager.getFormFromCache(formDefID);
		// An unknown definition returns null before the Rhino context is entered, so this path
		// needs no Context.exit.
		if(form==null) return null;
		// Context.enter binds a Rhino context to the current thread. The finally block's
		// Context.exit pairs with it on every path after this line, including exceptions.
		Context ctx = Context.enter();
		try{
		//转化BoData类型为core内部类型
		BoData boDataCore=TranUtilManager.conversion((com.peldelia.bfs.bean.api.impl.BoData)boData);
		//查询表单
		QueryHandle.callQueryHandle(form,boDataCore,params,form.getDbbo().getBo());	
		//初始化java script的动作函数
		// The scope is stored on the form, so scripts evaluated during rendering see the names
		// bound here: "BoData" now and "VarMap" below.
		Scriptable scope = ctx.initStandardObjects(null);
		form.setScope(scope);
		scope.put("BoData", scope, boDataCore);
		//设置需要翻译的信息
		MetaDataEngineTemp metaDataEngineTemp=new MetaDataEngineTemp();
		// Global variables and the namespace's local variables, together with the business object
		// and form parameter entries, are the inputs for all the translation tables built below.
		List globalVarList=metaDataEngineTemp.getGlobalVarList();
		BFMSLogger.info("Form【"+formDefID+"】getGlobalVarList success。");
		List localVarList=metaDataEngineTemp.getLocalVarList(form.getNamespaceid());
		BFMSLogger.info("Form【"+formDefID+"】getLocalVarList success。");
		List allBoList=RuleCommonManager.getAllBoTranList(form.getDbbo());
		BFMSLogger.info("Form【"+formDefID+"】getAllBoTranList success。");
		List formParmaList=RuleCommonManager.getAllFormParmaTranList(form);
		Hashtable tranlistForJavaCommon=RunTranListManager.getTranListRhino(globalVarList,localVarList,allBoList,formParmaList,RuleCommon.RuleForJava_Common);//此处调用的是规则通用的表达式
		// The Java condition table is the same Hashtable object as the Java common table. The two
		// JS tables come from separate calls with the same arguments, so they are distinct
		// objects.
		Hashtable tranlistForJavaCondition=tranlistForJavaCommon;
		Hashtable tranlistForJsCommon=RunTranListManager.getTranListRhino(globalVarList,localVarList,allBoList,formParmaList,RuleCommon.RuleForJs_Common);//此处调用的是规则通用的表达式
		Hashtable tranlistForJsCondition=RunTranListManager.getTranListRhino(globalVarList,localVarList,allBoList,formParmaList,RuleCommon.RuleForJs_Common);//此处调用的是规则通用的表达式
		// All four tables are stored on the form object, which is later passed to RunFormHTML.
		form.setTranlistForJavaCommon(tranlistForJavaCommon);
		form.setTranlistForJavaCondition(tranlistForJavaCondition);
		form.setTranlistForJsCommon(tranlistForJsCommon);
		form.setTranlistForJsCondition(tranlistForJsCondition);
		HashMap dataMap = new HashMap();
		//加载form_param
		List form_params =form.getParams();
	    // Because the null check is in the loop condition, a form with no params skips the loop.
	    for(int i=0;form_params!=null && i<form_params.size();i++){
	    	FormVariable param= (FormVariable) form_params.get(i);
	    	
	    	//根据params变量的类型和值,转成相应类型的值
	    	String varValue = VarCaller.getParamValue(params, param);
		    // A null value from VarCaller becomes an empty string, so each declared param gets a
		    // key in dataMap; for example, a param "x" with no value maps to "".
		    if(varValue == null){
		    	varValue = "";
		    }
		    BFMSLogger.info("Var chn name：【"+param.getLabel()+"】,Var name：【"+param.getName()+"】,Var value：【"+varValue+"】");
		    dataMap.put(param.getName(), varValue);
	    }
	     //设置动作函数中param的值
	     Map varMap=new HashMap();
	     // The converted values are added after the caller's raw params, so for a name present in
	     // both, the value from dataMap overrides the caller's.
	     varMap.putAll(params);
	     varMap.putAll(dataMap);
	     // varMap is a separate copy bound before boData2daMap reassigns dataMap. Scripts
	     // therefore see only the raw and converted parameters, not the business data merged
	     // afterwards.
	     scope.put("VarMap", scope, varMap);
	     try {
	    	//根据表单悬定义生成对应的数据Map
	     	dataMap = DataMapFactory.boData2daMap(boDataCore, dataMap);
		} catch (PersistenceException e) {
			// On failure the stack trace is printed and the error is raised, so no page is
			// rendered without its business data.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		//根据定义生成HTML信息
		String htmls="";
		
		BFMSLogger.info("begin:generate CoreHTML－－－－－");
		// Rendering receives the form with its scope and translation tables, the core BoData, and
		// the merged dataMap wrapped in an EvalContext.
		htmls+= RunFormHTML.runFormHTML(form,boDataCore,new EvalContext(dataMap),null);
		BFMSLogger.info("end:generate CoreHTML－－－－－");
		
		try {
			// License exit follows rendering; if the exit fails, the rendered HTML is dropped and
			// "-1" is returned instead.
			LicenseManager.getInstance().exit();
			return htmls;
		} catch (EOSImprimaturException e) {
			BFMSLogger.error(e.getMessage());
			return "-1";
		}		
		}finally{
			
			// Runs whether rendering returns or throws, releasing the thread's Rhino context.
			Context.exit();
		}
		
	}

	/*
	 * 根据特定的表单实例ID获得此表单实例格式化后的HTML页面
	 */
	public String showFormByInstanceID(String formInstanceID) {
		// Delegates wholly to the FrameFormManager singleton; no license check is made on this
		// path.
		return FrameFormManager.getInstance().showForm(formInstanceID);
	}


	/**
	 * 展现Frame表单模版，将多个表单实例按照Frame模板的定义格式化生成HTML
	 */
	public String showFrameTemplate(String frameDefName,
			List formInstanceIDs, IBoData frameBoData, Map params) {
		try {
			LicenseManager.getInstance().entry();
		} catch (EOSImprimaturException e) {
			BFMSLogger.error(e.getMessage());
			return "-1";
		}
		BFMSLogger.info("showFrameTemplate License Checked ");
		
		if (params == null)
			params = new HashMap();
			
		// The frame BoData is cast to the concrete BoData implementation, so any other IBoData
		// implementation raises ClassCastException. The final true is passed through to
		// FrameFormManager.
		String html=FrameFormManager.getInstance().showFrameTemplate(frameDefName, formInstanceIDs, (com.peldelia.bfs.bean.api.impl.BoData)frameBoData, params, true);
		
		try {
			// If license exit fails, the frame HTML is dropped and "-1" is returned.
			LicenseManager.getInstance().exit();
			return html;
		} catch (EOSImprimaturException e) {
			BFMSLogger.error(e.getMessage());
			return "-1";
		}
	}    

    /**
     * 根据定义名称，入参等信息生成HTML页面
     * @param formDefName
     * @param params
     * @param contextPath
     */
    public String createOrShowFormInst(String formDefName,Map params,String contextPath){
		FormInstanceManager formInstanceManager = new FormInstanceManager();
		
		// The BoData argument is passed as null, so the manager works from the definition name,
		// parameters and context path alone.
		return formInstanceManager.createOrShowFormInst(formDefName, null, params, contextPath);
    }

	/**
	 * 根据前端实例ID获取BoData对象
	 */
	public IBoData getFormInstanceBoData(String formInstanceID) {
		BFMSLogger.info(FormEngine.class.getName() + "getFormInstanceBoData()");

		BFMSLogger.info("Print form instance's ID is ： "+formInstanceID);
		
		FormInstancePersistence persistence = new FormInstancePersistence();

		// The single ID is wrapped in a list because the persistence lookup takes a list of IDs.
		List formInstanceIDs = new ArrayList();
		formInstanceIDs.add(formInstanceID);

		List formInstances = persistence
				.getFormInstances(formInstanceIDs);

		// No matching instance gives null.
		if (formInstances.size() <= 0)
			return null;

		// Each result entry is a Map; the BoData comes from the "BoData" key of the first entry.
		return (IBoData) ((Map) formInstances.get(0))
				.get("BoData");
	}
	
	/**
	 * 保存表单实例草稿
	 */
	public boolean saveFormInst(String formDefID, String formInstID, String formDefName, String dataXml, Map map){
		// The call is logged before the license check, so a refused call is still recorded.
		SaveFormInstLogManager.get_New_Instance().log_FormEngine_saveFormInst(formDefID, formInstID, formDefName, dataXml, map);
		FormInstanceManager inst = new FormInstanceManager();
		try {
			LicenseManager.getInstance().entry();
		} catch (EOSImprimaturException e) {
			BFMSLogger.error(e.getMessage());
			return false;
		}
		try {
			// A result from the manager is returned at once. Control reaches the license exit
			// below only when the manager throws one of the two caught exceptions.
			return inst.saveFormInst(formDefID, formInstID, formDefName, dataXml, map);
		} catch (PersistenceException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		
		// After a caught exception, false is returned whether or not the license exit succeeds.
		try {
			LicenseManager.getInstance().exit();
			return false;
		} catch (EOSImprimaturException e) {
			BFMSLogger.error(e.getMessage());
			return false;
		}
		
	}
	
	/**
	 * 根据表单定义名称创建表单htmls
	 * @param formDefName 编码规范约束
	 */
	
	public String createFormHTMLs(String formDefName,HashMap keyMap,Map params,String contextPath){
		//表单AC：记录日志
		CreateFormHTMLsLogManager.get_New_Instance().log_FormEngine_createFormHTMLs(formDefName, keyMap, params, contextPath);
		
		//程式验证授权
		try {
			// This path checks with checkProcessLicense in place of entry(); a refusal logs the
			// error and returns "-1".
			LicenseManager.getInstance().checkProcessLicense();
		} catch (EOSImprimaturException e) {
			BFMSLogger.error(e.getMessage());
			return "-1";
		}
		FormInstanceManager instManager = new FormInstanceManager();
		String htmls = instManager.createFormHTMLs(formDefName, keyMap, params, contextPath);
		//程式验证授权终止
		try {
			// On a failed exit, the generated HTML is dropped and "-1" is returned.
			LicenseManager.getInstance().exit();
			return htmls;
		} catch (EOSImprimaturException e) {
			BFMSLogger.error(e.getMessage());
			return "-1";
		}
	}
	
	
	/**
	 * 归档打印创建表单htmls
	 * @param formDefName 编码规范约束
	 */
	
	public String printFormHTMLs(String formDefName,HashMap keyMap,Map params,String contextPath){
		//程式验证授权
		try {
			// Uses the same license pattern as createFormHTMLs, but no access-control log is
			// written before the check.
			LicenseManager.getInstance().checkProcessLicense();
		} catch (EOSImprimaturException e) {
			BFMSLogger.error(e.getMessage());
			return "-1";
		}
		FormInstanceManager instManager = new FormInstanceManager();
		String htmls = instManager.printFormHTMLs(formDefName, keyMap, params, contextPath);
		//程式验证授权终止
		try {
			LicenseManager.getInstance().exit();
			return htmls;
		} catch (EOSImprimaturException e) {
			BFMSLogger.error(e.getMessage());
			return "-1";
		}
	}
	
	
	/**
	 * 创建页面html
	 * @param contextPath
	 */
	
	public String createPageHtml(String contextPath){
		FormInstanceManager instManager = new FormInstanceManager();
		// Only the context path is supplied; the other three arguments are null.
		return instManager.createPageHtml(null, null, null, contextPath);
	}
	
	/**
	 * 根据版本Id创建表单
	 * @param formDefID
	 * @param boData
	 * @param params
	 */
	public String showFormTest(String formDefID,IBoData boData,Map params){
		// Mirrors showForm, but the form is built by FormUtilManager.generateFormTest from a
		// definition ID instead of being read from the cache.
		try {
			LicenseManager.getInstance().entry();
		} catch (EOSImprimaturException e1) {
			BFMSLogger.error(e1.getMessage());
			return "-1";
		}
		BFMSLogger.info("showForm License Checked ");
		
		if(params==null) params = new HashMap();
		
		Form form;
		try {
			// An IOException or SAXException while building the form prints the trace and returns
			// null.
			form = FormUtilManager.generateFormTest(formDefID);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (SAXException e) {
			e.printStackTrace();
			return null;
		}
		Context ctx = Context.enter();
		try{
		//转化BoData类型为core内部类型
		BoData boDataCore=TranUtilManager.conversion((com.peldelia.bfs.bean.api.impl.BoData)boData);
		//查询表单
		QueryHandle.callQueryHandle(form,boDataCore,params,form.getDbbo().getBo());	
		//初始化java script的动作函数
		Scriptable scope = ctx.initStandardObjects(null);
		form.setScope(scope);
		scope.put("BoData", scope, boDataCore);
		//设置需要翻译的信息          
		HashMap dataMap = new HashMap();
		MetaDataEngineTemp metaDataEngineTemp=new MetaDataEngineTemp();
		List globalVarList=metaDataEngineTemp.getGlobalVarList();
		BFMSLogger.info("Form【"+formDefID+"】getGlobalVarList success。");
		List localVarList=metaDataEngineTemp.getLocalVarList(form.getNamespaceid());
		BFMSLogger.info("Form【"+formDefID+"】getLocalVarList success。");
		List allBoList=RuleCommonManager.getAllBoTranList(form.getDbbo());
		BFMSLogger.info("Form【"+formDefID+"】getAllBoTranList success。");
		List formParmaList=RuleCommonManager.getAllFormParmaTranList(form);
		Hashtable tranlistForJavaCommon=RunTranListManager.getTranListRhino(globalVarList,localVarList,allBoList,formParmaList,RuleCommon.RuleForJava_Common);//此处调用的是规则通用的表达式
		Hashtable tranlistForJavaCondition=tranlistForJavaCommon;
		Hashtable tranlistForJsCommon=RunTranListManager.getTranListRhino(globalVarList,localVarList,allBoList,formParmaList,RuleCommon.RuleForJs_Common);//此处调用的是规则通用的表达式
		Hashtable tranlistForJsCondition=RunTranListManager.getTranListRhino(globalVarList,localVarList,allBoList,formParmaList,RuleCommon.RuleForJs_Common);//此处调用的是规则通用的表达式
		form.setTranlistForJavaCommon(tranlistForJavaCommon);
		form.setTranlistForJavaCondition(tranlistForJavaCondition);
		form.setTranlistForJsCommon(tranlistForJsCommon);
		form.setTranlistForJsCondition(tranlistForJsCondition);
		//加载form_param
		List form_params =form.getParams();
	    for(int i=0;form_params!=null && i<form_params.size();i++){
	    	FormVariable param= (FormVariable) form_params.get(i);
	    	
	    	//根据params变量的类型和值,转成相应类型的值
	    	String varValue = VarCaller.getParamValue(params, param);
		    if(varValue == null){
		    	varValue = "";
		    }
		    BFMSLogger.info("Param chn name：【"+param.getLabel()+"】,param name：【"+param.getName()+"】,param value：【"+varValue+"】");
		    dataMap.put(param.getName(), varValue);
	    }
	     //设置动作函数中param的值
	     Map varMap=new HashMap();
	     varMap.putAll(params);
	     varMap.putAll(dataMap);
	     scope.put("VarMap", scope, varMap);
	     try {
	    	//根据表单悬定义生成对应的数据Map
			dataMap = DataMapFactory.boData2daMap(boDataCore, dataMap);
		} catch (PersistenceException e) {
			// Unlike showForm, a PersistenceException here is logged and rendering continues with
			// dataMap as it stood before conversion.
			LoggerUtil.printException(e, null);
			e.printStackTrace();
		}
		//根据定义生成HTML信息
		String htmls="";
				
		BFMSLogger.info("begin:generate CoreHTML－－－－－");
		htmls+= RunFormHTML.runFormHTML(form,boDataCore,new EvalContext(dataMap),null);
		BFMSLogger.info("end:generate CoreHTML－－－－－");
		
		try {
			LicenseManager.getInstance().exit();
			return htmls;
		} catch (EOSImprimaturException e) {
			BFMSLogger.error(e.getMessage());
			return "-1";
		}		
		}finally{
			
			Context.exit();
		}
	}
	
	
	/*
	 * 根据表单定义ID获得入参列表（即表单的定义的变量）
	 */
	public List getFormParametersTest(String formDefID) {
		// Produces the same row layout as getFormParameters, but the form comes from SyncManager
		// by definition ID. A load error or a null form gives an empty list.
		List params = new ArrayList();
		Form form;
		try {
			form = SyncManager.setFormMapAndCluseterMapTest(formDefID);
		} catch (IOException e) {
			e.printStackTrace();
			return params;
		} catch (SAXException e) {
			e.printStackTrace();
			return params;
		}
		
		if(form == null)
			return params;

		Iterator it = form.getVarList().iterator();
		while (it.hasNext()) {
			FormVar param = (FormVar) it.next();

			params.add(new String[] {
					RuleType.getJavaTypeFromBusiType(param.getParams()),
					param.getVarName(), param.getVarChName(), "" });
		}
		
		Iterator it2 = form.getParams().iterator();
		while (it2.hasNext()) {
			FormVariable param = (FormVariable) it2.next();
			params.add(new String[] {
					RuleType.getJavaTypeFromBusiType(param.getParamtype()),
					param.getName(), param.getLabel(), "" });
		}
		
		return params;
	}
	
	
	/**
	 * 根据表单定义ID创建表单htmls
	 * @param formDefID 编码规范约束
	 */
	public String createFormHTMLsTest(String formDefID,HashMap keyMap,Map params,String contextPath){
		FormInstanceManager instManager = new FormInstanceManager();
		return instManager.createFormHTMLsTest(formDefID, keyMap, params, contextPath);
	}
	
	/**
	 * 保存表单实例草稿（测试版本）
	 */
	public boolean saveFormInstTest(String formDefID, String formInstID, String formDefName, String dataXml, Map map){
		FormInstanceManager inst = new FormInstanceManager();
		try {
			// Unlike saveFormInst, no log is written and no license is checked; either caught
			// exception yields false.
			return inst.saveFormInstTest(formDefID, formInstID, formDefName, dataXml, map);
		} catch (PersistenceException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		}
    	return false;		
	}
	
	/**
	 * 根据表单定义名称创建表单htmls[增加对字段元素AC控制]
	 * @param formDefName 编码规范约束
	 */
	public String createFormHTMLsAC(String formDefName,HashMap keyMap,Map params,String contextPath,HashMap elemACMap){
		//表单AC：记录日志
		CreateFormHTMLsLogManager.get_New_Instance().log_FormEngine_createFormHTMLs(formDefName, keyMap, params, contextPath);
		
		//程式验证授权
		try {
			LicenseManager.getInstance().checkProcessLicense();
		} catch (EOSImprimaturException e) {
			BFMSLogger.error(e.getMessage());
			return "-1";
		}
		FormInstanceManager instManager = new FormInstanceManager();
		// elemACMap is passed to the manager alongside the usual arguments.
		String htmls = instManager.createFormHTMLsAC(formDefName, keyMap, params, contextPath,elemACMap);
		//程式验证授权终止
		try {
			LicenseManager.getInstance().exit();
			return htmls;
		} catch (EOSImprimaturException e) {
			BFMSLogger.error(e.getMessage());
			return "-1";
		}
	}

	/**
	 * 根据组件AC和xpath AC生成表单htmls
	 * @param formDefName
	 * @param boData
	 */
	public String createFormHTMLsByComponentACAndXpathAC(String formDefName,IBoData boData,HashMap params,HashMap elemComponentACMap,HashMap elemXpathACMap,String contextPath){
		
		//程式验证授权
		try {
			LicenseManager.getInstance().checkProcessLicense();
		} catch (EOSImprimaturException e) {
			BFMSLogger.error(e.getMessage());
			return "-1";
		}
		FormInstanceManager instManager = new FormInstanceManager();
		// The caller's BoData must be the concrete implementation class for this cast. It is
		// converted to the core type because the manager takes the core BoData.
		BoData boDataCore=TranUtilManager.conversion((com.peldelia.bfs.bean.api.impl.BoData)boData);
		String htmls = instManager.createFormHTMLsByComponentACAndXpathAC(formDefName, boDataCore,params,elemComponentACMap,elemXpathACMap,contextPath);

		//程式验证授权终止
		try {
			LicenseManager.getInstance().exit();
			return htmls;
		} catch (EOSImprimaturException e) {
			BFMSLogger.error(e.getMessage());
			return "-1";
		}
	}
	
	/**
	 * 根据表单name和版本取到表单某种类型的所有元素的list
	 * 
	 * @param formDefName
	 * @param version
	 * @param elemType
	 */
	public List queryFormElementsByType(String formDefName,String version, int elemType) {
		List elemList = new ArrayList();
		
		String formXML = "";

	    MetaDataEngineTemp mdTmp = new MetaDataEngineTemp();
		FormTmpBean formBean = mdTmp.queryForm(formDefName, version);
			
		Form form = null;
		try {
			formXML = formBean.getFormxml();
			
			// A parse failure prints the trace and leaves form null, which returns the empty list
			// below.
			form = ObjectTreeManager.genFormTree(formXML);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		
		if(form == null)
			return elemList; 
		// Called before the type map is read; its return value is not used.
		form.getAllElements();
		// The int type is turned into its decimal string for the key; for example, elemType 3
		// looks up "3".
		elemList = (List) form.getElemTypeMap().get(elemType + "");
		
		return elemList;
	}
	
}
