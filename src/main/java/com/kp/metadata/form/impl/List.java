/*
 * Renders a multi-select list form component as a select element with the multiple attribute. Its
 * options come either from manual dicItems or from a dictionary fetched through DataServiceCall by
 * kpdbtypeID and kpdbtype. printHtml and printerHtml emit markup using design-time selections.
 * getComponentHtml and getAccurateComponentHtml look up the row's bound value by kpname and select
 * options matching it, falling back to design-time selections when the row is missing. The
 * accurate form differs only in its attribute builder, which rewrites the style for relative
 * positioning.
 */
package com.kp.metadata.form.impl;

import java.util.regex.Pattern;

import com.kp.formdata.bo.IBoData;
import com.kp.formdata.bo.impl.BoData;
import com.kp.formdata.bo.impl.PropertyData;
import com.kp.metadata.form.DataProvider;
import com.kp.metadata.form.IList;
import com.peldelia.bfs.engine.util.StyleUtil;
import com.peldelia.fc.bfms.call.DataServiceCall;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.rule.xrule.EvalContext;

public class List extends FormComponent implements IList {
	
	/**
	 * Created with each instance; getDataProvider returns this same object.
	 */
	private DataProvider dataProvider = new DataProvider();//数据提供者
	
	/**
	 * @return Returns the dataProvider.
	 */
	public DataProvider getDataProvider() {
		return dataProvider;
	}
	
	/**
	 * 封装Html
	 */
	public String printHtml() {
		StringBuffer html = new StringBuffer();
		html.append("\t<select multiple='true' ");
		html.append(" kpid='"+this.kpid+"' ");
		if(this.name != null  && !this.name.equals("null")){
			html.append(" name='"+this.name+"' ");
		}

		if(this.kpname != null && !this.kpname.equals("null") && !this.kpname.trim().equals("")){
			html.append(" kpName=\"").append(this.kpname).append("\" ");
		}
		
		if(this.style != null ){
			html.append(" style=\""+this.style+"\" ");
		}

		html.append(">");
		
		if(this.dicItems != null && !this.dicItems.equals("")){
			html.append(this.getOptions());
		}else if(this.kpdbtype != null && !this.kpdbtype.equals("")){
			html.append(this.getDbOptions());
		}
		html.append("</select>\n");
		return html.toString();
	}
	
	/**
	 * Unlike printHtml, the name is written even when it is the literal "null", and no kpName
	 * attribute is emitted.
	 */
	public String printerHtml(IBoData boData, int rowIndex) {
		StringBuffer html = new StringBuffer();
		html.append("\t<select multiple='true' ");
		html.append(" kpid='"+this.kpid+"' ");
		if(this.name != null ){
			html.append(" name='"+this.name+"' ");
		}
		if(this.style != null ){
			html.append(" style=\""+this.style+"\" ");
		}
		html.append(">");
		
		//把拖拽进去的字典项输出到拖拽域
		if(this.dicItems!=null && !this.dicItems.equals("")){
			html.append(this.getOptions());
		}else if(this.kpdbtype!=null && !this.kpdbtype.equals("")){
			html.append(this.getDbOptions() );
		}
		
		html.append("</select>\n");
		return html.toString();
	}

	/**
	 * 封装Html的Option部分 
	 * @return String 
	 */
	private String getOptions() {
		StringBuffer bf = new StringBuffer();
		String[] options = this.dicItems.split(";");
		int itemCount = options.length;
		for(int i=0;i<itemCount;i++){
			bf.append("<option ");
			String[] values = options[i].split(",");
			if (values.length==3) {
				bf.append("value=\"").append(values[0]).append("\"");
				if ("1".equals(values[2])) {
					bf.append(" selected");
				}
				bf.append(">").append(values[1]).append("</option>");
			}
		}
		return bf.toString();
	}
	
