/*
 * Holds one business-object property (name, label, numeric data type, format settings and a
 * virtual flag) and renders it as a single property XML element. The eight-argument constructor
 * fills every field through the setters, and toStringBuffer is the only place the values become
 * markup; BOInfo calls it once per field while building its meta XML.
 */
package com.peldelia.fc.bfms.bean;

import com.peldelia.fc.common.XMLManager;
public class BOFieldInfo {
	private String fieldName;
	private String fieldDispName;
	private boolean isVirtual;
	private int fieldType;
	private boolean format;
	private String formatType;
	private String format_name;
	private String format_reflector;
	
	public BOFieldInfo(){
		super();
	}
	
	/**
	 * Arguments are positional and ordered differently from the fields: fieldType comes third, the
	 * three format strings follow the format flag, and isVirtual is last, so swapping two string
	 * arguments still compiles but puts values in the wrong attributes.
	 */
	public BOFieldInfo(String fieldName,String fieldDispName,int fieldType,boolean format,String formatType,String format_name,String format_reflector,boolean isVirtual){
		setFieldName(fieldName);
		setFieldDispName(fieldDispName);
		setFieldType(fieldType);
		setFormat(format);
		setFormatType(formatType);
		setFormat_name(format_name);
		setFormat_reflector(format_reflector);
		setVirtual(isVirtual);
	}
	
	/**
	 * Builds one self-closing property element; string values pass through
	 * XMLManager.escapeAttribute while dataType, format and isvirtual are printed directly as an
	 * int and booleans. erField joins the given table name and the field name with a slash, so
	 * tableName PurchaseOrder and fieldName orderID give erField="PurchaseOrder/orderID".
	 */
	public StringBuffer toStringBuffer(String tableName){
		StringBuffer str = new StringBuffer("");
		//<property name="orderID" label="采购单编号" dataType="10" editable="true" erField="PurchaseOrder/orderID"/>
		str.append("<property ");
		str.append("name=\"").append(XMLManager.escapeAttribute(fieldName)).append("\" ");
		str.append("label=\"").append(XMLManager.escapeAttribute(fieldDispName)).append("\" ");
		str.append("dataType=\"").append(fieldType).append("\" ");
	
		str.append("erField=\"").append(XMLManager.escapeAttribute(tableName+"/"+fieldName)).append("\" ");
		str.append("format=\"").append(format).append("\" ");
		str.append("formatType=\"").append(XMLManager.escapeAttribute(formatType)).append("\" ");
		str.append("format_name=\"").append(XMLManager.escapeAttribute(format_name)).append("\" ");
		str.append("format_reflector=\"").append(XMLManager.escapeAttribute(format_reflector)).append("\" ");
		str.append("isvirtual=\"").append(isVirtual).append("\"/>");
		
		return str;
	}
	
	public String getFieldName() {
		return fieldName;
	}
	public String getFieldDispName() {
		return fieldDispName;
	}
	public boolean isVirtual() {
		return isVirtual;
	}
	public int getFieldType() {
		return fieldType;
	}
	public boolean getFormat(){
		return format;
	}
	public String getFormatType(){
		return formatType;
	}
	public String getFormat_name(){
		return format_name;
	}
	public String getFormat_reflector(){
		return format_reflector;
	}
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	public void setFieldDispName(String fieldDispName) {
		this.fieldDispName = fieldDispName;
	}
	public void setVirtual(boolean isVirtual) {
		this.isVirtual = isVirtual;
	}
	public void setFieldType(int fieldType) {
		this.fieldType = fieldType;
	}
	public void setFormat(boolean format){
		this.format=format;
	}
	public void setFormatType(String formatType){
		this.formatType=formatType;
	}
	public void setFormat_name(String format_name){
		this.format_name=format_name;
	}
	public void setFormat_reflector(String format_reflector){
		this.format_reflector=format_reflector;
	}
}
