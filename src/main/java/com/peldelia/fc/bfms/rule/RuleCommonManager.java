/*
 * Flattens KP metadata into plain String-array rows for rule tooling. Business-object properties
 * and form parameters each become a three-element row of label, name and Java type, and the
 * business type is mapped to a Java type through RuleType.getJavaTypeFromBusiType. Rules parsed
 * from form XML become four-element rows of rule id, content, type tag and form definition name.
 * The two list builders that catch exceptions print them and return whatever rows were collected
 * so far instead of throwing. A separate lookup returns a rule's stored Java source, keyed by form
 * id and rule id.
 */
package com.peldelia.fc.bfms.rule;

import com.kp.bean.RuleTmpBean;
import com.kp.metadata.bo.impl.Bo;
import com.kp.metadata.bo.impl.ElementGroup;
import com.kp.metadata.bo.impl.Property;
import com.kp.metadata.dbbo.DbBo;
import com.kp.metadata.form.impl.Form;
import com.kp.metadata.form.impl.FormVariable;
import com.kp.metadata.validation.dataStruct.RuleDefaultValueCal;
import com.kp.metadata.validation.dataStruct.RuleFaceChange;
import com.kp.metadata.validation.dataStruct.RuleFormula;
import com.kp.metadata.validation.dataStruct.RuleHidden;
import com.kp.metadata.validation.dataStruct.RuleJsCal;
import com.kp.metadata.validation.dataStruct.RuleJsValidate;
import com.kp.metadata.validation.dataStruct.RuleReadOnly;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;
import com.peldelia.fc.bfms.rule.type.RuleType;
import com.peldelia.fc.bfms.util.ObjectTreeManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * 为工作流模块监的对业务规则的管理的公共方法类别
 */
public class RuleCommonManager{
	

	/**
	 * 从DbBo对象中获取所有的表单组件的列表 每个List中的元素都包含3个值，<br>
	 * 第一个是KP的full label<br>
	 * 第二个是KP的fullName<br>
	 * 第三个是KP的数据类型，显示为Java的数据类型了，不显示为业务数据类型
	 * @param dbbo
	 * @return
	 */	
	public static List getAllBoTranList(DbBo dbbo) {
		List allBoTranList=new ArrayList();
		// The Bo is handed to allList as an ElementGroup, so the walk starts from the business
		// object's top-level elements and descends through nested groups.
		Bo bo=(Bo)dbbo.getBo();
		allList(allBoTranList,bo);
		return allBoTranList;
	}
		