	/**
	 * 封装Html的Option部分(数据库字典)
	 * @return String 
	 */
	private String getDbOptions() {
        StringBuffer bf = new StringBuffer();
        java.util.List list = DataServiceCall.callGetDicDataByType(this.kpdbtypeID,kpdbtype, null);
        if(list!=null){
        	int size = list.size();
        	String str = this.kpdbname+":"+this.kpdbvalue;
        	for(int i=0;i<size;i++){
        		String temp =  (String)list.get(i);
            	String[] array = temp.split(":");
            	bf.append("<option ");
            	
            	if(str.equals(temp)){
            		bf.append(" selected ");
            	}
            	bf.append("value='").append(array[1]).append("'>").append(array[0]).append("</option>");
        	}
    	}
        return bf.toString();
    }
	
	/**
	 * Static tag fragments shared by every instance; tag1 stays open so attributes can be
	 * appended.
	 */
	private static String tag1 = "<select ctrl='list' multiple='true' ";
	private static String tag2 = " >";
	private static String tag3 = "</select>\n";

	/**
	 * The row's value drives selection when the row exists. Otherwise manual items use their
	 * design-time flags and the dictionary uses kpdbvalue.
	 */
	public StringBuffer getComponentHtml(BoData boData, int rowIndex,boolean editable,int fdfId,EvalContext evalContext,String contextPath) {
		BFMSLogger.info("ComponentType【"+this.getClass().getName()+"】,ComponentID【"+this.getId()+"】");
		StringBuffer sb = new StringBuffer();
		sb.append(this.getBlank());
		if (getHiddenAuthorization(fdfId,evalContext)) {
			return sb;
		}
		java.util.List list = boData.getAllValuesByFullName(kpname);
		if(list!=null && list.size()>(rowIndex)){
			PropertyData curPropertyData = (PropertyData)list.get(rowIndex);
			sb.append(tag1).append(this.getKpLabelNull()).append(this.getPropertyAttribute(curPropertyData,fdfId,evalContext)).append(tag2);
			if(this.dicItems != null && !this.dicItems.equals("")) {
				// With a row, manual options are selected by comparing the row value with each
				// item's first part, and the third-part flag is ignored.
				sb.append(this.getManualOptions(curPropertyData.getValue()));
			}else{
				sb.append(this.getDictionaryOptions(curPropertyData));
			}
			sb.append(tag3);
		}else{
			sb.append(tag1).append(this.getKpLabelNull()).append(this.getPropertyAttribute(null,fdfId,evalContext)).append(tag2);
			if(this.dicItems != null && !this.dicItems.equals("")) {
				sb.append(this.getOptions());
			}else{
				sb.append(this.getDictionaryOptions(null));
			}
			sb.append(tag3);
		}
		return sb;
	}
	/**
	 * 用于打印时封装Html的Option部分
	 * @param str
	 * @return String
	 */
	private String getManualOptions(String str) {
		StringBuffer bf = new StringBuffer();
		String[] options = this.dicItems.split(";");
		int itemCount = options.length;
		for(int i=0;i<itemCount;i++){
			bf.append("<option ");
			String[] values = options[i].split(",");
			if (values.length==3) {
				bf.append("value=\"").append(values[0]).append("\"");
				if (str.equals(values[0])) {
					bf.append(" selected");
				}
				bf.append(">").append(values[1]).append("</option>");
			}
		}
		return bf.toString();
	}
	/**
	 * 用于打印时封装数据库字典Html的Option部分
	 * @param propertyData
	 * @return String
	 */
	private String getDictionaryOptions(PropertyData propertyData) {
		
		StringBuffer bf = new StringBuffer();
		java.util.List list = DataServiceCall.callGetDicDataByType(this.kpdbtypeID, kpdbtype, null);
		String defaultDic;
    	if(propertyData!=null) {
    		 defaultDic = propertyData.getValue();
    	}else  {
    		defaultDic = this.kpdbvalue;
    	}
        if( list != null){
        	int size = list.size();
        	for(int i=0;i<size;i++){
        		String temp =  (String)list.get(i);
            	String[] array = temp.split(":");
            	bf.append("<option ");
            	
            	if(array[1].equals(defaultDic)){
            		bf.append(" selected ");
            	}
            	bf.append("value='").append(array[1]).append("'>").append(array[0]).append("</option>");
        	}
    	}
        return bf.toString();
	}
	
