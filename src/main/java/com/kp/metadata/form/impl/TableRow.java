/*
 * Models one table row in a form tree and renders it as HTML by wrapping the output of its
 * TableCell children in a tr element. The three data-bound render methods (getComponentHtml,
 * printComponentHtml and getAccurateComponentHtml) share one shape. Each first evaluates the
 * parent component's hidden rule and returns an empty buffer if it holds. Otherwise it either
 * repeats the row once per group of data stored under the parent's kpname or emits a single row,
 * passing a row index down to every cell. printHtml and printerHtml give plain layout markup,
 * while getAllValidations, getAllEventScripts and getElementByType walk the same cell list to
 * collect rules, scripts and elements.
 */
package com.kp.metadata.form.impl;

import com.kp.formdata.bo.IBoData;
import com.kp.formdata.bo.impl.BoData;
import com.kp.formdata.bo.impl.ElementGroupData;
import com.kp.metadata.form.IFormComponent;
import com.peldelia.bfs.engine.util.StyleUtil;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.logger.LoggerUtil;
import com.peldelia.fc.bfms.rule.RuleGetAllRulesFromForm;
import com.peldelia.fc.bfms.rule.xrule.EvalContext;
import com.peldelia.fc.bfms.run.RunObjectManager;

import java.util.ArrayList;
import java.util.HashMap;

public class TableRow extends FormComponent implements IFormComponent {
	
	/**
	 * Set through setStyle; the render methods in this class build row styles from width, height
	 * and getContainerAttribute and never read this field directly.
	 */
	private String style;

	/**
	 * Untyped child list: every render and walk method casts each entry to TableCell or
	 * FormComponent, so only those types can be added. It is public, so callers may also fill it
	 * without addTableCell.
	 */
	public java.util.List tableCells;

	public TableRow()
	{
		tableCells = new ArrayList();
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}
	
	public void addTableCell(TableCell tableCell)
	{
		tableCells.add(tableCell);
	}

	/**
	 * Layout markup with no data: kpid is always written, and an inline position, width and height
	 * style is added only when height is set.
	 */
	public String printHtml() 
	{
		StringBuffer html = new StringBuffer();
		
		html.append("\t<tr ");
		html.append(" kpid='" + kpid + "' ");
		if (height != null) {
			html.append(" style='position:static;width:")
				.append(width).append("px;height:")
				.append(height).append("px;'");
		}
		html.append(">\n");
		
		if (tableCells.size() > 0) {
			for (int i = 0; i < tableCells.size(); i++) {
				TableCell tc = (TableCell) tableCells.get(i);
				html.append(tc.printHtml());
			}
		}
		html.append("\t</tr>\n");
		return html.toString();
	}
	
	/**
	 * Same as printHtml except the style has no position:static and each cell receives boData and
	 * index, so cells can print values for that row.
	 */
	public String printerHtml(IBoData boData, int index)
	{
		StringBuffer html = new StringBuffer();
		
		html.append("\t<tr ");
		html.append(" kpid='" + kpid + "' ");
		if (height != null) {
			html.append(" style='width:")
				.append(width).append("px;height:")
				.append(height).append("px;'");
		}
		html.append(">\n");
		
		if (tableCells.size() > 0) {
			for (int i = 0; i < tableCells.size(); i++) {
				TableCell tc = (TableCell) tableCells.get(i);
				html.append(tc.printerHtml(boData, index));
			}
		}
		html.append("\t</tr>\n");
		return html.toString();
	}
	
	/**
	 * Collects the row's own rules into the twelve caller-owned lists first, then recurses into
	 * each non-null cell, so the lists fill in tree order, with the row's rules before its cells'
	 * rules.
	 */
	public void getAllValidations(java.util.List ruleDefaultValueList, java.util.List ruleJsValidateList, java.util.List ruleJsCalList, java.util.List ruleFaceChangeList, java.util.List ruleOpenDialogList, java.util.List ruleAjaxCalList, java.util.List ruleAjaxValidateList, java.util.List ruleReadonlyValidateList, java.util.List ruleHiddenValidateList, java.util.List ruleCollapseList, java.util.List ruleLinkList, java.util.List ruleFormulaList){
		RuleGetAllRulesFromForm.getAllValidationsCore(this,ruleDefaultValueList, ruleJsValidateList, ruleJsCalList, ruleFaceChangeList, ruleOpenDialogList, ruleAjaxCalList, ruleAjaxValidateList, ruleReadonlyValidateList, ruleHiddenValidateList,ruleCollapseList,ruleLinkList,ruleFormulaList);
		
		for (int j=0;j<tableCells.size();j++){
			FormComponent fc = (FormComponent) tableCells.get(j);
			if (fc!=null){
				fc.getAllValidations(ruleDefaultValueList, ruleJsValidateList, ruleJsCalList, ruleFaceChangeList, ruleOpenDialogList, ruleAjaxCalList, ruleAjaxValidateList, ruleReadonlyValidateList, ruleHiddenValidateList,ruleCollapseList,ruleLinkList,ruleFormulaList);
			}
		}
	}
	
