/*
 * Builds the HTML fragment for a form from its definition, a key map and request values, and saves
 * a submitted form instance from posted XML. Rendering runs one pipeline: clone the key map into a
 * data map, add form variables and parameters, load BoData, run query handles, copy BoData values
 * back into the data map, run default-value rules, then emit hidden fields and the rendered form.
 * The script-based variants attach rule lookup tables and a fresh Rhino scope holding "BoData" and
 * "VarMap" to the passed Form, so each call overwrites the previous call's state on that Form.
 * Saving runs the before handles, the database update and the after handles in that order, then
 * records the instance with the top entity's key values.
 */
package com.peldelia.fc.forminst.run;

import com.kp.formdata.bo.impl.BoData;
import com.kp.formdata.bo.impl.PropertyData;
import com.kp.formengine.FormInstanceManager;
import com.kp.metadata.dbbo.DbBo;
import com.kp.metadata.form.impl.Form;
import com.kp.metadata.form.impl.FormVariable;
import com.kp.persistance.Bo2DbMapping;
import com.kp.persistance.PersistenceException;
import com.peldelia.fc.bfms.datahandle.DataHandle;
import com.peldelia.fc.bfms.datahandle.QueryHandle;
import com.peldelia.fc.bfms.jdbc.MetaDataEngine;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;
import com.peldelia.fc.bfms.log.sys.CreateFormHTMLsLogManager;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.logger.LoggerUtil;
import com.peldelia.fc.bfms.rule.RuleCommonManager;
import com.peldelia.fc.bfms.rule.RunTranListManager;
import com.peldelia.fc.bfms.rule.xrule.EvalContext;
import com.peldelia.fc.bfms.run.RunObjectManager;
import com.peldelia.fc.common.RuleCommon;
import com.peldelia.fc.forminst.entity.FormVar;
import com.peldelia.fc.forminst.manager.BoDataFactory;
import com.peldelia.fc.forminst.manager.DataMapFactory;
import com.peldelia.fc.forminst.manager.DefaultValueCaller;
import com.peldelia.fc.forminst.manager.VarCaller;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.dom4j.DocumentException;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/**
 * Holds only static methods and no fields, so every call's state lives in its locals or in the
 * Form and maps it is given.
 */
