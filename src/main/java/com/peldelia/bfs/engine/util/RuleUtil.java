/*
 * Turns a form's rule lists into one JSON array string that a page script can act on, with one
 * object for each rule. The kinds are emitted in a fixed order: open dialog, ajax, validation,
 * calculation, face change, collapse, linkage, then control rules. Rules that carry logic get
 * their JavaScript generated through RuleCommon.convertBizToLogicJs. That source is stored in the
 * form's JsFuns map, keyed by the same call string the JSON object holds, such as
 * "bfs_logic_r1()". A caller must therefore read that map after getJsonRuleXml runs. The other
 * helpers build the function names and function wrappers.
 */
package com.peldelia.bfs.engine.util;

import com.kp.metadata.event.EventTarget;
import com.kp.metadata.form.impl.Form;
import com.kp.metadata.validation.dataStruct.RuleAjaxCal;
import com.kp.metadata.validation.dataStruct.RuleCollapse;
import com.kp.metadata.validation.dataStruct.RuleFaceChange;
import com.kp.metadata.validation.dataStruct.RuleJsCal;
import com.kp.metadata.validation.dataStruct.RuleJsValidate;
import com.kp.metadata.validation.dataStruct.RuleLink;
import com.kp.metadata.validation.dataStruct.RuleOpenDialog;
import com.peldelia.bfs.engine.json.JSONArray;
import com.peldelia.bfs.engine.json.JSONException;
import com.peldelia.bfs.engine.json.JSONObject;
import com.peldelia.fc.common.Base64;
import com.peldelia.fc.common.RuleCommon;

import java.util.List;

public class RuleUtil {

	public RuleUtil() {

	}