	/**
	 * Fixed pieces of each rendered row: the opening tag marked ctrl='tr', the end of the opening
	 * tag, and the closing tag; row attributes are appended between tag1 and tag2.
	 */
	private String tag1 = "<tr ctrl='tr' ";
	private String tag2 = ">\n";
	private String tag3 = "</tr>\n";
	@Override
	public StringBuffer getComponentHtml(BoData boData, int index,
			boolean table, int defId, EvalContext context, String contextPath) {
		StringBuffer sb = new StringBuffer();
		// After logging, a hidden row yields an empty buffer, so neither the tr nor any of its
		// cells is rendered.
		BFMSLogger.info("ComponentType【" + this.getClass().getName() + "】,ComponentID【" + this.getId() + "】");
		//判断是否隐藏规则
		if(getHiddenAuthorization(defId,context))return sb;
		
		// With table set and index 1, the row is repeated once per ElementGroupData stored under
		// the parent's kpname; for example, three groups give three tr elements whose cells get
		// indexes 0, 1 and 2.
		if(table && index == 1){	//多行TABLE中，包含多行元素
			// The top parent must be a Form here, since its script scope receives kpindex below.
			Form form = (Form)getTopParent();
			java.util.List list1 = boData.getAllValuesByFullElementGroupName(
					((FormComponent)this.parentComponent).kpname);
			if(list1 != null && list1.size() > 0){
				int size1 = list1.size();
				for (int i = 0; i < size1; i++) {
					// Stores the zero-based row number as a string, for example "2" for the third
					// group, in the form's script scope before that row's cells render, so scripts
					// run for those cells read the current row.
					form.getScope().put("kpindex",form.getScope(),i+"");
					ElementGroupData elementGroupData = (ElementGroupData) list1.get(i);
					sb.append(getBlank());
					// Each repeated tr carries the parent's kpname plus attributes and status
					// computed from that row's group data.
					sb.append(this.tag1).append("kpname='")
					.append(((FormComponent)this.parentComponent).kpname).append("'")
					.append(getAccurateStyle(this.getContainerAttribute(elementGroupData, defId , context)))
					.append(this.getStatusNull(elementGroupData)).append(this.tag2);
					int size = this.tableCells.size();
					for (int j = 0; j < size; j++) {
						// Cells get table=false, so they never take the repeating branch
						// themselves, and index i so they pick row i's values.
						sb.append(((FormComponent) this.tableCells.get(j)).getComponentHtml(boData,i,false,defId, context, contextPath));
					}
					sb.append(getBlank());
					sb.append(this.tag3);
				}
			}else{
				sb.append(getBlank());
					sb.append(this.tag1).append(getAccurateStyle(this.getContainerAttribute(null, defId, context)))
					.append(this.getStatusNull(null)).append(this.tag2);
					int size = this.tableCells.size();
					for (int j = 0; j < size; j++) {
						sb.append(((FormComponent) this.tableCells.get(j)).getComponentHtml(boData,j,false,defId, context, contextPath));
					}
				sb.append(getBlank());
				sb.append(this.tag3);
			}
		}else{	//多行TABLE中，包含非多行元素
			// Single-row case: the incoming index is passed unchanged to every cell.
			sb.append(getBlank());
				sb.append(this.tag1);
				ElementGroupData eleData = new ElementGroupData();
				// Inside a table but outside the repeating case, a fresh group carrying a fixed
				// marker name goes to getContainerAttribute; a row outside any table passes null
				// instead.
				if(table && index != 1){
					eleData.setName("Feichongfuhang");
					sb.append(this.getAccurateStyle(this.getContainerAttribute(eleData,defId, context)));
				}else{
					sb.append(this.getAccurateStyle(this.getContainerAttribute(null,defId, context)));
				}
				sb.append(this.tag2);
				int size = this.tableCells.size();
				for (int i = 0; i < size; i++) {
					sb.append(((FormComponent) this.tableCells.get(i)).getComponentHtml(boData,index,false,defId, context, contextPath));
				}
			sb.append(getBlank());
			sb.append(this.tag3);
		}
		return sb;
	}
	