	/**
	 * 从Form对象中获取表参对象的列表 每个List中的元素都包含3个值，<br>
	 * 第一个是参数的label<br>
	 * 第二个是参数的names<br>
	 * 第三个是参数的数据类型，显示为Java的数据类型了，不显示为业务数据类型
	 * @param form
	 * @return
	 */	
	public static List getAllFormParmaTranList(Form form) {
		List allformParamTranList=new ArrayList();		
		// Every exception is caught, so a failure on one parameter (a failed cast, for example)
		// ends the loop but keeps the rows already added.
		try {
			List params=form.getParams();
			for(int i=0;i<params.size();i++){
				FormVariable formVariable=(FormVariable)params.get(i);
				// Same row layout as the property rows from allList, so callers can handle both
				// lists alike.
				String temp[]=new String[3];
				temp[0]=formVariable.getLabel();
				temp[1]=formVariable.getName();
				temp[2]=RuleType.getJavaTypeFromBusiType(formVariable.getParamtype());
				allformParamTranList.add(temp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return allformParamTranList;
	}
	
	
		
	/**
	 * Depth-first walk that appends one row per Property into the shared accumulator and recurses
	 * into each nested ElementGroup; other element kinds add nothing. Example: a group holding
	 * [Property a, Group g [Property b], Property c] yields rows a, b, c in that order.
	 */
	private static void allList(List pros,ElementGroup boEle){
		for(int i=0;i<boEle.elementCont();i++){
			if(boEle.elements.get(i) instanceof Property){
				Property pro=(Property)boEle.elements.get(i);
				String temp[]=new String[3];
				temp[0]=pro.getFullLabel();
				temp[1]=pro.getFullName();
				temp[2]=RuleType.getJavaTypeFromBusiType(pro.getDataType());
				pros.add(temp);
			}else if(boEle.elements.get(i) instanceof ElementGroup){
				ElementGroup eleGroup=(ElementGroup)boEle.elements.get(i);
				allList(pros,eleGroup);
			}
		}
	}
	
	//对于表单的静态解析
	/**
	 * 从Form对象的生成的XML原码中获取所有的业务规则的列表 每个List中的元素都包含4个值，<br>
	 * 第一个是规则的RID，<br>
	 * 第二个是规则的内容<br>
	 * 第三个是规则类型<br>
	 * 第四个是公式规则的表单定义名，公式规则专用，非公式规则为空
	 * @param formXML
	 * @return
	 */	
	public static List getAllRuleList(String formXML) {
		
		// Rows are grouped by rule type in a fixed order: defaultValueCal, jsValidate, jsCal,
		// faceChange, readOnly, hidden, formula. Within each group they keep the form's list
		// order.
		List allRuleList=new ArrayList();			

		try {
			Form form = ObjectTreeManager.genFormTree(formXML);
			// The return value is discarded. The call runs before any of the rule-list getters
			// below are read.
			form.getAllValidations();
			
			//RuleDefaultValueCal
			List ruleDefaultValueList=form.getRuleDefaultValueList();
			for(int i=0;i<ruleDefaultValueList.size();i++){
				RuleDefaultValueCal ruleDefaultValueCal=(RuleDefaultValueCal)ruleDefaultValueList.get(i);
				String ruleID=ruleDefaultValueCal.getRuleId();
				String ruleContent=ruleDefaultValueCal.getRuleContent();
				//分别是规则ID，规则内容，规则类型，公式规则特有的表单定义名
				allRuleList.add(new String[]{ruleID,ruleContent,"defaultValueCal",null});
			}
			
			//RuleJsValidate
			List ruleJsValidateList=form.getRuleJsValidateList();
			for(int i=0;i<ruleJsValidateList.size();i++){
				RuleJsValidate ruleJsValidate=(RuleJsValidate)ruleJsValidateList.get(i);
				String ruleID=ruleJsValidate.getRuleId();
				String ruleContent=ruleJsValidate.getRuleContent();
                allRuleList.add(new String[]{ruleID,ruleContent,"jsValidate",null});
			}
			
			//RuleJsCal
			List ruleJsCalList=form.getRuleJsCalList();
			for(int i=0;i<ruleJsCalList.size();i++){
				RuleJsCal ruleJsCal=(RuleJsCal)ruleJsCalList.get(i);
				String ruleID=ruleJsCal.getRuleId();
				String ruleContent=ruleJsCal.getRuleContent();
                allRuleList.add(new String[]{ruleID,ruleContent,"jsCal",null});
			}
			
			//RuleFaceChange
			List ruleFaceChangeList=form.getRuleFaceChangeList();
			for(int i=0;i<ruleFaceChangeList.size();i++){
				RuleFaceChange ruleFaceChange=(RuleFaceChange)ruleFaceChangeList.get(i);
				String ruleID=ruleFaceChange.getRuleId();
				String ruleContent=ruleFaceChange.getRuleContent();
                allRuleList.add(new String[]{ruleID,ruleContent,"faceChange",null});
			}
			
			//RuleReadonlyValidateList
			List ruleReadonlyValidateList=form.getRuleReadonlyValidateList();
			for(int i=0;i<ruleReadonlyValidateList.size();i++){
				RuleReadOnly ruleReadOnly=(RuleReadOnly)ruleReadonlyValidateList.get(i);
				String ruleID=ruleReadOnly.getRuleId();
				String ruleContent=ruleReadOnly.getRuleContent();
                allRuleList.add(new String[]{ruleID,ruleContent,"readOnly",null});
			}

			//RuleHiddenValidateList
			List ruleHiddenValidateList=form.getRuleHiddenValidateList();
			for(int i=0;i<ruleHiddenValidateList.size();i++){
				RuleHidden ruleHidden=(RuleHidden)ruleHiddenValidateList.get(i);
				String ruleID=ruleHidden.getRuleId();
				String ruleContent=ruleHidden.getRuleContent();
                allRuleList.add(new String[]{ruleID,ruleContent,"hidden",null});				
			}
		
			//RuleFormulaList
			List ruleFormulaList=form.getRuleFormulaList();
			for(int i=0;i<ruleFormulaList.size();i++){
				RuleFormula ruleFormula=(RuleFormula)ruleFormulaList.get(i);
				String ruleID=ruleFormula.getRuleId();
				String ruleContent=ruleFormula.getRuleContent();
				String formDefName=ruleFormula.getFormDefName();
                // Only formula rows carry a fourth value; every other rule type puts null in that
                // slot.
                allRuleList.add(new String[]{ruleID,ruleContent,"formula",formDefName});
			}			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		
		return allRuleList;
	}	

	/**
	 * 获得规则的Java源码
	 * @param formID 表单的ID
	 * @param ruleID 规则的RID
	 * @return 规则的Java源码
	 */
	public static String getRuleJavaSrc(int formID,String ruleID){
		// The stored rule is keyed by form id and rule id joined with an underscore; for example,
		// formID 12 and ruleID "R3" give "12_R3".
		String rmID=formID+"_"+ruleID;
		MetaDataEngineTemp metaDataEngineTemp=new MetaDataEngineTemp();
		RuleTmpBean ruleTmpBean=metaDataEngineTemp.queryRuleTemp(rmID);
		return ruleTmpBean.getJavaSrc();
	}
	
}
