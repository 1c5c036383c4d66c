/*
 * Models one table cell that holds child form components and renders it as a td element in the
 * same five forms as Table; rowspan and colspan start at 1. Each renderer opens the td, adds span,
 * class and style attributes, appends every child in IFormComponents order, and closes the tag.
 * The three component renderers pass the caller's index to children unchanged, so the row position
 * chosen above reaches the fields, and they always pass false as the table flag. printerHtml
 * instead gives every child index 0. Rule collection lists the cell's own rules before its
 * children's.
 */
package com.kp.metadata.form.impl;

import com.kp.formdata.bo.IBoData;
import com.kp.formdata.bo.impl.BoData;
import com.kp.metadata.form.IFormComponent;
import com.kp.metadata.form.ITableCell;
import com.peldelia.bfs.engine.util.StyleUtil;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.rule.RuleGetAllRulesFromForm;
import com.peldelia.fc.bfms.rule.xrule.EvalContext;

import java.util.List;
import java.util.regex.Pattern;

public class TableCell extends Section implements ITableCell {

	private int rowindex;

	private int colindex;

    /**
     * Defaults of 1 keep the written rowspan and colspan valid when no setter is called.
     */
    private int rowspan = 1;

    private int colspan = 1;

    /**
     * Written into the class attribute. In the component renderers a null value appears as the
     * text null, because it is appended unconditionally.
     */
    private String classname;
	
	public Boolean contains(IFormComponent comp) {
		return null;
	}

	public IFormComponent getChildAt(int index) {
		return null;
	}

	public int getChildCount() {
		return 0;
	}

	public int getColindex() {
		return colindex;
	}

	public int getColspan() {
		return colspan;
	}

	public int getRowindex() {
		return rowindex;
	}