	/**
	 * A null form gives the text of an empty array. A JSONException prints its stack trace and
	 * returns "", which is not valid JSON. As a side effect, the method writes generated function
	 * sources into form.getJsFunsMap().
	 */
	public static String getJsonRuleXml(Form form) {

		try {
			JSONArray jarray = new JSONArray();
			if (form == null) {
				return jarray.toString();
			}
			for (int i = 0; i < form.getRuleOpenDialogList().size(); i++) { //打开弹出窗口
				RuleOpenDialog ruleOpenDialog = (RuleOpenDialog) form.getRuleOpenDialogList().get(i);
				String kpId = ruleOpenDialog.getKpId();
				String ruleId = ruleOpenDialog.getRuleId();
				String ruleAction = ruleOpenDialog.getRuleAction();
				List param_in_def = ruleOpenDialog.getParam_in_def();
				List param_in = ruleOpenDialog.getParam_in();
				List param_out_def = ruleOpenDialog.getParam_out_def();
				List param_out = ruleOpenDialog.getParam_out();
				JSONObject jobj = new JSONObject();
				jobj.put("ruleType", "openDialog");
				jobj.put("isAutoRun", "false");
				jobj.put("id", ruleId);
				jobj.put("source", kpId);
				jobj.put("event", "click");
				jobj.put("action", ruleAction);
				jobj.put("winType",ruleOpenDialog.getWinType());
				jobj.put("winHeight",ruleOpenDialog.getWinHeight());
				jobj.put("winWidth",ruleOpenDialog.getWinWidth());
				JSONArray inputArray = new JSONArray();
				// The parameter lists are paired by index: entry k of param_in_def is the name and
				// entry k of param_in is its xpath. Each value list must be at least as long as
				// its definition list, or get(k) throws.
				for (int k = 0; k < param_in_def.size(); k++) {
					JSONObject innerObj = new JSONObject();
					innerObj.put("name", param_in_def.get(k));
					innerObj.put("xpath", param_in.get(k));
					inputArray.put(innerObj);
				}
				jobj.put("input", inputArray);
				JSONArray outputArray = new JSONArray();
				for (int k = 0; k < param_out_def.size(); k++) {
					JSONObject outerObj = new JSONObject();
					outerObj.put("name", param_out_def.get(k));
					outerObj.put("xpath", param_out.get(k));
					outputArray.put(outerObj);
				}
				jobj.put("output", outputArray);
				jarray.put(jobj);
			}
			for (int i = 0; i < form.getRuleAjaxCalList().size(); i++) { //ajax交互规则
				RuleAjaxCal ruleAjaxCal = (RuleAjaxCal) form.getRuleAjaxCalList().get(i);
				String kpId = ruleAjaxCal.getKpId();
				String ruleId = ruleAjaxCal.getRuleId();
				String ruleAction = ruleAjaxCal.getRuleAction();
				List param_in_def = ruleAjaxCal.getParam_in_def();
				List param_in = ruleAjaxCal.getParam_in();
				List param_out_def = ruleAjaxCal.getParam_out_def();
				List param_out = ruleAjaxCal.getParam_out();
				JSONObject jobj = new JSONObject();
				jobj.put("ruleType", "ajaxCal");
				jobj.put("isAutoRun", "false");
				jobj.put("id", ruleId);
				jobj.put("source", kpId);
				jobj.put("event", "click");
				jobj.put("action", ruleAction);
				JSONArray inputArray = new JSONArray();
				for (int k = 0; k < param_in_def.size(); k++) {
					JSONObject innerObj = new JSONObject();
					// Ajax parameters use the key "paraName", while dialog parameters use "name".
					innerObj.put("paraName", param_in_def.get(k));
					innerObj.put("xpath", param_in.get(k));
					inputArray.put(innerObj);
				}
				jobj.put("input", inputArray);
				JSONArray outputArray = new JSONArray();
				for (int k = 0; k < param_out_def.size(); k++) {
					JSONObject innerObj = new JSONObject();
					innerObj.put("paraName", param_out_def.get(k));
					innerObj.put("xpath", param_out.get(k));
					outputArray.put(innerObj);
				}
				jobj.put("output", outputArray);
				jarray.put(jobj);
			}
			for (int i = 0; i < form.getRuleJsValidateList().size(); i++) { //校验规则
				RuleJsValidate ruleJsValidate = (RuleJsValidate) form.getRuleJsValidateList().get(i);
				String kpId = ruleJsValidate.getKpId();
				String ruleId = ruleJsValidate.getRuleId();
				String rulePosition = ruleJsValidate.getRulePosition();
				String alertTitle = ruleJsValidate.getAlertTitle();
				String alertText = ruleJsValidate.getAlertText();
				JSONObject jobj = new JSONObject();
				jobj.put("ruleType", "jsValidate");
				jobj.put("isAutoRun", "false");
				jobj.put("id", ruleId);
				jobj.put("source", kpId);
				jobj.put("event", "blur");
				// For ruleId "r1", the JSON condition is "bfs_logic_r1()" and the map key is the
				// same string. A repeated rule id therefore reuses one key.
				String jsSrc = getRuleLogicSource(form, ruleId, ruleJsValidate.getRuleContent());
				jobj.put("condition", buildFunName(ruleId));
				form.getJsFunsMap().put(buildFunName(ruleId), jsSrc);
				jobj.put("infoType", rulePosition);
				jobj.put("titleName", alertTitle);
				jobj.put("contentName", alertText);
				jarray.put(jobj);
			}
			for (int i = 0; i < form.getRuleJsCalList().size(); i++) { //计算规则
				RuleJsCal ruleJsCal = (RuleJsCal) form.getRuleJsCalList().get(i);
				String kpId = ruleJsCal.getKpId();
				String ruleId = ruleJsCal.getRuleId();
				String targetKpName = ruleJsCal.getTargetKpName();
				JSONObject jobj = new JSONObject();
				jobj.put("ruleType", "jsCal");
				jobj.put("isAutoRun", "false");
				jobj.put("id", ruleId);
				jobj.put("source", kpId);
				jobj.put("event", "change");
				jobj.put("targetName", targetKpName);
				String jsSrc = getRuleLogicSource(form, ruleId, ruleJsCal.getRuleContent());
				jobj.put("express", buildFunName(ruleId));
				form.getJsFunsMap().put(buildFunName(ruleId), jsSrc);
				jarray.put(jobj);
			}
			for (int i = 0; i < form.getRuleFaceChangeList().size(); i++) { //外观变化规则
				RuleFaceChange ruleFaceChange = (RuleFaceChange) form.getRuleFaceChangeList().get(i);
				String kpId = ruleFaceChange.getKpId();
				String ruleId = ruleFaceChange.getRuleId();
				List dealToWork = ruleFaceChange.getDealToWork();
				JSONObject jobj = new JSONObject();
				jobj.put("ruleType", "faceChange");
				// Face change rules run automatically with no source control or event. The rule's
				// kpId is emitted as the target instead.
				jobj.put("isAutoRun", "true");
				jobj.put("id", ruleId);
				jobj.put("source", "");
				jobj.put("event", "");
				String jsSrc = getRuleLogicSource(form, ruleId, ruleFaceChange.getRuleContent());
				jobj.put("condition", buildFunName(ruleId));
				form.getJsFunsMap().put(buildFunName(ruleId), jsSrc);
				jobj.put("targetName", kpId);
				StringBuffer buf = new StringBuffer();
				for (int k = 0; k < dealToWork.size(); k++) {
					// Every dealToWork fragment is concatenated twice. The first pass replaces the
					// placeholder _TRUEORFALSE with "true" and the second with "false". Each
					// concatenation is then Base64-encoded from the platform-default byte
					// encoding.
					String trueFun = ((String) dealToWork.get(k)).replaceAll("_TRUEORFALSE", "true");
					buf.append(trueFun);
				}
				jobj.put("trueStr", Base64.encode(buf.toString().getBytes()));
				buf = new StringBuffer();
				for (int k = 0; k < dealToWork.size(); k++) {
					String falseFun = ((String) dealToWork.get(k)).replaceAll("_TRUEORFALSE", "false");
					buf.append(falseFun);
				}
				jobj.put("falseStr", Base64.encode(buf.toString().getBytes()));
				jarray.put(jobj);
			}
			for (int i = 0; i < form.getRuleCollapseList().size(); i++) { //直接隐藏规则
				RuleCollapse ruleCollapse = (RuleCollapse) form.getRuleCollapseList().get(i);
				String kpId = ruleCollapse.getKpId();
				java.util.List targetList = ruleCollapse.getTargetList();
				JSONObject jobj = new JSONObject();
				// Collapse rules are emitted with type "pucker" and carry no id. Each
				// EventTarget's data goes under the key "target kpid" and its label under
				// "kpname".
				jobj.put("ruleType", "pucker");
				jobj.put("isAutoRun", "false");
				jobj.put("source", kpId);
				jobj.put("event", "click");
				JSONArray targetArray = new JSONArray();
				for (int k = 0; k < targetList.size(); k++) {
					JSONObject innerObj = new JSONObject();
					EventTarget hiddenEvent = (EventTarget) targetList.get(k);					
					String targetKpid = hiddenEvent.getData();
					String targetKpname = hiddenEvent.getLabel();
					innerObj.put("target kpid", targetKpid);
					innerObj.put("kpname", targetKpname);
					targetArray.put(innerObj);
				}
				jobj.put("target", targetArray);
				jarray.put(jobj);
			}
			for (int i = 0; i < form.getRuleLinkList().size(); i++) { //联动规则
				RuleLink ruleLink = (RuleLink) form.getRuleLinkList().get(i);
				String sourceKpId = ruleLink.getSourceKpId();
				String targetKpId = ruleLink.getTargetKpId();
				String action = ruleLink.getAction();
				JSONObject jobj = new JSONObject();
				jobj.put("ruleType", "linkage");
				// Linkage rules run automatically on change, with an empty id.
				jobj.put("isAutoRun", "true");
				jobj.put("id", "");
				jobj.put("source", sourceKpId);
				jobj.put("target", targetKpId);
				jobj.put("action", action);
				jobj.put("event", "change");
				jarray.put(jobj);
			}
			//增加控件规则
			if(form.getControlRules()!=null){
				for (int i = 0; i < form.getControlRules().getControlRules().size(); i++) {
					// Each control rule's condition becomes a returning function
					// "bfs_logic_<id>()". The keys of conditionMap are the names the condition
					// refers to, and they become the trigger list "kpNames".
					com.kp.metadata.form.impl.property.ControlRule controlRule = (com.kp.metadata.form.impl.property.ControlRule) form.getControlRules().getControlRules().get(i);
					JSONObject jobj = new JSONObject();
					java.util.HashMap conditionMap=RuleCommon.getBizLogicRelatedKpNames(controlRule.getCondition(),form.getTranlistForJsCommon());
					String jsSrc =
						getControlRuleLogicSource(form, controlRule.getId(), controlRule.getCondition());
					form.getJsFunsMap().put(buildFunName(controlRule.getId()), jsSrc);
					jobj.put("ruleType", "JSControls");
					jobj.put("isAutoRun", "false");
					jobj.put("id", controlRule.getId());
					jobj.put("condition", buildFunName(controlRule.getId()));
					JSONArray targetArray = new JSONArray();
					for (int j = 0; j < controlRule.getTargets().size(); j++) {
						com.kp.metadata.form.impl.property.ControlTarget target =(com.kp.metadata.form.impl.property.ControlTarget)controlRule.getTargets().get(j);
						// Each value target becomes a separate JSON entry holding a single target,
						// rather than being added to this rule's targetArray.
						if("value".equalsIgnoreCase(target.getTypes())){
							// value targets each become a separate rule entry
							JSONObject vobj=new JSONObject();
							vobj.put("ruleType", "JSControls");
							vobj.put("isAutoRun", "false");
							vobj.put("id", controlRule.getId());							
							vobj.put("condition", buildFunName(controlRule.getId()));
							java.util.HashMap valueMap=RuleCommon.getBizLogicRelatedKpNames(target.getExpression(),form.getTranlistForJsCommon());
							String kpNames="";
							for(java.util.Iterator mm=conditionMap.keySet().iterator();mm.hasNext();){
								kpNames+=mm.next()+",";
							}
							for(java.util.Iterator mm=valueMap.keySet().iterator();mm.hasNext();){
								kpNames+=mm.next()+",";
							}
							// Trigger names come from the condition followed by the expression.
							// With no names in the condition, "onload" is put in front. For
							// example, an expression naming A with an empty condition gives
							// "onload,A", while a condition naming X gives "X,A".
							if(conditionMap.size()==0){
								kpNames="onload,"+kpNames;
							}
							// Each name was appended with a trailing comma, so the last one is
							// dropped here.
							if(kpNames.endsWith(",")){
								kpNames=kpNames.substring(0,kpNames.length()-1);
							}
							vobj.put("kpNames", kpNames);
							JSONArray valueArray = new JSONArray();
							JSONObject tobj=new JSONObject();
							// The function key comes from the target id alone, so target "t1"
							// yields "bfs_logic_t1()". It is both the declared name and the JSON
							// expression.
							String jsExpr =getRuleLogicSourceWithParam(form, target.getId(), target.getExpression(),target.getKpName(),target.getControlName());
							String expressionStr=buildFunNameWithParam(target.getId(), target.getKpName(), target.getControlName());
							form.getJsFunsMap().put(expressionStr, jsExpr);
							tobj.put("types", "value");
							tobj.put("controlname", target.getControlName());
							tobj.put("kpname", target.getKpName());
							tobj.put("expression", expressionStr);
							valueArray.put(tobj);
							vobj.put("target", valueArray);
							jarray.put(vobj);
						}else{
							JSONObject tobj=new JSONObject();
							tobj.put("types", target.getTypes());
							tobj.put("controlname", target.getControlName());							
							String kpNames="";
							for(java.util.Iterator mm=conditionMap.keySet().iterator();mm.hasNext();){
								kpNames+=mm.next()+",";
							}
							// For non-value targets, kpNames comes from the condition only. An
							// empty condition is replaced by just "onload". It is written to the
							// shared jobj and gets the same value on every pass.
							if(conditionMap.size()==0){
								kpNames="onload";
							}
							if(kpNames.endsWith(",")){
								kpNames=kpNames.substring(0,kpNames.length()-1);
							}
							jobj.put("kpNames", kpNames);
							// Types are split on "/". For example, "readonly/hidden" with kpid K
							// and control C gives trueFunc
							// bfs_extend_js_readonly("K","C");bfs_extend_js_hidden("K","C"); and a
							// falseFunc that uses the not_ variants.
							String types[] = target.getTypes().split("/");
							String trueFunc = "";							
							String falseFunc = "";
							for (int mm = 0; mm < types.length; mm++) {
								trueFunc += buildFunTypeNameWithParam(types[mm], target.getKpid(),
										target.getControlName())+";";
								falseFunc += buildFunTypeNameWithParamReverse(types[mm], target.getKpid(),
										target.getControlName())+";";
							}
							tobj.put("trueFunc", trueFunc);							
							tobj.put("falseFunc", falseFunc);
							targetArray.put(tobj);
						}					
					}
					// The rule's own entry is added only when it has at least one non-value
					// target. Otherwise, only the separate value entries appear.
					if(targetArray.length()>0){					
						jobj.put("target", targetArray);
						jarray.put(jobj);
					}
				}
			}
			
			return jarray.toString();
		} catch (JSONException e) {			
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * Wraps the converted logic as a plain function body with no added return. It is used for
	 * validation, calculation and face change rules.
	 */
	private static String getRuleLogicSource(Form form,String ruleid,String ruleContent)
	{
		String logicSrc = RuleCommon.convertBizToLogicJs(ruleContent,form.getTranlistForJsCommon());
		String funSrc = " function " + buildFunName(ruleid) + "\n";
		funSrc += "{\n ";
		funSrc += logicSrc;
		funSrc += "\n }\n";
		return funSrc;
	}
	/**
	 * Unlike getRuleLogicSource, this prefixes "return " so that the converted condition becomes
	 * the function's result.
	 */
	private static String getControlRuleLogicSource(Form form,String ruleid,String ruleContent)
	{
		String logicSrc = RuleCommon.convertBizToLogicJs(ruleContent,form.getTranlistForJsCommon());
		String funSrc = " function " + buildFunName(ruleid) + "\n";
		funSrc += "{\n return ";
		funSrc += logicSrc;
		funSrc += "\n }\n";
		
		return funSrc;
	}
	/**
	 * Also returns the converted expression, under the name built by buildFunNameWithParam.
	 */
	private static String getRuleLogicSourceWithParam(Form form,String ruleid, String ruleContent,String kpName,String ctrlName)
	{
		String logicSrc = RuleCommon.convertBizToLogicJs(ruleContent,form.getTranlistForJsCommon());
		String funSrc = " function " + buildFunNameWithParam(ruleid,kpName,ctrlName) + "\n";
		funSrc += "{\n  return ";
		funSrc += logicSrc;
		funSrc += "\n }\n";
		return funSrc;
	}
	/**
	 * The name includes "()", so one string serves as the declaration header " function
	 * bfs_logic_x()", as the JSON call expression and as the map key.
	 */
	private static String buildFunName(String ruleid)
	{
		return "bfs_logic_" + ruleid +"()";
	}
	/**
	 * The result has the same form as buildFunName(ruleid).
	 */
	private static String buildFunNameWithParam(String ruleid,String kpName,String ctrlName)
	{
		return "bfs_logic_" + ruleid +"(" +")";
	}
	/**
	 * Maps a type case-insensitively to a helper call with quoted kpid and control name. A null
	 * type yields "". An unrecognised type leaves the function name empty, so only the argument
	 * list remains.
	 */
	private static String buildFunTypeNameWithParam(String type,String kpid,String ctrlName)
	{
		String funcName="";
		if(type==null){
			return funcName;
		}
		if(type.equalsIgnoreCase("readonly")){
			funcName="bfs_extend_js_readonly";
		}else if(type.equalsIgnoreCase("hidden")){
			funcName="bfs_extend_js_hidden";
		}else if(type.equalsIgnoreCase("disable")){
			funcName="bfs_extend_js_disable";
		}else if(type.equalsIgnoreCase("notnull")){
			funcName="bfs_extend_js_notnull";
		}
		return funcName+"(\""+kpid+"\",\""+ctrlName+"\")";
	}
/**
 * Mirrors buildFunTypeNameWithParam with the not_ helpers, which undo each effect when the
 * condition is false and are used for falseFunc.
 */
private static String buildFunTypeNameWithParamReverse(String type,String kpid,String ctrlName)
{
	String funcName="";
	if(type==null){
		return funcName;
	}
	if(type.equalsIgnoreCase("readonly")){
		funcName="bfs_extend_js_not_readonly";
	}else if(type.equalsIgnoreCase("hidden")){
		funcName="bfs_extend_js_not_hidden";
	}else if(type.equalsIgnoreCase("disable")){
		funcName="bfs_extend_js_not_disable";
	}else if(type.equalsIgnoreCase("notnull")){
		funcName="bfs_extend_js_not_notnull";
	}
	return funcName+"(\""+kpid+"\",\""+ctrlName+"\")";
}

}
