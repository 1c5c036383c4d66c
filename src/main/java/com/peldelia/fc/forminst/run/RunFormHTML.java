/*
 * Builds a form's HTML as a string by delegating to the Form object for normal display or for
 * printing, optionally after installing component and BO xpath access-control maps on the form
 * first.
 */
package com.peldelia.fc.forminst.run;

import com.kp.formdata.bo.impl.BoData;
import com.kp.metadata.form.impl.Form;
import com.peldelia.fc.bfms.rule.xrule.EvalContext;

import java.util.HashMap;

public class RunFormHTML{
	
	public static String runFormHTML(Form form, BoData boData, EvalContext context,String contextPath){
		return form.getComponentHtmlWithAuthorization(boData ,form.getFormdefid(),context,contextPath).toString();
	}
	public static String runFormHTMLPrint(Form form, BoData boData, EvalContext context,String contextPath){
		return form.printComponentHtmlWithAuthorization(boData ,form.getFormdefid(),context,contextPath).toString();
	}
	
	
	/**
	 * A caller's map that is non-null but empty is changed in place. A null map is replaced by a
	 * fresh one, so the form always receives a map with at least one entry.
	 */
	public static String runFormHTMLByComponentACAndXpathAC(Form form, BoData boData, EvalContext context,String contextPath, HashMap elemComponentACMap,HashMap elemXpathACMap){
		
		if(null==elemComponentACMap || elemComponentACMap.size()<=0){
			//同样的，若无Component AC 信息，则置一空值
			if(null==elemComponentACMap){
				elemComponentACMap = new HashMap();
			}
			// A placeholder entry keeps the map from being empty.
			elemComponentACMap.put("__@@@__", "__@@@__");
		}
		//设置表单的Component 权限
		form.setFormComponentACInfo(elemComponentACMap);
		
		if(elemXpathACMap==null || elemXpathACMap.size()<=0 ){
			//当传入参数为null时，表示不做BO权限控制，此时要保证BO权限控制并不会生效，必须保证其还存在1个Map元素
			if(elemXpathACMap==null){
				elemXpathACMap = new HashMap();
			}
			elemXpathACMap.put("__@@@__", "__@@@__");
		}
		//设置传入的BO权限的Map 信息
		form.setFormComponentACInfoByBoXPathACInfo(elemXpathACMap);
		
		// Rendering runs after both setters, so both maps are already set on the form.
		return form.getComponentHtmlWithAuthorization(boData ,form.getFormdefid(),context,contextPath).toString();
	}
	
}