	public int getRowspan() {
		return rowspan;
	}
	
	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}
	
    // 表单数据核对
    public String printHtml() {
        // The td gets a static-position size style only when width is set; height is written
        // alongside, whatever its value. An inner relative div at 0,0 carries the size and then
        // this cell's own style. A non-breaking space comes before the children.
        StringBuffer html = new StringBuffer("\t<td");
        html.append(" kpid='"+this.kpid+"' ");
        
        
        if (this.classname != null) {
            html.append(" class='").append(this.classname).append("'");
        }
        if(this.width != null){
           html.append(" style='position:static;width:").append(this.width).append("px;height:").append(this.height).append("px;'");
        }
        html.append(" rowspan='").append(this.rowspan).append("'")
        .append(" colspan='").append(this.colspan).append("' " );
        html.append(">\n<div style='position:relative;left:0px;top:0px;width:")
        .append(this.width).append("px;height:").append(this.height).append("px;");
        if(this.style != null){
        	html.append(this.style);
        }
        html.append("'>\n&nbsp;" );
        
        // Null entries are skipped, so gaps in the child list produce no output.
        for(int j=0; j<this.IFormComponents.size(); j++){
            FormComponent fc = (FormComponent) (this.IFormComponents.get(j));
            
            if (fc == null) {
                continue;
            }
            html.append(fc.printHtml());
        }
        html.append("</div>");
        html.append("\t</td>\n" );

        return html.toString();
    }
    
    // 表单数据核对
    public String printerHtml(IBoData boData,int index) {
        StringBuffer html = new StringBuffer("\t<td");
        html.append(" kpid='"+this.kpid+"' ");
        String htmlStyle=getHtmlStyle();
		// Exactly one style attribute is written, because the two branches depend on whether width
		// is set. For example, with htmlStyle color:red, width 80 and height 20, the result is
		// style='color:red;width:80px;height:20px;'. With width null it is just style='color:red'.
		if (htmlStyle.length()>0 && this.width == null) {
			html.append("style='"+htmlStyle+"' ");
		}
        if (this.classname != null) {
            html.append(" class='").append(this.classname).append("'");
        }
        if(this.width != null){
           html.append(" style='").append(htmlStyle.length()>0 ? htmlStyle+";" : "").append("width:").append(this.width).append("px;height:").append(this.height).append("px;'");
        }
        html.append(" rowspan='").append(this.rowspan).append("'")
        .append(" colspan='").append(this.colspan).append("' " );
        html.append(">\n<div style='position:relative;left:0px;top:0px;width:")
        .append(this.width).append("px;height:").append(this.height).append("px;");
        if(this.style != null){
        	html.append(this.style);
        }
        html.append("'>\n&nbsp;" );
        
        for(int j=0; j<this.IFormComponents.size(); j++){
            FormComponent fc = (FormComponent) (this.IFormComponents.get(j));
            
            if (fc == null) {
                continue;
            }
            // Children always receive index 0 here, not the index passed to this method.
            html.append(fc.printerHtml(boData,0));
        }
        html.append("</div>");
        html.append("\t</td>\n" );

        return html.toString();
    }

    public void setColspan(int colspan) {
        this.colspan = colspan;
    }

    public void setRowspan(int rowspan) {
        this.rowspan = rowspan;
    }
    
    /**
	 * 取某表单组件中所有规则的配置信息 
	 * @param ruleDefaultValueList
	 * @param ruleJsValidateList
	 * @param ruleJsCalList
	 * @param ruleFaceChangeList
	 * @param ruleOpenDialogList
	 * @param ruleAjaxCalList
	 * @param ruleAjaxValidateList
	 * @param ruleReadonlyValidateList
	 * @param ruleHiddenValidateList
	 * @param ruleCollapseList
	 * @param ruleLinkList
	 * @param ruleFormulaList
	 */
	public void getAllValidations(
			List ruleDefaultValueList,
			List ruleJsValidateList,
			List ruleJsCalList,
			List ruleFaceChangeList,
			List ruleOpenDialogList,
			List ruleAjaxCalList,
			List ruleAjaxValidateList,
			List ruleReadonlyValidateList,
			List ruleHiddenValidateList,
			List ruleCollapseList,
			List ruleLinkList,
			List ruleFormulaList
	) {
		//取此组件中所有规则的配置信息
		RuleGetAllRulesFromForm.getAllValidationsCore(
				this,
				ruleDefaultValueList,
				ruleJsValidateList,
				ruleJsCalList,
				ruleFaceChangeList,
				ruleOpenDialogList,
				ruleAjaxCalList,
				ruleAjaxValidateList,
				ruleReadonlyValidateList,
				ruleHiddenValidateList,
				ruleCollapseList,
				ruleLinkList,
				ruleFormulaList
		);
		//遍历
        for(int j=0; j<this.IFormComponents.size(); j++){
            FormComponent fc = (FormComponent) (this.IFormComponents.get(j));
            
            if (fc == null) {
                continue;
            }
            fc.getAllValidations(
            		ruleDefaultValueList,
        			ruleJsValidateList,
        			ruleJsCalList,
        			ruleFaceChangeList,
        			ruleOpenDialogList,
        			ruleAjaxCalList,
        			ruleAjaxValidateList,
        			ruleReadonlyValidateList,
        			ruleHiddenValidateList,
        			ruleCollapseList,
        			ruleLinkList,
        			ruleFormulaList
    		);
        }
	}
    /**
     * Tag pieces used by getComponentHtml and printComponentHtml. getAccurateComponentHtml uses
     * tagTD and its matching pieces instead.
     */
    private String tag1 = "<td ctrl='td'  ";
    private String tag2 = ">\n";
    private String tag3 = "</td>\n";
    /**
     * 取对应的html片段
     * @param boData 表单数据
     * @param index
     * @return html片段
     */
    public StringBuffer getComponentHtml(
    		BoData boData,
    		int index,
            boolean table,
            int defId,
            EvalContext context,
            String contextPath
    ) {
    	BFMSLogger.info("ComponentType\u3010" + this.getClass().getName()
    			+ "\u3011,ComponentID\u3010" + this.getId() + "\u3011");
    	
        StringBuffer sb = new StringBuffer();
        // 如果有隐藏权限 直接返回空
        sb.append(super.getBlank());
        if (super.getHiddenAuthorization(defId, context)) {
            return sb;
        }
        // Span attributes come right after the tag opener, before the class attribute.
        sb.append(tag1).append(this.getCRSpan());
        String cssStr = super.getCssStr();
        // cssStr is added to the class only when it is non-empty and not the literal text null.
        // For example, classname c1 with cssStr red gives class='c1 red', while cssStr null gives
        // class='c1'.
        if(cssStr!=null&&!cssStr.equals("")&&!cssStr.equals("null")){
            sb.append(" class='").append(this.classname).append(" ").append(cssStr).append("'");
        }else{
            sb.append(" class='").append(this.classname).append("'");
        }
        // Unlike the accurate variant, the container attribute is appended without rewriting.
        sb
        .append(super.getContainerAttribute(null, defId, context))
        .append(tag2);
        int size = this.IFormComponents.size();
        for (int i=0; i<size; i++) {
            // The index is passed through unchanged, so all components in a cell share the row's
            // data position. false marks them as not being tables.
            sb.append(((FormComponent) this.IFormComponents.get(i)).getComponentHtml(boData, index, false, defId, context, contextPath));
        }
        sb.append(super.getBlank());
        sb.append(tag3);
        return sb;
    }
    
    /**
     * 取对应的html片段
     * @param boData 表单数据
     * @param index
     * @return html片段
     */
    public StringBuffer printComponentHtml(
    		BoData boData,
    		int index,
            boolean table,
            int defId,
            EvalContext context,
            String contextPath
    ) {
    	BFMSLogger.info("ComponentType\u3010" + this.getClass().getName()
    			+ "\u3011,ComponentID\u3010" + this.getId() + "\u3011");
    	
        StringBuffer sb = new StringBuffer();
        // 如果有隐藏权限 直接返回空
        sb.append(super.getBlank());
        if (super.getHiddenAuthorization(defId, context)) {
            return sb;
        }
        sb.append(tag1).append(this.getCRSpan());
        String cssStr = super.getCssStr();
        if(cssStr!=null&&!cssStr.equals("")&&!cssStr.equals("null")){
            sb.append(" class='").append(this.classname).append(" ").append(cssStr).append("'");
        }else{
            sb.append(" class='").append(this.classname).append("'");
        }
        sb
        .append(super.getContainerAttribute(null, defId, context))
        .append(tag2);
        int size = this.IFormComponents.size();
        for (int i=0; i<size; i++) {
            // Mirrors getComponentHtml but calls printComponentHtml on each child.
            sb.append(((FormComponent) this.IFormComponents.get(i)).printComponentHtml(boData, index, false, defId, context, contextPath));
        }
        sb.append(super.getBlank());
        sb.append(tag3);
        return sb;
    }
    
    /**
     * With rowspan 2 and colspan 3 this returns rowspan='2' colspan='3', each with a leading
     * space.
     */
    private StringBuffer getCRSpan() {
        StringBuffer sb = new StringBuffer();
        sb.append(" rowspan='").append(this.rowspan).append("'")
        .append(" colspan='").append(this.colspan).append("'");
        return sb;
    }
    
    /**
     * Adds top-left alignment to the cell. Only getAccurateComponentHtml uses it.
     */
    private String tagTD = "<td ctrl='td' valign='top' align='left' ";
    private String tagEnd = ">\n";
    private String tagEndTD = "</td>\n";
    
    public StringBuffer getAccurateComponentHtml(BoData boData, int index,
    		boolean table, int defId, EvalContext context) {
    	BFMSLogger.info("ComponentType\u3010" + this.getClass().getName()
    			+ "\u3011,ComponentID\u3010" + this.getId() + "\u3011");
    	
        StringBuffer sb = new StringBuffer();
        // 如果有隐藏权限 直接返回空
        sb.append(super.getBlank());
        if (super.getHiddenAuthorization(defId, context)) {
            return sb;
        }
        sb.append(tagTD).append(this.getCRSpan());
        String cssStr = super.getCssStr();
        if(cssStr!=null&&!cssStr.equals("")&&!cssStr.equals("null")){
            sb.append(" class='").append(this.classname).append(" ").append(cssStr).append("'");
        }else{
            sb.append(" class='").append(this.classname).append("'");
        }
        // The container style is rewritten by getAccurateStyle before use. A null style
        // contributes nothing.
        sb
        .append(getAccurateStyle(super.getContainerAttribute(null, defId, context)))
        .append(tagEnd);
        int size = this.IFormComponents.size();
        for (int i=0; i<size; i++) {
            sb.append(((FormComponent) this.IFormComponents.get(i)).getAccurateComponentHtml(boData, index, false, defId, context));
        }
        sb.append(super.getBlank());
        sb.append(tagEndTD);
        return sb;
    }

    // 把position改为relative，并去掉top和width
    private String getAccurateStyle(StringBuffer style) {
        // Works in order on the already edited string: the position declaration becomes
        // position:relative, then top and width are removed. Table's version removes table-layout
        // instead and keeps width.
        if (style == null) {
            return "";
        }
        String ret = style.toString();
        String searchStr = null;
        searchStr = StyleUtil.getStylePopertyStr(ret, "position");
        ret = ret.replaceFirst(Pattern.quote(searchStr), "position:relative; ");
        searchStr = StyleUtil.getStylePopertyStr(ret, "top");
        ret = ret.replaceFirst(Pattern.quote(searchStr), "");
        searchStr = StyleUtil.getStylePopertyStr(ret, "width");
        ret = ret.replaceFirst(Pattern.quote(searchStr), "");
        return ret;
    }
}