public class RunFormInst {
	/**
	 * 返回表单的核心HTML
	 * @param formInstID formInstID
	 * @param form form
	 * @param keyMap keyMap
	 * @param request request
	 * @param session session
	 * @return String
	 * @throws PersistenceException PersistenceException
	 */
	public static String getFormCoreHTML(String formInstID, Form form,
			HashMap keyMap, HttpServletRequest request, HttpSession session)
			throws PersistenceException {
		BFMSLogger.info("****************begin:generate CoreHTML");
		// A null form returns null before any work, so callers must handle a null fragment.
		if (form == null)
			return null;

		BFMSLogger.info("Init form【formDefID=" + form.getFormdefid()
				+ "】's var－－－－－");

		// step1. 初始化dataInst
		if (keyMap == null)
			keyMap = new HashMap();
		// The shallow clone keeps the puts below out of the caller's keyMap; values are still
		// shared objects.
		HashMap dataMap = (HashMap) keyMap.clone();
		// fill formVar info into dataInst map
		List form_vars = form.getVarList();
		// A null or empty variable list skips the loop, leaving dataMap equal to the key map.
		for (int i = 0; form_vars != null && i < form_vars.size(); i++) {
			FormVar var = (FormVar) form_vars.get(i);

			// Variables resolve from the request and session here; a null result becomes "", so
			// every declared variable ends up with a key.
			String varValue = VarCaller.getVarValue(request, session, var);
			if (varValue == null)
				varValue = "";

			BFMSLogger.info("Var display Name：【" + var.getVarChName()
					+ "】,var name：【" + var.getVarName() + "】,var value：【"
					+ varValue + "】");
			// Unlike setDataMapValue, this put overwrites, so a variable wins over a key of the
			// same name: keyMap {id="7"} with a variable id resolving to null leaves id="".
			dataMap.put(var.getVarName(), varValue);
		}
		// step2. fill formParam info into dataInst map
		List form_params = form.getParams();
		for (int i = 0; form_params != null && i < form_params.size(); i++) {
			FormVariable param = (FormVariable) form_params.get(i);

			// Parameters resolve against dataMap, which already holds the key map and every
			// variable, so a parameter can draw on values filled above; moving this loop earlier
			// would hide them.
			String varValue = VarCaller.getParamValue(dataMap, param);
			if (varValue == null)
				varValue = "";

			BFMSLogger.info("Var display Name：【" + param.getLabel()
					+ "】,var name：【" + param.getName() + "】,var value：【"
					+ varValue + "】");
			dataMap.put(param.getName(), varValue);
		}

		// setp3. construct boData
		BFMSLogger.info("Begin:construct BoData－－－－－");
		
		// The BoData query reads the keys, variables and parameters gathered in dataMap, so the
		// two loops must finish first.
		BoData boData = BoDataFactory.queryBoData(form.getDbbo(), dataMap, form);
		
		//setp5. initEvaluate
		BFMSLogger.info("Put data in BoData in data region－－－－－");
		// dataMap is replaced by the merged map, so the default-value rules and the EvalContext
		// below see the loaded BoData values.
		dataMap = DataMapFactory.boData2daMap(boData, dataMap);
		
		//step6. callDefaultValue
		BFMSLogger.info("Begin:call default-value rules－－－－－");
		// Default values run only after BoData is loaded and merged, so rules can read stored
		// values.
		DefaultValueCaller.callDefaultValueRules(boData, dataMap, form);
		BFMSLogger.info("End:call default-value rules－－－－－");

		// step7.gen html
		String htmlContent = "";
		// These hidden fields carry the form identity back on submit; only formInstID passes
		// through escapeHtml before going into the single-quoted attribute.
		htmlContent += "<input type='hidden' id='formDefID' name='formDefID' value='"
				+ form.getFormdefid() + "'/>\n";
		htmlContent += "<input type='hidden' id='formInstID' name='formInstID' value='"
				+ escapeHtml(formInstID) + "'/>\n";
		htmlContent += "<input type='hidden' id='formDefName' name='formDefName' value='"
				+ form.getFormdefname() + "'/>\n";
		htmlContent += "<input type='hidden' id='dataXml' name='dataXml' value=''/>\n";
		
		// A hidden zero-size iframe named iframe_sk is written ahead of the rendered form body.
		htmlContent += "<iframe name='iframe_sk' id='iframe_sk' style='height:0px;width:0px;display:none'></iframe>\n";

		BFMSLogger.info("****************Begin:generate CoreHTML－－－－－");
		// The request supplies only the context path here, so it must be non-null even though the
		// variable lookup above received it too.
		htmlContent += RunFormHTML.runFormHTML(form, boData, new EvalContext(
				dataMap), request.getContextPath());
		BFMSLogger.info("****************End:generate CoreHTML－－－－－");
		return htmlContent;
	}
	/**
	 * 生成表单的核心HTML，用于弹出式表单嵌入到用户页面之用
	 * @param formInstID formInstID
	 * @param form form
	 * @param keyMap keyMap
	 * @param params params
	 * @param contextPath contextPath
	 * @return String
	 * @throws PersistenceException PersistenceException
	 */
	public static String getFormCoreHTML(String formInstID, Form form,
			HashMap keyMap, Map params, String contextPath)
			throws PersistenceException {		
		
		// The inputs are logged before the null-form check, so calls with a null form are still
		// recorded.
		CreateFormHTMLsLogManager.get_Cur_Instance()
			.log_RunFormInst_getFormCoreHTML(formInstID, keyMap, params, contextPath);
		
		BFMSLogger.info("****************begin:CoreHTML生成");
		if (form == null)
			return null;
		try {
	
			// The null check comes before the try, so Context.exit in the finally block only runs
			// after a matching Context.enter, which binds a Rhino context to the current thread.
			Context ctx = Context.enter();
			
			// Each call gets a new top-level scope with the standard JavaScript objects, so values
			// put into it do not leak between calls.
			Scriptable scope = ctx.initStandardObjects(null);
	
			BFMSLogger.info("Init form 【formDefID=" + form.getFormdefid()
					+ "】's var－－－－");
	
			// step1. 初始化dataInst
			if (keyMap == null)
				keyMap = new HashMap();
			// A shallow copy, so the caller's keyMap is not changed by the filling below.
			HashMap dataMap = (HashMap) keyMap.clone();
								
			// This first fill runs before the BoData query so the query can use variable and
			// parameter values; setDataMapValue keeps keys already present, so keyMap values win.
			setDataMapValue(form, params, dataMap);
					
	
			// Global variables and the form namespace's local variables, with the BO and
			// form-parameter lists, are the four inputs to every lookup table built below.
			MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
			List globalVarList = metaDataEngineTemp.getGlobalVarList();		
			List localVarList = metaDataEngineTemp.getLocalVarList( form.getNamespaceid());					
			List allBoList = RuleCommonManager.getAllBoTranList(form.getDbbo());
			List formParmaList = RuleCommonManager.getAllFormParmaTranList(form);
			Hashtable tranlistForJavaCommon = RunTranListManager.getTranListRhino(
					globalVarList, localVarList, allBoList, formParmaList,
					RuleCommon.RuleForJava_Common);
			// The Java-condition table is the same Hashtable object as the Java-common one, so a
			// change to either is seen through both.
			Hashtable tranlistForJavaCondition = tranlistForJavaCommon;
	
			// The JavaScript tables are built from the same four lists with the RuleForJs_Common
			// flag.
			Hashtable tranlistForJsCommon = RunTranListManager.getTranListRhino(
					globalVarList, localVarList, allBoList, formParmaList,
					RuleCommon.RuleForJs_Common);
			
			Hashtable tranlistForJsCondition = RunTranListManager.getTranListRhino(
					globalVarList, localVarList, allBoList, formParmaList,
					RuleCommon.RuleForJs_Common);
			
			// The tables are stored on the passed Form, where the default-value rules and
			// rendering, which receive the form, can reach them.
			form.setTranlistForJavaCommon(tranlistForJavaCommon);
			form.setTranlistForJavaCondition(tranlistForJavaCondition);
			
			form.setTranlistForJsCommon(tranlistForJsCommon);
			form.setTranlistForJsCondition(tranlistForJsCondition);
						
			// step3. construct boData
			BFMSLogger.info("Begin:construct BoData－－－－－");
			// BoData is loaded with the keys, variables and parameters gathered in dataMap so far.
			BoData boData = BoDataFactory.queryBoData(form.getDbbo(), dataMap, form);
	
			// queryHandle
			QueryHandle.callQueryHandle(form, boData, params, form.getDbbo().getBo());
			
			// fill formVar,formParam info into dataInst map
			setDataMapValue(form, params, dataMap);
	
			//放到RhinoContext中
			form.setScope(scope);
			
			// The query handles and the second fill have already run, so "BoData" exposes the
			// loaded object to scripts; the second fill only adds names still missing, since
			// setDataMapValue never overwrites.
			scope.put("BoData", scope, boData);
			
			// setp5. initEvaluate
			BFMSLogger.info("Put data in BoData in data region－－－－－");
			// Copying BoData values in before building VarMap and running default rules lets both
			// see stored values.
			dataMap = DataMapFactory.boData2daMap(boData, dataMap);
			
			// params go in first and dataMap second, so dataMap wins on a shared name: params
			// {x="1"} with dataMap {x="2"} gives VarMap x="2". putAll on a null params map throws
			// NullPointerException.
			Map varMap = new HashMap();
			varMap.putAll(params);
			varMap.putAll(dataMap);
			
			// VarMap is put into the scope before the default-value rules run, so those rules can
			// read it.
			scope.put("VarMap", scope, varMap);
			
			BFMSLogger.info("Begin:call default-value rules－－－－－");
			// Default values run last, after BoData, VarMap and the lookup tables are all in
			// place.
			DefaultValueCaller.callDefaultValueRules(boData, dataMap, form);
			BFMSLogger.info("End:call default-value rules－－－－－");
	
			// step7.gen html
			String htmlContent = "";
	
			// 设置外层DIV的ID
			String outerId = "BFSForm_621";
	
			// Everything below is wrapped in a div with this fixed id; the same id is published to
			// the page as window.BFSFormOuterID and the div is closed after rendering.
			htmlContent += "<div id='" + outerId
					+ "' style=\"padding:0px;margin:0px;border:0px;\">";
	
			// Same hidden fields as the request-based overload; formInstID is escaped before going
			// into the single-quoted attribute.
			htmlContent += "<input type='hidden' id='formDefID' name='formDefID' value='"
					+ form.getFormdefid() + "'/>\n";
			htmlContent += "<input type='hidden' id='formInstID' name='formInstID' value='"
					+ escapeHtml(formInstID) + "'/>\n";
			htmlContent += "<input type='hidden' id='formDefName' name='formDefName' value='"
					+ form.getFormdefname() + "'/>\n";
			htmlContent += "<input type='hidden' id='dataXml' name='dataXml' value=''/>\n";
			
			htmlContent += "<iframe name='iframe_sk' id='iframe_sk' style='height:0px;width:0px;display:none'></iframe>\n";
	
			// add set outerId script
			htmlContent += "\t<script type=\"text/javascript\">window.BFSFormOuterID ='"
					+ outerId + "';</script>\n";
	
			BFMSLogger.info("****************Begin:generate CoreHTML");
			// Rendering gets an EvalContext over the final dataMap, the one already merged with
			// BoData.
			htmlContent += RunFormHTML.runFormHTML(form, boData,
					new EvalContext(dataMap), contextPath);
	
			// add outer HTML
			htmlContent += "</div>";
	
			BFMSLogger.info("****************End:generate CoreHTML");
	
			// The complete fragment is logged with the form's id and name, after the inputs were
			// logged at entry.
			CreateFormHTMLsLogManager.get_Cur_Instance()
				.log_RunFormInst_getFormCoreHTML_HTML(formInstID
						, String.valueOf(form.getFormdefid())
						, form.getFormdefname()
						, htmlContent);
			
			return htmlContent;
		}finally {
			// Runs whether rendering returned or threw, releasing the Rhino context entered for
			// this thread.
			Context.exit();
		}
	}

