/*
 * Renders a form table as HTML in five ways. Each way writes an opening table tag, the raw cols
 * fragment, then the same method's output from every row in list order, and then the closing tag.
 * Rows live in tableRows. Rule collection, event-script collection and element indexing pass
 * through them too, delegating to every non-null row. The repeatable flag decides which data index
 * each row receives at runtime: its own position in the list, or the caller's index. The runtime
 * renderers also publish the grid's kpname into the top-level form's scope before rendering rows.
 */
package com.kp.metadata.form.impl;

import com.kp.formdata.bo.IBoData;
import com.kp.formdata.bo.impl.BoData;
import com.kp.metadata.form.IFormComponent;
import com.kp.metadata.form.ITable;
import com.peldelia.bfs.engine.util.StyleUtil;
import com.peldelia.fc.bfms.common.BFSFormElementType;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.rule.RuleGetAllRulesFromForm;
import com.peldelia.fc.bfms.rule.xrule.EvalContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class DataGrid extends Container implements ITable{

	private int rowindex;
	private int colindex;
	private ITable table;

	private double cellwidth;
	private double cellheight;
	
	/**
	 * HTML fragment appended verbatim right after the opening table tag by every render method; it
	 * is not escaped, and a null value appends the text null.
	 */
	private String cols;
	
	/**
	 * Defaults to true. When true, the runtime renderers give row i the data index i, and
	 * printerHtml also writes repeatable='true' on the tag.
	 */
	public boolean repeatable = true;
	
	public DataGrid(){
		elemType = BFSFormElementType.ELEMTYPE_TABLE;
	}
	
	/**
	 * Filled by addTableCell and returned by getCells; no render or traversal method here reads
	 * it.
	 */
	ArrayList tableCells = new ArrayList();
	ArrayList tableLines = new ArrayList();
	/**
	 * Rows in insertion order. printHtml and printerHtml cast entries to TableRow and the other
	 * methods cast them to FormComponent, so every entry must satisfy the cast its caller uses.
	 */
	ArrayList tableRows = new ArrayList();

	
	public Boolean contains(IFormComponent comp) {
		return new Boolean(false);
	}

	public IFormComponent getChildAt(int index) {
		return null;
	}

	public int getChildCount() {
		return 0;
	}

	public double getCellheight() {
		return cellheight;
	}

	public double getCellwidth() {
		return cellwidth;
	}

	public int getColindex() {
		return colindex;
	}

	public int getColspan() {
		return 0;
	}

	public int getRowindex() {
		return rowindex;
	}

	public ITable getTable() {
		return table;
	}

	public List getCells() {
		return tableCells;
	}

	public List getRows() {
		return tableRows;
	}
	public boolean isRepeatable() {
		return repeatable;
	}

	public void setRepeatable(boolean repeatable) {
		this.repeatable = repeatable;
	}

	public void addTableRow(TableRow tableRow) {
		tableRows.add(tableRow);
 
	}
	public void addTableCell(TableCell tableCell) {
		tableCells.add(tableCell);
	}

	
	/**
	 * Needs getHtmlStyle to return non-null, and writes the collapse rule only when that style is
	 * non-empty. Unlike printerHtml, it writes neither kpname nor repeatable and calls each row's
	 * printHtml with no data.
	 */
	public String printHtml(){
		StringBuffer html = new StringBuffer();
		html.append("<table cellspacing='0' cellpadding='0' border='0' ");
		if(name != null){
			html.append("name='"+name+"' ");
		}
		html.append(" kpid='" + kpid + "' ");
		String htmlStyle = this.getHtmlStyle();
		if(htmlStyle.length()>0){
			html.append("style='border-collapse:collapse;"+htmlStyle+"' ");
		}
		html.append(">\n");
		html.append(this.cols).append("\n");
		TableRow row=null;
		if(tableRows.size()>0){
			for(int i=0; i<tableRows.size(); i++){
				row = (TableRow)tableRows.get(i);
				html.append(row.printHtml());
			}
		}
		html.append("</table>\n");
		return html.toString();
	}
	
	/**
	 * Same tag as printHtml, plus kpname when non-empty and repeatable when set. Passes boData and
	 * the same index unchanged to every row, whatever repeatable is.
	 */
	public String printerHtml(IBoData boData, int index){
		StringBuffer html = new StringBuffer();
		html.append("<table cellspacing='0' cellpadding='0' border='0' ");
		if(name != null){
			html.append("name='"+name+"' ");
		}
		if (this.kpname != null && !this.kpname.equals("")) {
			html.append(" kpname='").append(kpname).append("' ");
		}
		if (this.repeatable)
			html.append(" repeatable='").append("true'");
		html.append(" kpid='" + kpid + "' ");
		String htmlStyle = this.getHtmlStyle();
		if(htmlStyle.length()>0){
			html.append("style='border-collapse:collapse;"+htmlStyle+"' ");
		}
		html.append(">\n");
		html.append(this.cols).append("\n");
		TableRow row=null;
		if(tableRows.size()>0){
			for(int i=0; i<tableRows.size(); i++){
				row = (TableRow)tableRows.get(i);
				html.append(row.printerHtml(boData, index));
			}
		}
		html.append("</table>\n");
		return html.toString();
	}

	public String getCols() {
		return cols;
	}

	public void setCols(String cols) {
		this.cols = cols;
	}

    /**
     * Collects this grid's own rules into the twelve lists through the shared core routine, then
     * lets each non-null row append its rules to the same lists.
     */
    public void getAllValidations(List ruleDefaultValueList, List ruleJsValidateList,List ruleJsCalList,List ruleFaceChangeList,
    		List ruleOpenDialogList,List ruleAjaxCalList,
    		List ruleAjaxValidateList,List ruleReadonlyValidateList,List ruleHiddenValidateList,List ruleCollapseList,List ruleLinkList,
    		List ruleFormulaList){
    	RuleGetAllRulesFromForm.getAllValidationsCore(this, ruleDefaultValueList, ruleJsValidateList, ruleJsCalList, ruleFaceChangeList,
    			ruleOpenDialogList, ruleAjaxCalList, ruleAjaxValidateList, ruleReadonlyValidateList, ruleHiddenValidateList, ruleCollapseList, ruleLinkList,ruleFormulaList);
    	//只需要遍历数据列中的规则信息
    	for(int j=0;j<this.tableRows.size();j++){
    		FormComponent fc = (FormComponent)tableRows.get(j);
    		if(null!=fc)fc.getAllValidations(ruleDefaultValueList, ruleJsValidateList, ruleJsCalList, ruleFaceChangeList,
    				ruleOpenDialogList, ruleAjaxCalList, ruleAjaxValidateList, ruleReadonlyValidateList, ruleHiddenValidateList, ruleCollapseList, ruleLinkList,ruleFormulaList);
    	}
	}
	
    /**
     * The opening tag is left unclosed so attributes can follow it; tag2 closes it and tag3 ends
     * the table.
     */
    private String tag1 = "<table ctrl='table'";
    private String tag2 = ">\n";
    private String tag3 = "</table>\n";
	/**
	 * Requires the top parent to be a Form. Its scope receives this grid's kpname, or an empty
	 * string when there is none, for the rows to render with; this happens even when the grid is
	 * hidden.
	 */
	public StringBuffer getComponentHtml(BoData boData,int index,boolean table,int defId,EvalContext context,String contextPath) {
		BFMSLogger.info("ComponentType【"+this.getClass().getName()+"】,ComponentID【"+this.getId()+"】");
		Form form = (Form)this.getTopParent();
		if(this.kpname!=null){
			form.getScope().put("kpname",form.getScope(), this.kpname);
		}else{
			form.getScope().put("kpname",form.getScope(), "");
		}
		StringBuffer sb = new StringBuffer();
		sb.append(this.getBlank());
		
		// A hidden grid yields only the indentation from getBlank.
		if(!this.getHiddenAuthorization(defId, context)){
		//表格标签
		sb.append(this.tag1).append(" repeat='"+String.valueOf(this.repeatable)+"'").append(" cellspacing='0' cellpadding='0' ").append(this.getNoHeightStyle(this.getContainerAttribute(null, defId, context))).append(this.getBorderStr()).append(this.tag2);
		sb.append(this.getBlank()).append(" ");
		sb.append(this.cols).append("\n");
		
		int size = tableRows.size();
		
		// Example: with three rows and index 5, a repeatable grid renders its rows with indices 0,
		// 1 and 2, while a non-repeatable one renders all three with index 5.
		if(this.repeatable){  // 表示为重复显示的表格
		  for(int i=0;i<size;i++){
			sb.append(((FormComponent)this.tableRows.get(i)).getComponentHtml(boData,i,this.repeatable,defId,context,contextPath));
		  }
		  
		  // kpname in the scope is cleared only after the repeatable branch; after the other
		  // branch it keeps the grid's kpname.
		  form.getScope().put("kpname",form.getScope(), "");
		 }else{
			 for(int i=0;i<size;i++){
				sb.append(((FormComponent)this.tableRows.get(i)).getComponentHtml(boData,index,this.repeatable,defId,context,contextPath));
			 }
		 }
		
		sb.append(this.getBlank());
		//表格标签
		sb.append(this.tag3);
		}
		return sb;
	}
	/**
	 * Mirrors getComponentHtml, including the scope handling and the choice of row index, but asks
	 * each row for its print markup.
	 */
	public StringBuffer printComponentHtml(BoData boData,int index,boolean table,int defId,EvalContext context,String contextPath) {
		BFMSLogger.info("ComponentType【"+this.getClass().getName()+"】,ComponentID【"+this.getId()+"】");
		Form form = (Form)this.getTopParent();
		if(this.kpname!=null){
			form.getScope().put("kpname",form.getScope(), this.kpname);
		}else{
			form.getScope().put("kpname",form.getScope(), "");
		}
		StringBuffer sb = new StringBuffer();
		sb.append(this.getBlank());
		
		if(!this.getHiddenAuthorization(defId, context)){
		//表格标签
		sb.append(this.tag1).append(" repeat='"+String.valueOf(this.repeatable)+"'").append(" cellspacing='0' cellpadding='0' ").append(this.getNoHeightStyle(this.getContainerAttribute(null, defId, context))).append(this.getBorderStr()).append(this.tag2);
		sb.append(this.getBlank()).append(" ");
		sb.append(this.cols).append("\n");
		
		int size = tableRows.size();
		
		if(this.repeatable){  // 表示为重复显示的表格
		  for(int i=0;i<size;i++){
			sb.append(((FormComponent)this.tableRows.get(i)).printComponentHtml(boData,i,this.repeatable,defId,context,contextPath));
		  }
		  
		  form.getScope().put("kpname",form.getScope(), "");
		 }else{
			 for(int i=0;i<size;i++){
				sb.append(((FormComponent)this.tableRows.get(i)).printComponentHtml(boData,index,this.repeatable,defId,context,contextPath));
			 }
		 }
		
		sb.append(this.getBlank());
		//表格标签
		sb.append(this.tag3);
		}
		return sb;
	}
	
	/**
	 * Appended after the container style, so the opening tag carries fixed table layout and
	 * collapsed borders.
	 */
	private String getBorderStr() {
		return " style = 'table-layout:fixed;border-collapse:collapse;' ";
	}

	
	/**
	 * Unlike the other runtime renderers, it leaves the form scope untouched and uses
	 * getAccurateStyle instead of the height-stripped style plus border string. Rows get their
	 * indices the same way.
	 */
	public StringBuffer getAccurateComponentHtml(BoData boData,int index,boolean table,int defId,EvalContext context) {
		BFMSLogger.info("ComponentType【"+this.getClass().getName()+"】,ComponentID【"+this.getId()+"】");
		StringBuffer sb = new StringBuffer();
		sb.append(this.getBlank());
		
		if(!this.getHiddenAuthorization(defId, context)){
		//表格标签
		sb.append(this.tag1).append(" repeat='"+String.valueOf(this.repeatable)+"'").append(" cellspacing='0' cellpadding='0' ").append(this.getAccurateStyle(this.getContainerAttribute(null, defId, context))).append(this.tag2);
		sb.append(this.getBlank()).append(" ");
		sb.append(this.cols).append("\n");
		
		int size = tableRows.size();
		
		if(this.repeatable){  // 表示为重复显示的表格
		  for(int i=0;i<size;i++){
			sb.append(((FormComponent)this.tableRows.get(i)).getAccurateComponentHtml(boData,i,this.repeatable,defId,context));
		  }
		 }else{
			 for(int i=0;i<size;i++){
				sb.append(((FormComponent)this.tableRows.get(i)).getAccurateComponentHtml(boData,index,this.repeatable,defId,context));
			 }
		 }
		
		sb.append(this.getBlank());
		//表格标签
		sb.append(this.tag3);
		}
		return sb;
	}
	/**
	 * Removes the first height declaration that StyleUtil finds. replaceFirst takes the found
	 * text literally.
	 */
	private String getNoHeightStyle(StringBuffer style) {
		// A null style yields an empty string so the caller can append the result directly.
		if(style==null){
			return "";
		}
		String ret = style.toString();
		String searchStr = null;
		searchStr = StyleUtil.getStylePopertyStr(ret, "height");
		
		ret = ret.replaceFirst(Pattern.quote(searchStr), "");
		return ret;
	}
	/**
	 * Three passes, each on the result of the one before: drop the first table-layout declaration,
	 * replace the first position declaration with position:relative;, then drop the first top
	 * declaration.
	 */
	private String getAccurateStyle(StringBuffer style) {
		if(style==null){
			return "";
		}
		String ret = style.toString();
		String searchStr = null;
		searchStr = StyleUtil.getStylePopertyStr(ret, "table-layout");
		ret = ret.replaceFirst(Pattern.quote(searchStr), "");
	
		searchStr = StyleUtil.getStylePopertyStr(ret, "position");
	
		ret = ret.replaceFirst(Pattern.quote(searchStr), "position:relative; ");
		searchStr = StyleUtil.getStylePopertyStr(ret, "top");
	
		ret = ret.replaceFirst(Pattern.quote(searchStr), "");
		
		return ret;
	}
	
	/**
	 * Delegates to each non-null row; the grid adds no scripts of its own.
	 */
	public void getAllEventScripts(){
		for(int j=0;j<this.tableRows.size();j++){
    		FormComponent fc = (FormComponent)tableRows.get(j);
    		if(null!=fc)fc.getAllEventScripts();
    	}
	}

	/**
	 * Registers this grid, then recurses into its rows. elemMap maps the element type, as a
	 * string, to a list of names: the first component of a type creates the list, and later ones,
	 * repeated names included, append to it. allElements receives components in visit order, the
	 * grid before its rows.
	 */
	public void getElementByType(HashMap elemMap, List allElements) {
		allElements.add(this);
		String elemKey = "" + this.elemType;
		if (elemMap.containsKey(elemKey)) {
			List elemList = (List) elemMap.get(elemKey);
			elemList.add(name);
		} else {
			List elemList = new ArrayList();
			elemList.add(name);
			elemMap.put(elemKey, elemList);
		}
		for(int j=0;j<this.tableRows.size();j++){
			FormComponent fc = (FormComponent)tableRows.get(j);
			if(null!=fc)fc.getElementByType(elemMap,allElements);
		}
	}

}
