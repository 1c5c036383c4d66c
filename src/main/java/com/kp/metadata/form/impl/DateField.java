/*
 * Renders a date input bound to form data in edit, print and absolute-layout forms. Each runtime
 * renderer looks up all values stored under kpname and picks the one at the given index; when no
 * value exists there, it renders the same tag without a value. Before rendering, the edit and
 * print renderers fill an empty value by running the configured default-value script. They store
 * the result back on the data, so later renders see it. Printing swaps the input for a label whose
 * text getFormatPrint reformats from formatName to printFormat, optionally underlining the date
 * parts. That label sits inside a div sized by the component's width and height.
 */
package com.kp.metadata.form.impl;

import com.kp.formdata.bo.IBoData;
import com.kp.formdata.bo.impl.BoData;
import com.kp.formdata.bo.impl.PropertyData;
import com.kp.metadata.form.IDateField;
import com.peldelia.bfs.engine.util.StyleUtil;
import com.peldelia.fc.bfms.common.BFSFormElementType;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.rule.xrule.EvalContext;
import com.peldelia.fc.bfms.run.RunObjectManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.regex.Pattern;

public class DateField extends FormComponent implements IDateField {

	/**
	 * SimpleDateFormat pattern for printed output. Both print branches build a formatter from it,
	 * so it must be a valid pattern whenever a visible field is printed.
	 */
	private String printFormat;// 打印格式
	/**
	 * When true, the default, printed dates whose text contains 年, 月 and 日 in that order get each
	 * part underlined.
	 */
	private boolean printBottomLine=true;
	private boolean usePrintTransfor=false;


	public DateField() {
		super();
		elemType = BFSFormElementType.ELEMTYPE_DATEFIELD;
	}

	/**
	 * Writes kpid in every case. name is skipped when null or the literal text null; kpName is
	 * skipped when null, that literal, or blank. The cursor rule is prefixed to any configured
	 * style.
	 */
	public String printHtml() {
		StringBuffer html = new StringBuffer();
		html.append("<input readonly ");
		html.append(" kpid='" + kpid + "' ");
		if (name != null && !name.equals("null")) {
			html.append(" name='" + name + "' ");
		}
		if (this.kpname != null && !this.kpname.equals("null")&& !this.kpname.trim().equals("")) {
			html.append(" kpName=\"").append(this.kpname).append("\" ");
		}
		if (style != null) {
			html.append(" style='").append("cursor:hand;").append(style).append("' ");
		}
		html.append(" onclick='setKPDateTime_AutoGen(this)'");
		html.append(">");
		html.append("</input>");
		return html.toString();
	}

	/**
	 * Ignores boData and index and writes neither kpid nor kpName, only name and style.
	 */
	public String printerHtml(IBoData boData, int index) {
		StringBuffer html = new StringBuffer();
		html.append("<input readonly ");
		if (name != null) {
			html.append(" name='" + name + "' ");
		}
		if (style != null) {
			html.append(" style='").append("cursor:hand;").append(style).append("' ");
		}

		html.append(" onclick='setKPDateTime_AutoGen(this)'");
		html.append(">");
		html.append("</input>");
		return html.toString();
	}

