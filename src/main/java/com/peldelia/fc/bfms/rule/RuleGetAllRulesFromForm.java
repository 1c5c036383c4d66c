/*
 * Converts the rule definitions on a single form component into rule data-structure objects and
 * appends each one to the caller-supplied list for its kind. The caller owns every list and can
 * call once per component, so entries accumulate across components in call order. Validation,
 * JS-calculation, condition-format, open-dialog and Ajax-calculation rules produce one object per
 * source entry. Default-value, read-only, hidden, collapse and link rules produce at most one
 * object each, gated by the component's fields or flags. Most rule objects copy the component's
 * kpid and kpname; link rules use kpid as the source id instead.
 */
package com.peldelia.fc.bfms.rule;

import com.kp.metadata.form.impl.FormComponent;
import com.kp.metadata.validation.AjaxCal;
import com.kp.metadata.validation.ConditionFormat;
import com.kp.metadata.validation.ConditionFormat_Target;
import com.kp.metadata.validation.JsCalValidation;
import com.kp.metadata.validation.OpenDialog;
import com.kp.metadata.validation.Rule_Param;
import com.kp.metadata.validation.Validation;
import com.kp.metadata.validation.dataStruct.RuleAjaxCal;
import com.kp.metadata.validation.dataStruct.RuleCollapse;
import com.kp.metadata.validation.dataStruct.RuleDefaultValueCal;
import com.kp.metadata.validation.dataStruct.RuleFaceChange;
import com.kp.metadata.validation.dataStruct.RuleHidden;
import com.kp.metadata.validation.dataStruct.RuleJsCal;
import com.kp.metadata.validation.dataStruct.RuleJsValidate;
import com.kp.metadata.validation.dataStruct.RuleLink;
import com.kp.metadata.validation.dataStruct.RuleOpenDialog;
import com.kp.metadata.validation.dataStruct.RuleReadOnly;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据KP组件对象获取规则的内容的方法
 */
public class RuleGetAllRulesFromForm {
	
