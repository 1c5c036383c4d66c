/*
 * Describes one column of an ER entity (name, label, numeric data type, key and nullable flags,
 * maximum length) and writes it in three forms: a field element for the entity XML, and a column
 * clause for an Oracle or a SQL Server CREATE TABLE statement. ERInfo calls these writers once per
 * column in list order and joins the results itself, so each method returns a single fragment with
 * no separator.
 */
package com.peldelia.fc.bfms.bean;

import com.kp.formdata.DataType;
import com.peldelia.fc.common.XMLManager;
public class ERFieldInfo {
	private String fieldName;
	private String fieldDispName;
	/**
	 * Used as the declared length in the SQL column types and echoed as the maxLength attribute.
	 */
	private int maxLength;
	/**
	 * True means the column accepts nulls: the SQL writers add not null only when it is false, and
	 * the XML writes it as nullable.
	 */
	private boolean isNull;
	private boolean isKey;
	private int fieldType;
	
	public ERFieldInfo(){
		super();
	}
	
	public ERFieldInfo(String fieldName,String fieldDispName,int fieldType,boolean isKey,boolean isNull,int maxLength){
		setFieldName(fieldName);
		setFieldDispName(fieldDispName);
		setFieldType(fieldType);
		setKey(isKey);
		setNull(isNull);
		setMaxLength(maxLength);
	}
	
	/**
	 * Writes a self-closing field element in which only the label is escaped; isBoProp and
	 * editable are always false and keyCreator is the literal text null. For fieldName orderID
	 * with isKey true, isNull false and maxLength 400 the element carries name="orderID"
	 * nullable="false" isKey="true" maxLength="400".
	 */
	public StringBuffer toStringBuffer(){
		String colType = "";
		switch (fieldType)
		{
			case DataType.DATATYPE_STRING:
				colType = "varchar";
			case DataType.DATATYPE_INTEGER:
			case DataType.DATATYPE_BOOLEAN:
			case DataType.DATATYPE_DOUBLE:
				colType = "number";
			case DataType.DATATYPE_DATE:
			case DataType.DATATYPE_TIME:
			case DataType.DATATYPE_DATETIME:
				colType = "Date";
			case DataType.DATATYPE_CLOB:
				colType = "clob";
			case DataType.DATATYPE_BLOB:
				colType = "blob";
				break;
			default:
				break;
		}
		colType="varchar";
		StringBuffer str = new StringBuffer("");
		//<field name="orderID" label="采购单编号" dataType="12" colType="varchar" nullable="false" isKey="true" isBoProp="false" editable="false" maxLength="400" keyCreator="system"/>
		str.append("<field ");
		str.append("name=\"").append(fieldName).append("\" ");
		str.append("label=\"").append(XMLManager.escapeAttribute(fieldDispName)).append("\" ");
		
		str.append("dataType=\"").append(fieldType).append("\" ");
		str.append("colType=\"").append(colType).append("\" ");
		
		str.append("nullable=\"").append(isNull()).append("\" ");
		str.append("isKey=\"").append(isKey()).append("\" ");
		str.append("isBoProp=\"").append("false").append("\" ");
		str.append("editable=\"").append("false").append("\" ");
		str.append("maxLength=\"").append(maxLength).append("\" ");
		str.append("keyCreator=\"").append("null").append("\"/>");
		
		return str;
	}
	/**
	 * Returns a column clause of name, type with maxLength in parentheses, and not null when
	 * isNull is false; for orderID, maxLength 400 and isNull false the text is orderID
	 * varchar2(400) not null.
	 */
	public StringBuffer toOracleSQLStringBuffer(){
		String oracleDataType="";
		switch (fieldType)
		{
			case DataType.DATATYPE_STRING:
				oracleDataType = "varchar2";
			case DataType.DATATYPE_INTEGER:
			case DataType.DATATYPE_BOOLEAN:
			case DataType.DATATYPE_DOUBLE:
				oracleDataType = "number";
			case DataType.DATATYPE_DATE:
			case DataType.DATATYPE_TIME:
			case DataType.DATATYPE_DATETIME:
				oracleDataType = "Date";
			case DataType.DATATYPE_CLOB:
				oracleDataType = "clob";
			case DataType.DATATYPE_BLOB:
				oracleDataType = "blob";
				break;
			default:
				break;
		}
		oracleDataType="varchar2";
		StringBuffer str = new StringBuffer("");
		str.append(fieldName).append(' ');
		if("varchar2".equals(oracleDataType)){
			str.append(oracleDataType).append("(").append(maxLength).append(")");
		}else{
			str.append(oracleDataType);
		}
		if(!isNull){
			str.append(' ').append("not null");
		}
		return str;
	}
	/**
	 * Same shape as the Oracle clause but with varchar, so orderID with maxLength 50 and isNull
	 * true gives orderID varchar(50) with no null constraint.
	 */
	public StringBuffer toSQLSERVERSQLStringBuffer(){
		String sqlServerDataType="";
		switch (fieldType)
		{
			case DataType.DATATYPE_STRING:
				sqlServerDataType = "varchar";
			case DataType.DATATYPE_INTEGER:
			case DataType.DATATYPE_BOOLEAN:
			case DataType.DATATYPE_DOUBLE:
				sqlServerDataType = "numeric";
			case DataType.DATATYPE_DATE:
			case DataType.DATATYPE_TIME:
			case DataType.DATATYPE_DATETIME:
				sqlServerDataType = "DATETIME";
			case DataType.DATATYPE_CLOB:
				sqlServerDataType = "text";
			case DataType.DATATYPE_BLOB:
				sqlServerDataType = "image";
				break;
			default:
				break;
		}
		sqlServerDataType="varchar";
		StringBuffer str = new StringBuffer("");
		str.append(fieldName).append(' ');
		if("varchar".equals(sqlServerDataType)){
			str.append(sqlServerDataType).append("(").append(maxLength).append(")");
		}else{
			str.append(sqlServerDataType);
		}
		if(!isNull){
			str.append(' ').append("not null");
		}
		return str;
	}
	public String getFieldName() {
		return fieldName;
	}
	public String getFieldDispName() {
		return fieldDispName;
	}
	public int getMaxLength() {
		return maxLength;
	}
	public boolean isNull() {
		return isNull;
	}
	public boolean isKey() {
		return isKey;
	}
	public int getFieldType() {
		return fieldType;
	}
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	public void setFieldDispName(String fieldDispName) {
		this.fieldDispName = fieldDispName;
	}
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
	public void setNull(boolean isNull) {
		this.isNull = isNull;
	}
	public void setKey(boolean isKey) {
		this.isKey = isKey;
	}
	public void setFieldType(int fieldType) {
		this.fieldType = fieldType;
	}
}