	/**
	 * Runs the same pipeline as the embeddable overload of getFormCoreHTML, without its entry and
	 * HTML logging, and renders through runFormHTMLPrint.
	 */
	public static String getFormPrintHTML(String formInstID, Form form,
			HashMap keyMap, Map params, String contextPath)
			throws PersistenceException {

		BFMSLogger.info("****************begin:CoreHTML生成");
		if (form == null)
			return null;
		try {
		
			// As in the embeddable overload, enter happens inside the try after the null check, so
			// the finally exit always has a matching enter.
			Context ctx = Context.enter();
			
			Scriptable scope = ctx.initStandardObjects(null);
	
			BFMSLogger.info("Init form 【formDefID=" + form.getFormdefid()
					+ "】's var－－－－－");
	
			// step1. 初始化dataInst
			if (keyMap == null)
				keyMap = new HashMap();
			HashMap dataMap = (HashMap) keyMap.clone();
								
			// First fill before the BoData query; keys already in the cloned key map are kept.
			setDataMapValue(form, params, dataMap);
					
			MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
			List globalVarList = metaDataEngineTemp.getGlobalVarList();		
			List localVarList = metaDataEngineTemp.getLocalVarList( form.getNamespaceid());					
			List allBoList = RuleCommonManager.getAllBoTranList(form.getDbbo());
			List formParmaList = RuleCommonManager.getAllFormParmaTranList(form);
			Hashtable tranlistForJavaCommon = RunTranListManager.getTranListRhino(
					globalVarList, localVarList, allBoList, formParmaList,
					RuleCommon.RuleForJava_Common);
			// Shared object with the Java-common table, as in the other builders.
			Hashtable tranlistForJavaCondition = tranlistForJavaCommon;
	
			Hashtable tranlistForJsCommon = RunTranListManager.getTranListRhino(
					globalVarList, localVarList, allBoList, formParmaList,
					RuleCommon.RuleForJs_Common);
			
			Hashtable tranlistForJsCondition = RunTranListManager.getTranListRhino(
					globalVarList, localVarList, allBoList, formParmaList,
					RuleCommon.RuleForJs_Common);
			
			form.setTranlistForJavaCommon(tranlistForJavaCommon);
			form.setTranlistForJavaCondition(tranlistForJavaCondition);
			
			form.setTranlistForJsCommon(tranlistForJsCommon);
			form.setTranlistForJsCondition(tranlistForJsCondition);
						
			// step3. construct boData
			BFMSLogger.info("Begin:construct BoData－－－－－");
			// BoData is queried after the first fill and the table setup, mirroring the embeddable
			// pipeline.
			BoData boData = BoDataFactory.queryBoData(form.getDbbo(), dataMap, form);
	
			// queryHandle
			QueryHandle.callQueryHandle(form, boData, params, form.getDbbo().getBo());
			
			// fill formVar,formParam info into dataInst map
			setDataMapValue(form, params, dataMap);
	
			//放到RhinoContext中
			form.setScope(scope);
			
			scope.put("BoData", scope, boData);
			
			// setp5. initEvaluate
			BFMSLogger.info("Put data in BoData in data region－－－－－");
			dataMap = DataMapFactory.boData2daMap(boData, dataMap);
			
			// dataMap overrides params on shared names; params must be non-null for putAll.
			Map varMap = new HashMap();
			varMap.putAll(params);
			varMap.putAll(dataMap);
			
			scope.put("VarMap", scope, varMap);
			
			BFMSLogger.info("Begin:call default-value rules－－－－－");
			DefaultValueCaller.callDefaultValueRules(boData, dataMap, form);
			BFMSLogger.info("End:call default-value rules－－－－－");
	
			// step7.gen html
			String htmlContent = "";
	
			// 设置外层DIV的ID
			String outerId = "BFSForm_621";
	
			htmlContent += "<div id='" + outerId
					+ "' style=\"padding:0px;margin:0px;border:0px;\">";
	
			htmlContent += "<input type='hidden' id='formDefID' name='formDefID' value='"
					+ form.getFormdefid() + "'/>\n";
			htmlContent += "<input type='hidden' id='formInstID' name='formInstID' value='"
					+ escapeHtml(formInstID) + "'/>\n";
			htmlContent += "<input type='hidden' id='formDefName' name='formDefName' value='"
					+ form.getFormdefname() + "'/>\n";
			htmlContent += "<input type='hidden' id='dataXml' name='dataXml' value=''/>\n";
			
			htmlContent += "<iframe name='iframe_sk' id='iframe_sk' style='height:0px;width:0px;display:none'></iframe>\n";
	
			// add set outerId script
			htmlContent += "\t<script type=\"text/javascript\">window.BFSFormOuterID ='"
					+ outerId + "';</script>\n";
	
			BFMSLogger.info("****************Begin:generate CoreHTML");
			// Only this rendering call differs from the embeddable pipeline; the hidden fields and
			// outer div are written the same way.
			htmlContent += RunFormHTML.runFormHTMLPrint(form, boData,
					new EvalContext(dataMap), contextPath);
	
			// add outer HTML
			htmlContent += "</div>";
	
			BFMSLogger.info("****************End:generate CoreHTML");
	
			return htmlContent;
			}finally {
				Context.exit();
			}
	}

