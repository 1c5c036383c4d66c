/*
 * Describes one business-object field: its int data type, default value, formula, entity, field,
 * table and full names, a key flag and formatting settings, mostly as public fields that callers
 * read directly. getDataType returns the type as decimal text, while getDataType_Int returns the
 * raw number.
 */
package com.kp.metadata.bo.impl;

public class Property extends BoElement{
	
	public int dataType;
	public Object defaultValue;
	public String formula;
	public String entityName;
	public String fieldName;          // 字段名
	public String fullName;
	
	public String tableName;
	private String keyCreator = null;
	
	/**
	 * Starts true, while format and iskey start false.
	 */
	public boolean matchWithErField = true;
	//格式化用
	public boolean format = false ;
	public String format_reflector = null;
	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	/*描述字段，字段标签的表述：
		比如“身份证”这个词标签会设置成"userinfo.card"，
		而在展现时需要显示中文名称，100个页面中都有身份证，那么就需要100个翻译，
		这时牵扯到翻译的维护问题，那么如果标签名称没有变，当中文发生变化时只需要更新一个页面的
		翻译就可以了，所以就产生了这个全局应用的中文名称
	*/
	private String fullLabel;	
	public boolean iskey = false;
	public String formatType;
	public String format_name;
	
	/**
	 * The no-argument constructor below leaves name, label and dataType at their defaults.
	 */
	public Property(String name,String label, int dataType){
		this.name = name;
		this.label = label;
		this.dataType = dataType;
	}
	
	public Property(){	
		
	}
	
	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	
	// 格式化相关设置
	public boolean isFormat() {
		return format;
	}

	public void setFormat(boolean format) {
		this.format = format;
	}
	//格式化用
	public String getFormat_reflector() {
		return format_reflector;
	}

	public void setFormat_reflector(String format_reflector) {
		this.format_reflector = format_reflector;
	}
	
	public String getFullLabel() {
		return fullLabel;
	}

	public void setFullLabel(String fullLabel) {
		this.fullLabel = fullLabel;
	}
	
	/**
	 * A dataType of 12 yields "12"; File overrides this to return null.
	 */
	public String getDataType() {
		return String.valueOf(dataType);
	}
	
	public int getDataType_Int() {
		return this.dataType;
	}

	public String getKeyCreator() {
		return keyCreator;
	}

	public void setKeyCreator(String keyCreator) {
		this.keyCreator = keyCreator;
	}
	
}