	/**
	 * Same branches and kpindex handling as getComponentHtml, but it calls printComponentHtml on
	 * each cell, so a change to one method's branches usually has to be mirrored in the other.
	 */
	@Override
	public StringBuffer printComponentHtml(BoData boData, int index,
			boolean table, int defId, EvalContext context, String contextPath) {
		StringBuffer sb = new StringBuffer();
		BFMSLogger.info("ComponentType【" + this.getClass().getName() + "】,ComponentID【" + this.getId() + "】");
		//判断是否隐藏规则
		if(getHiddenAuthorization(defId,context))return sb;
		
		if(table && index == 1){	//多行TABLE中，包含多行元素
			Form form = (Form)getTopParent();
			java.util.List list1 = boData.getAllValuesByFullElementGroupName(
					((FormComponent)this.parentComponent).kpname);
			if(list1 != null && list1.size() > 0){
				int size1 = list1.size();
				for (int i = 0; i < size1; i++) {
					form.getScope().put("kpindex",form.getScope(),i+"");
					ElementGroupData elementGroupData = (ElementGroupData) list1.get(i);
					sb.append(getBlank());
					sb.append(this.tag1).append("kpname='")
					.append(((FormComponent)this.parentComponent).kpname).append("'")
					.append(getAccurateStyle(this.getContainerAttribute(elementGroupData, defId , context)))
					.append(this.getStatusNull(elementGroupData)).append(this.tag2);
					int size = this.tableCells.size();
					for (int j = 0; j < size; j++) {
						sb.append(((FormComponent) this.tableCells.get(j)).printComponentHtml(boData,i,false,defId, context, contextPath));
					}
					sb.append(getBlank());
					sb.append(this.tag3);
				}
			}else{
				sb.append(getBlank());
					sb.append(this.tag1).append(getAccurateStyle(this.getContainerAttribute(null, defId, context)))
					.append(this.getStatusNull(null)).append(this.tag2);
					int size = this.tableCells.size();
					for (int j = 0; j < size; j++) {
						sb.append(((FormComponent) this.tableCells.get(j)).printComponentHtml(boData,j,false,defId, context, contextPath));
					}
				sb.append(getBlank());
				sb.append(this.tag3);
			}
		}else{	//多行TABLE中，包含非多行元素
			sb.append(getBlank());
				sb.append(this.tag1);
				ElementGroupData eleData = new ElementGroupData();
				if(table && index != 1){
					eleData.setName("Feichongfuhang");
					sb.append(this.getAccurateStyle(this.getContainerAttribute(eleData,defId, context)));
				}else{
					sb.append(this.getAccurateStyle(this.getContainerAttribute(null,defId, context)));
				}
				sb.append(this.tag2);
				int size = this.tableCells.size();
				for (int i = 0; i < size; i++) {
					sb.append(((FormComponent) this.tableCells.get(i)).printComponentHtml(boData,index,false,defId, context, contextPath));
				}
			sb.append(getBlank());
			sb.append(this.tag3);
		}
		return sb;
	}
	
	/**
	 * 判断是否隐藏.
	 */
	protected boolean getHiddenAuthorization(int defId,EvalContext context) {
		boolean flag = false;
		BFMSLogger.info("Determine whether 【" + this.getClass().getName() + "】has hidden rule");
		try {
			// The hidden rule belongs to the parent component, not the row. Its script runs with
			// the parent's rule id, rule text and kpname, and only the exact result "true" hides
			// the row.
			if(((FormComponent)this.parentComponent).hashiddenrule){
				Form form = (Form)getTopParent();
				String result = RunObjectManager.executeRhino(form, form.getTranlistForJavaCommon(), ((FormComponent)this.parentComponent).hiddenruleid, ((FormComponent)this.parentComponent).hiddenrule, ((FormComponent)this.parentComponent).kpname);
				if ("true".equals(result)) {
					flag = true;
				}
			}
		} catch (Exception e) {
			// Any failure is logged and the row stays visible, because flag is still false.
			LoggerUtil.printException(e,null);
			e.printStackTrace();
		}
		return flag;
	}
	
	
	/**
	 * Yields " permission='read'  readonly " when the parent's readonly rule returns exactly
	 * "true", otherwise " permission='edit' "; if the script throws, the buffer stays empty and no
	 * permission text is written.
	 */
	protected StringBuffer getReadonlyAuthorization(int defId,EvalContext context) {
		BFMSLogger.info("Determine whether 【" + this.getClass().getName() + "】has readonly rule");
		StringBuffer sb = new StringBuffer();
		try {
			boolean flag = false;
			if(((FormComponent)this.parentComponent).hasreadonlyrule){
				Form form = (Form)getTopParent();
				String result = RunObjectManager.executeRhino(form, form.getTranlistForJavaCommon(), ((FormComponent)this.parentComponent).readonlyruleid, ((FormComponent)this.parentComponent).readonlyrule, ((FormComponent)this.parentComponent).kpname);
				if ("true".equals(result)) {
					flag = true;
				}
			}

			if(flag){
				sb.append(" permission='read' " + " readonly "
					);
			}else{
				sb.append(" permission='edit' ");
			}
		} catch (Exception e) {
			LoggerUtil.printException(e,null);
			e.printStackTrace();
			
		}
		return sb;
	}
	
	
	/**
	 * A null style gives an empty string.
	 */
	private String getAccurateStyle(StringBuffer style){
		if(style == null){
			return "";
		}
		String ret = style.toString();
		String searchStr=null;
		searchStr = StyleUtil.getStylePopertyStr(ret, "height");
		// The height attribute is added only when the style has no height property; for example,
		// "width:80px" with height 30 becomes "width:80px height= 30 ".
		if(searchStr == null || searchStr.equals("")){
			ret = ret + " height= "+height+" ";
		}
		return ret;
	}

