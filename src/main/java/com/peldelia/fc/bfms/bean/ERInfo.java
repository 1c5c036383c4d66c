/*
 * Holds an ER entity bound to one table together with its ordered ERFieldInfo columns and an
 * optional filter, and renders them either as the dbbo XML that describes the entity or as a
 * CREATE TABLE statement for Oracle or SQL Server. Both SQL builders follow one pattern: column
 * clauses joined by commas in list order, then a PRIMARY KEY clause from getPrimeryKeys when any
 * column is marked as a key. The remaining fields are stored and returned without appearing in any
 * output.
 */
package com.peldelia.fc.bfms.bean;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class ERInfo {
	private int erID;
	private String dataSourceName;
	private String erName;
	private String erDispName;
	private String tableName;
	private String description;
	private Timestamp createTime;
	private String creator;
	private String nameSpaceId;
	/**
	 * Starts empty; entries must be ERFieldInfo, since every builder casts them.
	 */
	private List fieldInfos;
	/**
	 * Null produces an empty filter element; any other text is placed inside the filter element as
	 * given.
	 */
	private String filter;
	
	public ERInfo(){
		fieldInfos = new ArrayList();
	}
	
	/**
	 * Emits one entity whose name, label and tablename all take tableName, with fixed width,
	 * height, x, y and isTop values, then one field element per column and the filter, closed by
	 * an empty maps element.
	 */
	public String toDBBOXML(){
		StringBuffer str = new StringBuffer("");
		//<dbbo><ermodel><entity name="PurchaseOrder" label="采购订单" tablename="PurchaseOrder" width="150" height="200" x="62" y="47" isTop="true"> 
		
		str.append("<dbbo>");
		str.append("<ermodel>");
		str.append("<entity ");
		str.append("name=\"").append(tableName).append("\" ");
		str.append("label=\"").append(tableName).append("\" ");
		str.append("tablename=\"").append(tableName).append("\" ");
		str.append("width=\"").append(150).append("\" ");
		str.append("height=\"").append(200).append("\" ");
		str.append("x=\"").append(62).append("\" ");
		str.append("y=\"").append(47).append("\" ");
		str.append("isTop=\"").append("true").append("\">");
		
		for(int i = 0;i < fieldInfos.size();i++){
			ERFieldInfo curERFieldInfo = (ERFieldInfo)fieldInfos.get(i);
			str.append(curERFieldInfo.toStringBuffer());
		}
		
//		<filter>v.ID = v.ADDRESSVENDOR</filter>
		if(filter==null) str.append("<filter/>");
		else str.append("<filter>").append(filter).append("</filter>");
		
		str.append("</entity>");
		str.append("</ermodel>");
		str.append("<maps/>");
		str.append("</dbbo>");
		
		return str.toString();
	}
	public int getErID() {
		return erID;
	}
	public String getDataSourceName() {
		return dataSourceName;
	}
	public String getErName() {
		return erName;
	}
	public String getErDispName() {
		return erDispName;
	}
	public String getTableName() {
		return tableName;
	}
	public List getFieldInfos() {
		return fieldInfos;
	}
	public String getFilter() {
		return filter;
	}
	public void setErID(int erID) {
		this.erID = erID;
	}
	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}
	public void setErName(String erName) {
		this.erName = erName;
	}
	public void setErDispName(String erDispName) {
		this.erDispName = erDispName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public void setFieldInfos(List fieldInfos) {
		this.fieldInfos = fieldInfos;
	}
	public void setFilter(String filter) {
		this.filter = filter;
	}
	
	public String getDescription() {
		return description;
	}
	public Timestamp getCreateTime() {
		return createTime;
	}
	public String getCreator() {
		return creator;
	}
	public String getNameSpaceId() {
		return nameSpaceId;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}
	public void setCreator(String creator) {
		this.creator = creator;
	}
	public void setNameSpaceId(String nameSpaceId) {
		this.nameSpaceId = nameSpaceId;
	}
	
	/**
	 * For table T with key column id (maxLength 10, not nullable) and column name (maxLength 40,
	 * nullable) this builds CREATE TABLE T(id varchar2(10) not null,name varchar2(40),PRIMARY
	 * KEY(id)); with no columns it gives CREATE TABLE T().
	 */
	public String getCreateOracleTableSQL(){
		List fieldInfos = getFieldInfos();
		StringBuffer sqlBuf = new StringBuffer("");
		sqlBuf.append("CREATE TABLE ").append(getTableName());
		sqlBuf.append('(');
		for(int i=0;i<fieldInfos.size();i++){
			ERFieldInfo curERFieldInfo=(ERFieldInfo)fieldInfos.get(i);
			if(i==fieldInfos.size()-1){
				sqlBuf.append(curERFieldInfo.toOracleSQLStringBuffer());
			}else{
				sqlBuf.append(curERFieldInfo.toOracleSQLStringBuffer()).append(',');
			}
		}
		String pKeys = getPrimeryKeys();
		if(pKeys!=null){
			sqlBuf.append(',');
			sqlBuf.append("PRIMARY KEY(").append(pKeys).append(')');
		}
		sqlBuf.append(')');
		return sqlBuf.toString();
	}
	
	/**
	 * Collects the names of key columns in list order and joins them with commas, so keys id and
	 * code give id,code; returns null, not an empty string, when no column is a key, which is how
	 * the SQL builders decide to leave out the PRIMARY KEY clause.
	 */
	public String getPrimeryKeys(){
		List al = new ArrayList();
		for(int i = 0;i < fieldInfos.size();i++){
			ERFieldInfo curERFieldInfo = (ERFieldInfo)fieldInfos.get(i);
			if(curERFieldInfo.isKey()){
				al.add(curERFieldInfo);
			}
		}		
		int alLength = al.size();
		if(alLength==0) return null;
		String pKeys="";
		for(int i=0;i<alLength;i++){
			ERFieldInfo curERFieldInfo = (ERFieldInfo)al.get(i);
			if(i==alLength-1){
				pKeys=pKeys+curERFieldInfo.getFieldName();
			}else{
				pKeys=pKeys+curERFieldInfo.getFieldName()+",";
			}
		}
		return pKeys;
	}
	
	/**
	 * Mirrors the Oracle builder but takes each clause from toSQLSERVERSQLStringBuffer, so the
	 * same table yields varchar where Oracle gets varchar2.
	 */
	public String getCreateSQLSERVER2000TableSQL(){
		List fieldInfos = getFieldInfos();
		StringBuffer sqlBuf = new StringBuffer("");
		sqlBuf.append("CREATE TABLE ").append(getTableName());
		sqlBuf.append('(');
		for(int i=0;i<fieldInfos.size();i++){
			ERFieldInfo curERFieldInfo=(ERFieldInfo)fieldInfos.get(i);
			if(i==fieldInfos.size()-1){
				sqlBuf.append(curERFieldInfo.toSQLSERVERSQLStringBuffer());
			}else{
				sqlBuf.append(curERFieldInfo.toSQLSERVERSQLStringBuffer()).append(',');
			}
		}
		String pKeys = getPrimeryKeys();
		if(pKeys!=null){
			sqlBuf.append(',');
			sqlBuf.append("PRIMARY KEY(").append(pKeys).append(')');
		}
		sqlBuf.append(')');
		return sqlBuf.toString();
	}
}