	/**
	 * Reads a variable's value from the request parameters only, never from a session or BoData.
	 */
	private static String getVarValue(Map params, FormVar var) {
		// Returns null when the name is absent, which the caller turns into "". A non-String
		// value, such as params {a=5}, throws ClassCastException on the cast; that lands in the
		// catch and yields "" after logging. A null params map throws NullPointerException on get
		// and is handled the same way.
		try {
			return params.get(var.getVarName()) != null ? (String) params.get(var
					.getVarName()) : null;
		} catch (Exception e) {
			BFMSLogger.error("Error occurs while getting var's value");
			LoggerUtil.printException(e, null);
			e.printStackTrace();
			return "";
		}
	}


	/**
	 * 根据前台提供的xml字符串，生成BoData，然后利用引擎框架保存相关数据
	 * @param formDefID formDefID
	 * @param formInstID formInstID
	 * @param formDefName formDefName
	 * @param dataXml dataXml
	 * @param map map
	 * @return boolean
	 * @throws PersistenceException PersistenceException
	 * @throws DocumentException DocumentException
	 */
	public static boolean saveFormInst(String formDefID, String formInstID,
			String formDefName, String dataXml, Map map)
			throws PersistenceException, DocumentException {
		// The saved data come only from dataXml; the map argument is not read here.
		FormInstanceManager manager = FormInstanceManager.newInstance();
		// step3. construct boData
		BFMSLogger.info("Begin:construct BoData");
		// The posted XML is parsed into BoData for the given definition id.
		BoData boData = (BoData) manager.generateBoData(formDefID, dataXml);
		// Setting the definition id is required before getDbBo below, which finds the form again
		// through this id.
		boData.setFormDefId(formDefID);

		//调用表从dataHandle
		Form form = RunObjectManager.getFormFromCacheByDefineName(formDefName);
		// The before handles, the database update and the after handles run in this order, so the
		// after handles see data already written by updateBoData.
		DataHandle.callDataHandleBefore(form, boData, form.getDbbo().getBo());

		Bo2DbMapping mapping = new Bo2DbMapping();
		// The database update gets the form found by name, while the key lookup below uses the
		// form found by id.
		mapping.updateBoData(boData, form);

		//调用表单相应的datahandle
		DataHandle.callDataHandleAfter(form, boData, form.getDbbo().getBo());

		// step4. save pdm
		Map keyMap = new HashMap();
		
		// The element list holds properties and possibly other element kinds; only PropertyData
		// entries are considered.
		List elems = boData.elementDatas;
		
		DbBo dbbo = getDbBo(boData);
		// The top entity's key fields and name select which properties become the instance key.
		List keyFieldsOfTopEntity = dbbo.getAllTopEntityKeyFields();// 主实体的主键
		String topEntityName = dbbo.getTopEntityName(); //取bo的实体名称
		
		// Example: top entity T with key field ID; (table T, field ID, 5) gives keyMap {ID=5},
		// while (T, NAME) and (U, ID) are skipped. A repeated key field keeps the last value seen.
		for (int i = 0; i < elems.size(); i++) {
			if (elems.get(i) instanceof PropertyData) {
				PropertyData propData = (PropertyData) elems.get(i);
				// A property with a null table name is skipped, never treated as the top entity.
				if (propData.getTableName() != null && propData.getTableName().equals(topEntityName)) {//只处理主实体的键
				
					if (keyFieldsOfTopEntity.contains(propData.getFieldName())) {
						keyMap.put(propData.getFieldName(), propData.getValue());
					}
				}
			}
		}

		MetaDataEngine metaDataEngine = new MetaDataEngine();
		// A negative result aborts with PersistenceException after the data were already written;
		// any other result returns true, so the method never returns false.
		if (metaDataEngine.saveFormInst(formDefID, formInstID, formDefName, keyMap) < 0)
			throw new PersistenceException("form instance " + formInstID + " was not recorded");

		return true;

	}