	/**
	 * Same branches as getComponentHtml, but it calls getAccurateComponentHtml on cells, takes no
	 * contextPath and never sets kpindex, so scripts run here see whatever kpindex was stored
	 * last.
	 */
	@Override
	public StringBuffer getAccurateComponentHtml(BoData boData, int index,
			boolean table, int defId, EvalContext context) {
		StringBuffer sb = new StringBuffer();
		BFMSLogger.info("ComponentType【" + this.getClass().getName() + "】,ComponentID【" + this.getId() + "】");
		//判断是否隐藏规则
		if(getHiddenAuthorization(defId,context))return sb;
		
		if(table && index == 1){	//多行TABLE中，包含多行元素
			java.util.List list1 = boData.getAllValuesByFullElementGroupName(
					((FormComponent)this.parentComponent).kpname);
			if(list1 != null && list1.size() > 0){
				int size1 = list1.size();
				for (int i = 0; i < size1; i++) {
					ElementGroupData elementGroupData = (ElementGroupData) list1.get(i);
					sb.append(getBlank());
					sb.append(this.tag1).append("kpname='")
					.append(((FormComponent)this.parentComponent).kpname).append("'")
					.append(getAccurateStyle(this.getContainerAttribute(elementGroupData, defId , context)))
					.append(this.getStatusNull(elementGroupData)).append(this.tag2);
					int size = this.tableCells.size();
					for (int j = 0; j < size; j++) {
						sb.append(((FormComponent) this.tableCells.get(j)).getAccurateComponentHtml(boData,i,false,defId, context));
					}
					sb.append(getBlank());
					sb.append(this.tag3);
				}
			}else{
				sb.append(getBlank());
					sb.append(this.tag1).append(getAccurateStyle(this.getContainerAttribute(null, defId, context)))
					.append(this.getStatusNull(null)).append(this.tag2);
					int size = this.tableCells.size();
					for (int j = 0; j < size; j++) {
						sb.append(((FormComponent) this.tableCells.get(j)).getAccurateComponentHtml(boData,j,false,defId, context));
					}
				sb.append(getBlank());
				sb.append(this.tag3);
			}
		}else{	//多行TABLE中，包含非多行元素
			sb.append(getBlank());
				sb.append(this.tag1);
				ElementGroupData eleData = new ElementGroupData();
				if(table && index != 1){
					eleData.setName("Feichongfuhang");
					sb.append(this.getAccurateStyle(this.getContainerAttribute(eleData,defId, context)));
				}else{
					sb.append(this.getAccurateStyle(this.getContainerAttribute(null,defId, context)));
				}
				sb.append(this.tag2);
				int size = this.tableCells.size();
				for (int i = 0; i < size; i++) {
					sb.append(((FormComponent) this.tableCells.get(i)).getAccurateComponentHtml(boData,index,false,defId, context));
				}
			sb.append(getBlank());
			sb.append(this.tag3);
		}
		return sb;
	}

	/**
	 * The row has no event scripts of its own; it only forwards the call to each non-null cell.
	 */
	@Override
	public void getAllEventScripts() {
		for (int j=0;j<tableCells.size();j++){
			FormComponent fc = (FormComponent) tableCells.get(j);
			if (fc!=null){
				fc.getAllEventScripts();
			}
		}
	}

	/**
	 * Each non-null cell receives the same map and list, so all cells write into one shared
	 * collection.
	 */
	@Override
	public void getElementByType(HashMap elemMap, java.util.List allElements) {
		for (int j=0;j<tableCells.size();j++){
			FormComponent fc = (FormComponent) tableCells.get(j);
			if (fc!=null){
				fc.getElementByType(elemMap,allElements);
			}
		}
	}
}