	/**
	 * The input is opened here with its click handler. Attributes are appended after it, tag2
	 * opens the value attribute and tag3 closes both it and the tag.
	 */
	private String tag1 = "<input ctrl='dateField' type='text' onclick='setKPDateTime_AutoGen(this)' ";
	private String tag2 = " value='";
	private String tag3 = "'/>\n";
	private String tagFormat = " formatName='";// 日期字段格式化属性
	private String endQuotTag = "' ";
	/**
	 * Reads the value at index among all values for kpname. A missing list, or one with no more
	 * than index entries, renders the input with no property data and an empty value.
	 */
	public StringBuffer getComponentHtml(BoData boData,int index,boolean table,int defId,EvalContext context,String contextPath) {
		BFMSLogger.info("ComponentType【"+this.getClass().getName()+"】,ComponentID【"+this.getId()+"】");
		StringBuffer sb = new StringBuffer();
		sb.append(this.getBlank());
		if(!this.getHiddenAuthorization(defId, context)){
		List list = boData.getAllValuesByFullName(this.kpname);
		if(list!=null&&list.size()>index){
    		PropertyData propertyData = (PropertyData)list.get(index);
	    	// The default script runs only when a default id is configured and the value is null
	    	// or empty. Its result is written into propertyData, so the bound data changes, not
	    	// only the HTML.
	    	if (this.defaultvalueid != null && !"".equals(this.defaultvalueid) && (propertyData.getValue() == null || propertyData.getValue().equals(""))) {
				Form form = (Form)this.getTopParent();
				String defValue = RunObjectManager.executeRhino(form, form.getTranlistForJavaCommon(), this.defaultvalueid,this.defaultvalue, this.kpname);
				propertyData.setValue(defValue);
			}
    		// Only the value passes through escapeAttr; the format name and the other attributes
    		// are appended as returned.
    		sb.append(this.tag1).append(this.getKpLabelNull()).append(this.readonly?" readonly='readonly' ":"").append(this.getPropertyAttribute(propertyData, defId, context)).append(
					this.tagFormat).append(this.getFormatName()).append(this.endQuotTag).append(this.tag2).append(
							escapeAttr(propertyData.getValue())).append(this.tag3);
    	}else{
    		sb.append(this.tag1).append(this.getKpLabelNull()).append(this.readonly?" readonly='readonly' ":"").append(this.getPropertyAttribute(null, defId, context)).append(
					this.tagFormat).append(this.getFormatName()).append(this.endQuotTag).append(this.tag2).append(
							this.tag3);
    	}
		}
		return sb;
	}
 

	private String printtag1 = "<label ";
	private String printtag2 = " value='";
	private String printtag3 = "'/>\n";
	private String closeTag=">";
	private String printEndTag="</label>";
	
	/**
	 * Same lookup and default fill as getComponentHtml, but the value is shown as label text
	 * rather than in an input.
	 */
	public StringBuffer printComponentHtml(BoData boData,int index,boolean table,int defId,EvalContext context,String contextPath) {
        BFMSLogger.info("ComponentType【"+this.getClass().getName()+"】,ComponentID【"+this.getId()+"】");
		StringBuffer sb = new StringBuffer();
		sb.append(this.getBlank());
		if(!this.getHiddenAuthorization(defId, context)){
		List list = boData.getAllValuesByFullName(this.kpname);
		if(list!=null&&list.size()>index){
    		PropertyData propertyData = (PropertyData)list.get(index);
	    	if (this.defaultvalueid != null && !"".equals(this.defaultvalueid) && (propertyData.getValue() == null || propertyData.getValue().equals(""))) {
				Form form = (Form)this.getTopParent();
				String defValue = RunObjectManager.executeRhino(form, form.getTranlistForJavaCommon(), this.defaultvalueid,this.defaultvalue, this.kpname);
				propertyData.setValue(defValue);
			}
		
	    	 
	    	 SimpleDateFormat sdf = new SimpleDateFormat(printFormat);
	    	 String dateStr = propertyData.getValue();
	    	 
	    	 // getPrintStyle strips width and height from the attributes, leaving the size to the
	    	 // wrapping div.
	    	 sb.append(this.printtag1).append(this.getKpLabelNull()).append(this.getPrintStyle(this.getPropertyAttribute(propertyData, defId, context))).append(this.closeTag)
	    	 .append(getFormatPrint(propertyData.getValue(),this.getFormatName(),this.printFormat,this.printBottomLine))
	    	 .append(this.printEndTag);
	    	 
    	}else{
    		// With no stored value, getFormatPrint receives null and therefore prints the current
    		// date.
    		sb.append(this.printtag1).append(this.getKpLabelNull()).append(this.getPrintStyle(this.getPropertyAttribute(null, defId, context))).append(this.closeTag)
	    	 .append(getFormatPrint(null,this.getFormatName(),this.printFormat,this.printBottomLine)).append(this.printEndTag);
    	}
		} 
		// The div is added even when the field is hidden, so the print layout keeps the field's
		// width and height.
		StringBuffer nsb = new StringBuffer();
		nsb.append("<div style=\" width:").append(width).append("px; height:").append(height).append("px; vertical-align:bottom; display:inline;\">");
				nsb.append(sb);
		nsb.append("</div>");
		return nsb;
		
	}