	/**
	 * Same as getComponentHtml except that attributes come from getAccuratePropertyAttribute.
	 */
	public StringBuffer getAccurateComponentHtml(BoData boData, int rowIndex,boolean editable,int fdfId,EvalContext evalContext){
		BFMSLogger.info("ComponentType【"+this.getClass().getName()+"】,ComponentID【"+this.getId()+"】");
		StringBuffer sb = new StringBuffer();
		sb.append(this.getBlank());
		if (getHiddenAuthorization(fdfId,evalContext)) {
			return sb;
		}
		java.util.List list = boData.getAllValuesByFullName(kpname);
		if(list!=null && list.size()>(rowIndex)){
			PropertyData curPropertyData = (PropertyData)list.get(rowIndex);
			sb.append(tag1).append(this.getKpLabelNull()).append(this.getAccuratePropertyAttribute(curPropertyData,fdfId,evalContext)).append(tag2);
			if(this.dicItems != null && !this.dicItems.equals("")) {
				sb.append(this.getManualOptions(curPropertyData.getValue()));
			}else{
				sb.append(this.getDictionaryOptions(curPropertyData));
			}
			sb.append(tag3);
		}else{
			sb.append(tag1).append(this.getKpLabelNull()).append(this.getAccuratePropertyAttribute(null,fdfId,evalContext)).append(tag2);
			if(this.dicItems != null && !this.dicItems.equals("")) {
				sb.append(this.getOptions());
			}else{
				sb.append(this.getDictionaryOptions(null));
			}
			sb.append(tag3);
		}
		return sb;
	}
	/**
	 * Adds name, kptype and iskey only when row data exists, then the kpName, kpId and id
	 * attributes, the rewritten style, format, CSS class and readonly authorization.
	 */
	protected StringBuffer getAccuratePropertyAttribute(PropertyData propertyData,int fdfId,EvalContext evalContext) {
	    StringBuffer sb = new StringBuffer();
	    if(propertyData!=null){
        sb.append(" name='").append(propertyData.name).append("' ").
	           append("kptype='"+propertyData.getDataType()).append("'").
	                append(" iskey='").append(propertyData.isIstabkey()).append("'");
	    }
	    sb.append(this.getKpNameNull()).append(this.getKpIdNull()).append(this.getIdNull());
	    sb.append(this.getAccurateStyle(this.getStyleNull()));
	    // A readonly component is rendered with a disabled attribute.
	    sb.append(this.readonly ? " disabled='disabled' "  : " ").append(this.getFormatNull()).append(this.getCssStrNull()).append(this.getReadonlyAuthorization(fdfId,evalContext));
	    return sb;
	}
	/**
	 * Changes the position to relative and removes top and display. Unlike the label version,
	 * width and height are kept.
	 */
	private String getAccurateStyle(StringBuffer style) {
        if(style == null) return "";
        String styleStr = style.toString();
        
        String stylePropertyStr = null;
        stylePropertyStr = StyleUtil.getStylePopertyStr(styleStr, "position");
        styleStr = styleStr.replaceFirst(Pattern.quote(stylePropertyStr),"position:relative; ");
        
        stylePropertyStr = StyleUtil.getStylePopertyStr(styleStr, "top");
        styleStr = styleStr.replaceFirst(Pattern.quote(stylePropertyStr),"");
        
        stylePropertyStr = StyleUtil.getStylePopertyStr(styleStr, "display");
        styleStr = styleStr.replaceFirst(Pattern.quote(stylePropertyStr),"");
        return styleStr;
    }
}