	/**
	 * Returns null for null input. Encodes per character, so "&lt;" becomes "&amp;lt;" and "a'b"
	 * becomes "a&#39;b". The single quote must be encoded because callers place the result in
	 * single-quoted attributes.
	 */
	private static String escapeHtml(String value) {
		if (value == null)
			return null;
		// The buffer starts at the input length and grows as entities are appended.
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Only these five characters are replaced; every other character, including non-ASCII,
			// is copied unchanged.
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Finds the DbBo via the cached form for the BoData's definition id.
	 */
	private static DbBo getDbBo(BoData boData) {
		String formDefId = boData.getFormDefId();
		// Returns null when the id is unset or no cached form matches; callers receive that null
		// unchecked.
		if (formDefId != null) {
			Form form = RunObjectManager.getFormFromCache(formDefId);
			if (form != null) {
				return form.getDbbo();
			}
		}
		return null;
	}
	
	/**
	 * Fills form variables and parameters into dataMap from the request parameters, adding only
	 * names not already present.
	 */
	private static void setDataMapValue(Form form, Map params, HashMap dataMap) {
		// fill formVar,formParam info into dataInst map
		List form_vars = form.getVarList();
		for (int i = 0; form_vars != null && i < form_vars.size(); i++) {
			FormVar var = (FormVar) form_vars.get(i);			

			// Variables come only from params here, not from request or session as in the
			// request-based overload.
			String varValue = getVarValue(params, var); //只取Param内容
			if (varValue == null)
				varValue = "";

			BFMSLogger.info("Var display name：【" + var.getVarChName()
					+ "】,var name：【" + var.getVarName() + "】,var value：【"
					+ varValue + "】");
			
			// Existing keys win: keyMap {id="7"} with params {id="9"} leaves id="7". A second call
			// therefore only adds names still absent and changes none set earlier.
			if (!dataMap.containsKey(var.getVarName()))
				dataMap.put(var.getVarName(), varValue);
		}
		List form_params = form.getParams();
		for (int i = 0; form_params != null && i < form_params.size(); i++) {
			FormVariable param = (FormVariable) form_params.get(i);
			
			// Parameters resolve against the request parameters, not against dataMap as in the
			// request-based overload.
			String varValue = VarCaller.getParamValue(params, param);
			if (varValue == null)
				varValue = "";

			BFMSLogger.info("Param display name：【" + param.getLabel()
					+ "】,param name：【" + param.getName() + "】,param value：【"
					+ varValue + "】");
			// Same keep-existing rule as for variables; a parameter named like a variable keeps
			// the variable's value.
			if (!dataMap.containsKey(param.getName()))
				dataMap.put(param.getName(), varValue);
		}
		
	}
	
	/**
	 * Runs the embeddable pipeline without entry or HTML logging and without the outer div or
	 * script, and calls callDefaultValueRulesTest for default values.
	 */
	public static String getFormCoreHTMLTest(String formInstID, Form form,
			HashMap keyMap, Map params, String contextPath)
			throws PersistenceException {

		BFMSLogger.info("****************begin:CoreHTML生成");
		if (form == null)
			return null;
		try {
		
			// Enter and exit pair through the try-finally, as in the other builders.
			Context ctx = Context.enter();
			Scriptable scope = ctx.initStandardObjects(null);
	
			BFMSLogger.info("Init form 【formDefID=" + form.getFormdefid()
					+ "】's var－－－－－");
	
			// step1. 初始化dataInst
			if (keyMap == null)
				keyMap = new HashMap();
			HashMap dataMap = (HashMap) keyMap.clone();
					
			// Fill before the query; existing keys are kept.
			setDataMapValue(form, params, dataMap);
	
			MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
			List globalVarList = metaDataEngineTemp.getGlobalVarList();		
			List localVarList = metaDataEngineTemp.getLocalVarList( form.getNamespaceid());					
			List allBoList = RuleCommonManager.getAllBoTranList(form.getDbbo());
			List formParmaList = RuleCommonManager.getAllFormParmaTranList(form);
			Hashtable tranlistForJavaCommon = RunTranListManager.getTranListRhino(
					globalVarList, localVarList, allBoList, formParmaList,
					RuleCommon.RuleForJava_Common);
			Hashtable tranlistForJavaCondition = tranlistForJavaCommon;
	
			Hashtable tranlistForJsCommon = RunTranListManager.getTranListRhino(
					globalVarList, localVarList, allBoList, formParmaList,
					RuleCommon.RuleForJs_Common);
			
			Hashtable tranlistForJsCondition = RunTranListManager.getTranListRhino(
					globalVarList, localVarList, allBoList, formParmaList,
					RuleCommon.RuleForJs_Common);
			
			form.setTranlistForJavaCommon(tranlistForJavaCommon);
			form.setTranlistForJavaCondition(tranlistForJavaCondition);
			
			form.setTranlistForJsCommon(tranlistForJsCommon);
			form.setTranlistForJsCondition(tranlistForJsCondition);
						
			// step3. construct boData
			BFMSLogger.info("Begin:construct BoData－－－－－");
			// Loaded with the gathered dataMap, then passed to the query handles.
			BoData boData = BoDataFactory.queryBoData(form.getDbbo(), dataMap, form);
	
			// queryHandle
			QueryHandle.callQueryHandle(form, boData, params, form.getDbbo().getBo());
			
			// fill formVar,formParam info into dataInst map
			setDataMapValue(form, params, dataMap);
	
			form.setScope(scope);
			
			scope.put("BoData", scope, boData);
			
			// setp5. initEvaluate
			BFMSLogger.info("Put data in BoData in data region－－－－－");
			dataMap = DataMapFactory.boData2daMap(boData, dataMap);
			
			// dataMap entries override params entries with the same name.
			Map varMap = new HashMap();
			varMap.putAll(params);
			varMap.putAll(dataMap);
			
			scope.put("VarMap", scope, varMap);
			
			BFMSLogger.info("Begin:call default-value rules－－－－－");
			// Only the default-value call differs from the main pipeline before the HTML is built.
			DefaultValueCaller.callDefaultValueRulesTest(boData, dataMap, form);
			BFMSLogger.info("End:call default-value rules－－－－－");
	
			// step7.gen html
			String htmlContent = "";
	
			htmlContent += "<input type='hidden' id='formDefID' name='formDefID' value='"
					+ form.getFormdefid() + "'/>\n";
			htmlContent += "<input type='hidden' id='formInstID' name='formInstID' value='"
					+ escapeHtml(formInstID) + "'/>\n";
			htmlContent += "<input type='hidden' id='formDefName' name='formDefName' value='"
					+ form.getFormdefname() + "'/>\n";
			htmlContent += "<input type='hidden' id='dataXml' name='dataXml' value=''/>\n";
			
			htmlContent += "<iframe name='iframe_sk' id='iframe_sk' style='height:0px;width:0px;display:none'></iframe>\n";
	
			BFMSLogger.info("****************Begin:generate CoreHTML");
			htmlContent += RunFormHTML.runFormHTML(form, boData, new EvalContext(dataMap), contextPath);
	
			BFMSLogger.info("****************End:generate CoreHTML");
	
			return htmlContent;
		}finally {
			Context.exit();
		}
	}

	/**
	 * 根据前台提供的xml字符串，生成BoData，然后利用引擎框架保存相关数据
	 * @param formDefID formDefID
	 * @param formInstID formInstID
	 * @param formDefName formDefName
	 * @param dataXml dataXml
	 * @param map map
	 * @return boolean
	 * @throws PersistenceException PersistenceException
	 * @throws DocumentException DocumentException
	 */
	public static boolean saveFormInstTest(String formDefID, String formInstID,
			String formDefName, String dataXml, Map map)
			throws PersistenceException, DocumentException {
		// Runs the before handles, updateBoDataTest and the after handles; it records no instance
		// key and returns true unless something throws.
		FormInstanceManager manager = FormInstanceManager.newInstance();
		// step3. construct boData
		BFMSLogger.info("Begin:construct BoData");
		// Parses the XML with generateBoDataTest instead of generateBoData.
		BoData boData = (BoData) manager
				.generateBoDataTest(formDefID, dataXml);
		boData.setFormDefId(formDefID);

		//调用表从dataHandle
		Form form = RunObjectManager.getFormFromCacheTest(formDefID);
		DataHandle.callDataHandleBefore(form, boData, form.getDbbo().getBo());

		Bo2DbMapping mapping = new Bo2DbMapping();
		// updateBoDataTest receives only the BoData, not the form.
		mapping.updateBoDataTest(boData);

		//调用表单相应的datahandle
		DataHandle.callDataHandleAfter(form, boData, form.getDbbo().getBo());

		return true;

	}

	/**
	 * 获取带访问控制的表单核心HTML,可以用于弹出式表单
	 * @param formInstID formInstID
	 * @param form  form
	 * @param keyMap keyMap
	 * @param params params
	 * @param contextPath contextPath
	 * @param acMap acMap
	 * @return String
	 * @throws PersistenceException throw PersistenceException
	 */
	public static String getFormCoreHTMLAC(String formInstID, Form form,
			HashMap keyMap, Map params, String contextPath,HashMap acMap)
			throws PersistenceException {		
		
		// Follows the embeddable pipeline, including entry and HTML logging; only the rendering
		// call differs.
		CreateFormHTMLsLogManager.get_Cur_Instance()
			.log_RunFormInst_getFormCoreHTML(formInstID, keyMap, params, contextPath);
		
		BFMSLogger.info("****************begin:CoreHTML生成");
		if (form == null)
			return null;
		try {
		
			// Context entered inside try, after the null-form return, and released in the finally.
			Context ctx = Context.enter();
			
			Scriptable scope = ctx.initStandardObjects(null);
	
			BFMSLogger.info("Init form【formDefID=" + form.getFormdefid()
					+ "】's var－－－－－");
	
			// step1. 初始化dataInst
			if (keyMap == null)
				keyMap = new HashMap();
			HashMap dataMap = (HashMap) keyMap.clone();
	
			// First fill; keys from keyMap are preserved.
			setDataMapValue(form, params, dataMap);
	
			MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
			List globalVarList = metaDataEngineTemp.getGlobalVarList();		
			List localVarList = metaDataEngineTemp.getLocalVarList( form.getNamespaceid());					
			List allBoList = RuleCommonManager.getAllBoTranList(form.getDbbo());
			List formParmaList = RuleCommonManager.getAllFormParmaTranList(form);
			Hashtable tranlistForJavaCommon = RunTranListManager.getTranListRhino(
					globalVarList, localVarList, allBoList, formParmaList,
					RuleCommon.RuleForJava_Common);
			Hashtable tranlistForJavaCondition = tranlistForJavaCommon;
	
			Hashtable tranlistForJsCommon = RunTranListManager.getTranListRhino(
					globalVarList, localVarList, allBoList, formParmaList,
					RuleCommon.RuleForJs_Common);
			
			Hashtable tranlistForJsCondition = RunTranListManager.getTranListRhino(
					globalVarList, localVarList, allBoList, formParmaList,
					RuleCommon.RuleForJs_Common);
			
			form.setTranlistForJavaCommon(tranlistForJavaCommon);
			form.setTranlistForJavaCondition(tranlistForJavaCondition);
			
			form.setTranlistForJsCommon(tranlistForJsCommon);
			form.setTranlistForJsCondition(tranlistForJsCondition);
						
			// step3. construct boData
			BFMSLogger.info("Begin:construct BoData－－－－－");
			// BoData is queried here, unlike getFormHTMLsByComponentACAndXpathAC, which takes it
			// from the caller.
			BoData boData = BoDataFactory.queryBoData(form.getDbbo(), dataMap, form);
	
			// queryHandle
			QueryHandle.callQueryHandle(form, boData, params, form.getDbbo().getBo());
			
			// fill formVar,formParam info into dataInst map
			setDataMapValue(form, params, dataMap);

			//放到RhinoContext中
			form.setScope(scope);
			
			scope.put("BoData", scope, boData);
			
			// setp5. initEvaluate
			BFMSLogger.info("Put data in BoData in data region－－－－－");
			dataMap = DataMapFactory.boData2daMap(boData, dataMap);
			
			// dataMap wins over params on shared names; params must be non-null.
			Map varMap = new HashMap();
			varMap.putAll(params);
			varMap.putAll(dataMap);
			
			scope.put("VarMap", scope, varMap);
			
			BFMSLogger.info("Begin:call default-value rules－－－－－");
			DefaultValueCaller.callDefaultValueRules(boData, dataMap, form);
			BFMSLogger.info("End:call default-value rules－－－－－");
	
			// step7.gen html
			String htmlContent = "";
	
			// 设置外层DIV的ID
			String outerId = "BFSForm_621";
	
			htmlContent += "<div id='" + outerId
					+ "' style=\"padding:0px;margin:0px;border:0px;\">";
	
			htmlContent += "<input type='hidden' id='formDefID' name='formDefID' value='"
					+ form.getFormdefid() + "'/>\n";
			htmlContent += "<input type='hidden' id='formInstID' name='formInstID' value='"
					+ escapeHtml(formInstID) + "'/>\n";
			htmlContent += "<input type='hidden' id='formDefName' name='formDefName' value='"
					+ form.getFormdefname() + "'/>\n";
			htmlContent += "<input type='hidden' id='dataXml' name='dataXml' value=''/>\n";
			
			htmlContent += "<iframe name='iframe_sk' id='iframe_sk' style='height:0px;width:0px;display:none'></iframe>\n";
	
			// add set outerId script
			htmlContent += "\t<script type=\"text/javascript\">window.BFSFormOuterID ='"
					+ outerId + "';</script>\n";
	
			BFMSLogger.info("****************Begin:generate CoreHTML");
			// Passes null as the component access map and acMap as the xpath access map.
			htmlContent += RunFormHTML.runFormHTMLByComponentACAndXpathAC(form, boData, new EvalContext(dataMap), contextPath,null,
					acMap);
	
			// add outer HTML
			htmlContent += "</div>";
			
			BFMSLogger.info("****************End:generate CoreHTML");
	
			CreateFormHTMLsLogManager.get_Cur_Instance()
				.log_RunFormInst_getFormCoreHTML_HTML(formInstID
						, String.valueOf(form.getFormdefid())
						, form.getFormdefname()
						, htmlContent);
			
			return htmlContent;
		}finally {
			Context.exit();
		}
	}

	/**
	 * 获取表单核心HTML,可以用于弹出式表单
	 * @param formInstID formInstID
	 * @param form  form
	 * @param boData boData
	 * @param keyMap keyMap
	 * @param params params
	 * @param contextPath contextPath
	 * @param elemComponentACMap elemComponentACMap
	 * @param elemXpathACMap elemXpathACMap
	 * @return String
	 * @throws PersistenceException throw PersistenceException
	 */
	public static String getFormHTMLsByComponentACAndXpathAC(String formInstID, Form form,
			BoData boData, HashMap keyMap, Map params, String contextPath,HashMap elemComponentACMap, 
			HashMap elemXpathACMap)
			throws PersistenceException {
		
		// Takes BoData from the caller and never queries it: the query handles, scripts, default
		// rules and rendering all work on that object. Both access maps go through to rendering.
		BFMSLogger.info("****************begin:generate CoreHTML");
		if (form == null)
			return null;
		try {
		
			// Enter pairs with the exit in finally; the null-form return happens before it.
			Context ctx = Context.enter();
			
			Scriptable scope = ctx.initStandardObjects(null);
		
			BFMSLogger.info("Init form 【formDefID=" + form.getFormdefid()
					+ "】's var－－－－－");
	
			// step1. 初始化dataInst
			if (keyMap == null)
				keyMap = new HashMap();
			HashMap dataMap = (HashMap) keyMap.clone();
	
			// First fill; it only shapes dataMap, since no BoData query follows.
			setDataMapValue(form, params, dataMap);
	
			MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
			List globalVarList = metaDataEngineTemp.getGlobalVarList();		
			List localVarList = metaDataEngineTemp.getLocalVarList( form.getNamespaceid());					
			List allBoList = RuleCommonManager.getAllBoTranList(form.getDbbo());
			List formParmaList = RuleCommonManager.getAllFormParmaTranList(form);
			Hashtable tranlistForJavaCommon = RunTranListManager.getTranListRhino(
					globalVarList, localVarList, allBoList, formParmaList,
					RuleCommon.RuleForJava_Common);
			Hashtable tranlistForJavaCondition = tranlistForJavaCommon;
	
			Hashtable tranlistForJsCommon = RunTranListManager.getTranListRhino(
					globalVarList, localVarList, allBoList, formParmaList,
					RuleCommon.RuleForJs_Common);
			
			Hashtable tranlistForJsCondition = RunTranListManager.getTranListRhino(
					globalVarList, localVarList, allBoList, formParmaList,
					RuleCommon.RuleForJs_Common);
			
			form.setTranlistForJavaCommon(tranlistForJavaCommon);
			form.setTranlistForJavaCondition(tranlistForJavaCondition);
			
			form.setTranlistForJsCommon(tranlistForJsCommon);
			form.setTranlistForJsCondition(tranlistForJsCondition);
						
			// step3. construct boData
			BFMSLogger.info("Begin:construct BoData－－－－－");
	
			// queryHandle
			QueryHandle.callQueryHandle(form, boData, params, form.getDbbo().getBo());
			
			// fill formVar,formParam info into dataInst map
			setDataMapValue(form, params, dataMap);

			//放到RhinoContext中
			form.setScope(scope);
			
			// The caller's BoData, after the query handles, is what scripts see.
			scope.put("BoData", scope, boData);
			
			// setp5. initEvaluate
			BFMSLogger.info("Put data in BoData in data region－－－－－");
			// Copies the caller's BoData values into dataMap before VarMap and the default rules.
			dataMap = DataMapFactory.boData2daMap(boData, dataMap);
			
			Map varMap = new HashMap();
			varMap.putAll(params);
			varMap.putAll(dataMap);
			
			scope.put("VarMap", scope, varMap);
			
			BFMSLogger.info("Begin:call default-value rules－－－－－");
			DefaultValueCaller.callDefaultValueRules(boData, dataMap, form);
			BFMSLogger.info("End:call default-value rules－－－－－");
	
			// step7.gen html
			String htmlContent = "";
	
			// 设置外层DIV的ID
			String outerId = "BFSForm_621";
	
			htmlContent += "<div id='" + outerId
					+ "' style=\"padding:0px;margin:0px;border:0px;\">";
	
			htmlContent += "<input type='hidden' id='formDefID' name='formDefID' value='"
					+ form.getFormdefid() + "'/>\n";
			htmlContent += "<input type='hidden' id='formInstID' name='formInstID' value='"
					+ escapeHtml(formInstID) + "'/>\n";
			htmlContent += "<input type='hidden' id='formDefName' name='formDefName' value='"
					+ form.getFormdefname() + "'/>\n";
			htmlContent += "<input type='hidden' id='dataXml' name='dataXml' value=''/>\n";
			
			htmlContent += "<iframe name='iframe_sk' id='iframe_sk' style='height:0px;width:0px;display:none'></iframe>\n";
	
			// add set outerId script
			htmlContent += "\t<script type=\"text/javascript\">window.BFSFormOuterID ='"
					+ outerId + "';</script>\n";
	
			BFMSLogger.info("****************Begin:generate CoreHTML");
			// Both caller-supplied access maps go to rendering unchanged.
			htmlContent += RunFormHTML.runFormHTMLByComponentACAndXpathAC(form, boData, new EvalContext(dataMap),
					contextPath,elemComponentACMap,elemXpathACMap);
	
			// add outer HTML
			htmlContent += "</div>";
			
			BFMSLogger.info("****************End:generate CoreHTML");
	
			return htmlContent;
		}finally {
			Context.exit();
		}
	}



}