	/**
	 * Parses dateValue with formatName and formats it with printFormat. A null value prints the
	 * current date instead; an empty or unparseable one is printed as stored. A null pattern makes
	 * SimpleDateFormat throw.
	 */
	private String getFormatPrint(String dateValue,String formatName,String printFormat,boolean underline){
		String dateFormat = printFormat;
		SimpleDateFormat sdf = new SimpleDateFormat(formatName);
		java.util.Date date = new java.util.Date();
		try {
			if(dateValue!=null){
				date = sdf.parse(dateValue);
			}
		} catch (ParseException e) {
			e.printStackTrace();
			// This early return skips the underline and the &nbsp; conversion, so the stored text
			// is shown only escaped.
			return escapeAttr(dateValue);
		}
		 
		SimpleDateFormat sdfPrint = new SimpleDateFormat(printFormat);
  	   	dateFormat = sdfPrint.format(date);
  	   	
  	   	// 日期打印时判断是否打印下划线
  	   	if(underline){
  	   		// indexOf finds the first occurrence of each character.
  	   		int yearIndex = dateFormat.indexOf("年");
  	   		int monthIndex = dateFormat.indexOf("月");
  	   		int dayIndex = dateFormat.indexOf("日");
  	   		// 仅当格式中依次含有年、月、日时才加下划线
  	   		if(yearIndex>=0&&monthIndex>yearIndex&&dayIndex>monthIndex){
  	   		// Example: AA年BB月CC日 xx becomes <u>AA</u>年<u>BB</u>月<u>CC</u>日 xx. Text before 年
  	   		// counts as the year, and anything after 日 is kept unchanged.
  	   		String year = dateFormat.substring(0,yearIndex);
  	   		String month = dateFormat.substring(yearIndex+1,monthIndex);
  	   		String day = dateFormat.substring(monthIndex+1,dayIndex);
  	   		String bottom = dateFormat.substring(dayIndex+1);
  	   		dateFormat = "<u>"+year+"</u>年"+"<u>"+month+"</u>月"+"<u>"+day+"</u>日"+""+bottom;
  	   		}
  	   	} 	 
  	   	
  	   	// Spaces become &nbsp; as the last step. The inserted <u> tags contain no spaces, so they
  	   	// are left intact.
  	   	dateFormat = dateFormat.replaceAll(" ", "&nbsp;");
		return dateFormat;
	}
	/**
	 * Unlike getComponentHtml, it runs no default script and writes no formatName attribute; its
	 * attributes come from getAccuratePropertyAttribute.
	 */
	public StringBuffer getAccurateComponentHtml(BoData boData,int index,boolean table,int defId,EvalContext context) {
        BFMSLogger.info("ComponentType【"+this.getClass().getName()+"】,ComponentID【"+this.getId()+"】");
		StringBuffer sb = new StringBuffer();
		sb.append(this.getBlank());
		if(!this.getHiddenAuthorization(defId, context)){
		List list = boData.getAllValuesByFullName(this.kpname);
		if(list!=null&&list.size()>index){
    		PropertyData propertyData = (PropertyData)list.get(index);
	    	 
	    	sb.append(this.tag1).append(this.getKpLabelNull()).append(this.readonly?" readonly='readonly' ":"").append(this.getAccuratePropertyAttribute(propertyData, defId, context)).append(
				this.tag2).append(
							escapeAttr(propertyData.getValue())).append(this.tag3);
    	}else{
    		sb.append(this.tag1).append(this.getKpLabelNull()).append(this.readonly?" readonly='readonly' ":"").append(this.getAccuratePropertyAttribute(null, defId, context)).append(
				this.tag2).append(
							this.tag3);
    	}
		}
		return sb;
	}
	