	/**
	 * 根据KP组件对象获取规则的内容的方法
	 * @param fc 根据KP组件对象
	 * @param ruleDefaultValueList 默认值规则列表
	 * @param ruleJsValidateList JS校验规则列表
	 * @param ruleJsCalList JS计算规则列表
	 * @param ruleFaceChangeList 值变规则列表
	 * @param ruleOpenDialogList 弹出框规则列表
	 * @param ruleAjaxCalList Ajax规则列表
	 * @param ruleAjaxValidateList Ajax校验列表
	 * @param ruleReadonlyValidateList 只读规则列表
	 * @param ruleHiddenValidateList 隐藏规则列表
	 * @param ruleCollapseList 折叠控件规则列表
	 * @param ruleLinkList 联动规则列表
	 * @param ruleFormulaList 公式规则列表
	 */
	public static void getAllValidationsCore(FormComponent fc,List ruleDefaultValueList,List ruleJsValidateList,List ruleJsCalList,
			List ruleFaceChangeList,List ruleOpenDialogList,List ruleAjaxCalList,List ruleAjaxValidateList,
			List ruleReadonlyValidateList,List ruleHiddenValidateList,List ruleCollapseList,List ruleLinkList,List ruleFormulaList){
		// RuleJsValidate(校验规则)
		for (int i = 0; i < fc.validations.size(); i++) {
			// Each Validation becomes one RuleJsValidate, keeping its event, id, expression and
			// alert position, title and text in list order.
			Validation val = (Validation) fc.validations.get(i);
			RuleJsValidate ruleJsValidate=new RuleJsValidate();			
			ruleJsValidate.setKpId(fc.kpid);			
			ruleJsValidate.setKpName(fc.kpname);			
			ruleJsValidate.setRuleEvent(val.getValidateevent());			
			ruleJsValidate.setRuleId(val.getId());			
			ruleJsValidate.setRuleContent(val.getComplexExp());
			ruleJsValidate.setRulePosition(val.getAlertposition());
			ruleJsValidate.setAlertTitle(val.getAlerttitle());			
			ruleJsValidate.setAlertText(val.getAlerttext());
			ruleJsValidateList.add(ruleJsValidate);			
		}

		// RuleDefaultValueCal(默认值规则)
		if((fc.defaultvalue!=null)&&(!(fc.defaultvalue.equals("")||fc.defaultvalue.equals("null")))){
			RuleDefaultValueCal ruleDefaultValueCal=new RuleDefaultValueCal();
			ruleDefaultValueCal.setKpId(fc.kpid);
			ruleDefaultValueCal.setKpName(fc.kpname);
			ruleDefaultValueCal.setRuleId(fc.defaultvalueid);
			ruleDefaultValueCal.setRuleContent(fc.defaultvalue);
			ruleDefaultValueList.add(ruleDefaultValueCal);
        }
		// RuleReadonly
		if (fc.hasreadonlyrule){
			RuleReadOnly ruleReadOnly=new RuleReadOnly();
			ruleReadOnly.setKpId(fc.kpid);
			ruleReadOnly.setKpName(fc.kpname);
			ruleReadOnly.setRuleId(fc.readonlyruleid);
			ruleReadOnly.setRuleContent(fc.readonlyrule);
			ruleReadonlyValidateList.add(ruleReadOnly);
		}
		// RuleHidden
		if (fc.hashiddenrule){
			RuleHidden ruleHidden=new RuleHidden();
			ruleHidden.setKpId(fc.kpid);
			ruleHidden.setKpName(fc.kpname);
			ruleHidden.setRuleId(fc.hiddenruleid);
			ruleHidden.setRuleContent(fc.hiddenrule);
			ruleHiddenValidateList.add(ruleHidden);
		}
		
		
		// RuleJsCal(JS计算规则)
		for(int i=0;i<fc.jscalValidations.size();i++){
			JsCalValidation jsVal=(JsCalValidation)fc.jscalValidations.get(i);
			RuleJsCal ruleJsCal=new RuleJsCal();
			ruleJsCal.setKpId(fc.kpid);			
			ruleJsCal.setKpName(fc.kpname);	
			// Every JS-calculation rule gets the fixed event "change", whatever its source
			// defines. Its target component is taken from the JsCalValidation name.
			ruleJsCal.setRuleEvent("change");			
			ruleJsCal.setRuleId(jsVal.getRuleid());			
			ruleJsCal.setRuleContent(jsVal.getContent());
			ruleJsCal.setTargetKpName(jsVal.getName());
			ruleJsCalList.add(ruleJsCal);
		}
		
		// RuleFaceChange(值变规则)
		for(int i=0;i<fc.conditionFormat.size();i++){
			ConditionFormat cfVal = (ConditionFormat) fc.conditionFormat.get(i);
			RuleFaceChange ruleFaceChange=new RuleFaceChange();
			String kpId=fc.kpid;
			ruleFaceChange.setKpId(kpId);			
			ruleFaceChange.setKpName(fc.kpname);			
			ruleFaceChange.setRuleEvent(cfVal.getEvent());
			ruleFaceChange.setRuleId(cfVal.getId());
			ruleFaceChange.setRuleContent(cfVal.getComplexExp());
			
			ConditionFormat_Target conditionFormat_Target=cfVal.getConditionFormat_Target();
			// The condition-format target is always the source component itself, so TargetKpId
			// equals KpId.
			String targetKpId=kpId;
			String kp_fontColor=conditionFormat_Target.getKp_fontColor();
			kp_fontColor=conditionFormat_Target.getKp_fontColor();	
			List dealToWork=new ArrayList();
			// Generates the only action string produced here, and only when kp_hide is exactly
			// "true" (case-sensitive). For kpid "k1" the line is
			// "bfs_control_hide('k1','k1','_TRUEORFALSE');". Otherwise dealToWork stays an empty
			// list.
			if(conditionFormat_Target.getKp_hide().equals("true")){
				dealToWork.add("bfs_control_hide('"+targetKpId+"','"+kpId+"','_TRUEORFALSE');");
			}
			
			ruleFaceChange.setTargetKpId(targetKpId);
			ruleFaceChange.setDealToWork(dealToWork);
			
			ruleFaceChangeList.add(ruleFaceChange);
		}	
		
		// RuleOpenDialog(弹出框)
		for(int i=0;i<fc.openDialogs.size();i++){	
			OpenDialog openDialog = (OpenDialog) fc.openDialogs.get(i);
			RuleOpenDialog ruleOpenDialog=new RuleOpenDialog();

            ruleOpenDialog.setKpId(fc.kpid);			
            ruleOpenDialog.setKpName(fc.kpname);
            ruleOpenDialog.setRuleEvent(openDialog.getEvent());            
            ruleOpenDialog.setRuleId(openDialog.getId());		    
            ruleOpenDialog.setRuleAction(openDialog.getAction());
            List paramList_in = openDialog.getParamList_in();
            List paramList_out = openDialog.getParamList_out();
            
            // Names and XPaths are split into parallel lists, so index k of param_in_def and
            // param_in describe the same input parameter. The same holds for the output pair, and
            // consumers must keep each pair aligned.
            List param_in_def = new ArrayList();
            List param_in = new ArrayList();
            List param_out_def = new ArrayList();
            List param_out = new ArrayList();
            Rule_Param rule_param;	
		    for ( int k = 0 ; k < paramList_in.size(); k++ ){
		    	rule_param = (Rule_Param)paramList_in.get(k);
		    	param_in_def.add(rule_param.getName());
		        param_in.add(rule_param.getXpath());
		    }
		    for ( int k = 0 ; k < paramList_out.size(); k++ ){
		    	rule_param = (Rule_Param)paramList_out.get(k);
		    	param_out_def.add(rule_param.getName());
		    	param_out.add(rule_param.getXpath());
		    }
		    
		    ruleOpenDialog.setParam_in_def(param_in_def);
		    ruleOpenDialog.setParam_in(param_in);		
		    ruleOpenDialog.setParam_out_def(param_out_def);
		    ruleOpenDialog.setParam_out(param_out);
            
		    // The object is added before the window size and type are set. Because the list holds
		    // the same reference, those later values are still visible through the list.
		    ruleOpenDialogList.add(ruleOpenDialog);
		    
		    ruleOpenDialog.setWinHeight(openDialog.getWinHeight());
		    ruleOpenDialog.setWinType(openDialog.getWinType());
		    ruleOpenDialog.setWinWidth(openDialog.getWinWidth());
		}	
		
	
		// RuleAjaxCal
		for(int i=0;i<fc.ajaxCals.size();i++){	
			AjaxCal ajaxCal = (AjaxCal) fc.ajaxCals.get(i);
			RuleAjaxCal ruleAjaxCal=new RuleAjaxCal();
			ruleAjaxCal.setKpId(fc.kpid);			
			ruleAjaxCal.setKpName(fc.kpname);
			// Ajax-calculation rules copy the event, id and action, then split their parameters
			// exactly as open-dialog rules do.
			ruleAjaxCal.setRuleEvent(ajaxCal.getEvent());            
			ruleAjaxCal.setRuleId(ajaxCal.getId());		    
			ruleAjaxCal.setRuleAction(ajaxCal.getAction());
            List paramList_in = ajaxCal.getParamList_in();
            List paramList_out = ajaxCal.getParamList_out();
            
            List param_in_def = new ArrayList();
            List param_in = new ArrayList();
            List param_out_def = new ArrayList();
            List param_out = new ArrayList();
            Rule_Param rule_param;	
		    for ( int k = 0 ; k < paramList_in.size(); k++ ){
		    	rule_param = (Rule_Param)paramList_in.get(k);
		    	param_in_def.add(rule_param.getName());
		        param_in.add(rule_param.getXpath());
		    }
		    for ( int k = 0 ; k < paramList_out.size(); k++ ){
		    	rule_param = (Rule_Param)paramList_out.get(k);
		    	param_out_def.add(rule_param.getName());
		    	param_out.add(rule_param.getXpath());
		    }
		    
		    ruleAjaxCal.setParam_in_def(param_in_def);
		    ruleAjaxCal.setParam_in(param_in);		
		    ruleAjaxCal.setParam_out_def(param_out_def);
		    ruleAjaxCal.setParam_out(param_out);        
            
            ruleAjaxCalList.add(ruleAjaxCal);	    
		}	
	
		
		
		
		// RuleCollapse(折叠控件规则):
		if ( fc.hascollapse ){
			// A collapse rule is created only when hascollapse is set and getHiddenevent returns
			// at least one entry. The targets are copied into a new list, so later changes to the
			// component's list do not alter the rule.
			List CollapseList = fc.getHiddenevent();
			if (CollapseList.size() > 0 ){
				RuleCollapse ruleCollapse=new RuleCollapse();
				List targetList = new ArrayList();
			 for ( int i = 0 ; i < CollapseList.size(); i++ ){
				 targetList.add(CollapseList.get(i));
			 }              
			 ruleCollapse.setKpId(fc.kpid); 
			 ruleCollapse.setTargetList(targetList);
			 ruleCollapseList.add(ruleCollapse);	
			}
		}
		// RuleLink(联动规则):
		if(fc.haslinkage){
			RuleLink ruleLink=new RuleLink();
			ruleLink.setSourceKpId(fc.kpid);
			// The link target comes from linkEventTarget.getData(). The action is set only when
			// linkEventFunction is present; otherwise it is left unset.
			ruleLink.setTargetKpId(fc.linkEventTarget.getData());  
			if (fc.linkEventFunction != null){
				ruleLink.setAction(fc.linkEventFunction.getUrl());
			}
			ruleLinkList.add(ruleLink);				
		}		
	}
	

}