    /**
     * Escapes one character at a time, so existing entities are escaped again; for example, a<'b
     * becomes a&lt;&#39;b. A null value is returned as null.
     */
    private static String escapeAttr(String value) {
    	if (value == null) {
    		return null;
    	}
    	StringBuffer out = new StringBuffer(value.length());
    	for (int i = 0; i < value.length(); i++) {
    		char c = value.charAt(i);
    		switch (c) {
    		case '&': out.append("&amp;"); break;
    		case '<': out.append("&lt;"); break;
    		case '>': out.append("&gt;"); break;
    		case '"': out.append("&quot;"); break;
    		case '\'': out.append("&#39;"); break;
    		default: out.append(c);
    		}
    	}
    	return out.toString();
    }

    private String transDate(String dateStr,String oriFormat){
    	try {
    		SimpleDateFormat sdf = new SimpleDateFormat(oriFormat); 
    		java.util.Date date = sdf.parse(dateStr);
    		sdf = new SimpleDateFormat(this.printFormat);
    		return sdf.format(date);
		} catch (Exception e) {}
		return "";
	}
    /**
     * Writes name, kptype and iskey only when property data exists, then the shared name, id,
     * style, format and class attributes. A readonly field also gets disabled here, on top of the
     * readonly attribute the callers add. The readonly authorization for defId is appended last.
     */
    protected StringBuffer getAccuratePropertyAttribute(PropertyData propertyData, int defId,
			EvalContext context) {
		StringBuffer sb = new StringBuffer();
		if (propertyData != null) {
			sb.append(" name='").append(propertyData.name).append("' ").append("kptype='"+propertyData.getDataType()).append("'").append(" iskey='").append(propertyData.isIstabkey()).append(
					"'");
		}
		sb.append(this.getKpNameNull()).append(this.getKpIdNull()).append(this.getIdNull()).append(
				this.getAccurateStyle(this.getStyleNull()));
		sb.append(this.readonly?" disabled='disabled' ":" ").append(this.getFormatNull()).append(this.getCssStrNull()).
				append(this.getReadonlyAuthorization(defId, context));
		return sb;
	}
    
	/**
	 * Removes the first width declaration, then the first height declaration from the result of
	 * that removal.
	 */
	private String getPrintStyle(StringBuffer style) {
		if(style==null){
			return "";
		}
		String ret = style.toString();
		String searchStr = null;
		searchStr = StyleUtil.getStylePopertyStr(ret, "width");
		
		ret = ret.replaceFirst(Pattern.quote(searchStr), "");
		searchStr = StyleUtil.getStylePopertyStr(ret, "height");
		ret = ret.replaceFirst(Pattern.quote(searchStr), "");
		return ret;
	}
	/**
	 * Three passes on successive results: the first position declaration becomes
	 * position:relative;, then the first top and the first display declarations are removed.
	 * Unlike the DataGrid version, it keeps table-layout.
	 */
	private String getAccurateStyle(StringBuffer style) {
		if(style==null){
			return "";
		}
		String ret = style.toString();
		String searchStr = null;
		searchStr = StyleUtil.getStylePopertyStr(ret, "position");
		ret = ret.replaceFirst(Pattern.quote(searchStr), "position:relative; ");
		searchStr = StyleUtil.getStylePopertyStr(ret, "top");
		ret = ret.replaceFirst(Pattern.quote(searchStr), "");
		searchStr = StyleUtil.getStylePopertyStr(ret, "display");
		ret = ret.replaceFirst(Pattern.quote(searchStr), "");		
		return ret;
	}

	public String getPrintFormat() {
		return printFormat;
	}

	public void setPrintFormat(String printFormat) {
		this.printFormat = printFormat;
	}

	public boolean isPrintBottomLine() {
		return printBottomLine;
	}

	public void setPrintBottomLine(boolean printBottomLine) {
		this.printBottomLine = printBottomLine;
	}

	public boolean isUsePrintTransfor() {
		return usePrintTransfor;
	}

	public void setUsePrintTransfor(boolean usePrintTransfor) {
		this.usePrintTransfor = usePrintTransfor;
	}
}
