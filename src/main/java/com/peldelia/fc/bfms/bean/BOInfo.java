/*
 * Describes a business object mapped onto a table and turns its ordered field list into meta XML.
 * The IDs, data source, creator, creation time and description are only stored and returned;
 * toBOXML reads just tableName, tableLabel and boFieldInfos, wrapping one elementgroup around the
 * property element that each BOFieldInfo writes, in list order.
 */
package com.peldelia.fc.bfms.bean;

import com.peldelia.fc.common.XMLManager;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class BOInfo {
	private int boID; //BO的ID
	
	private int erID;
	private String dataSourceName; //数据源的name
	private int packID;
	
	private String boName;
	private String boDispName;
	private String description;
	private Timestamp createTime;
	private String creator;
	
	private String tableName;
	private String tableLabel;
	/**
	 * Starts as an empty list; every entry must be a BOFieldInfo or toBOXML fails on the cast.
	 */
	private List boFieldInfos;
	
	public BOInfo(){
		boFieldInfos = new ArrayList();
	}
	
	/**
	 * Produces meta, then an elementgroup named by the escaped tableName and tableLabel, then each
	 * field's property element with tableName passed in for its erField; an empty list yields an
	 * elementgroup with no children.
	 */
	public String toBOXML(){
		StringBuffer str  =new StringBuffer("");
		str.append("<meta>");
		str.append("<elementgroup ");
		//<elementgroup name="PurchaseOrder" label="采购订单">
		str.append("name=\"").append(XMLManager.escapeAttribute(tableName)).append("\" ");
		str.append("label=\"").append(XMLManager.escapeAttribute(tableLabel)).append("\">");
		for(int i = 0;i < boFieldInfos.size();i++){
			BOFieldInfo curBOFieldInfo = (BOFieldInfo)boFieldInfos.get(i);
			str.append(curBOFieldInfo.toStringBuffer(tableName));
		}
		str.append("</elementgroup>");
		str.append("</meta>");
				
		return str.toString();
	}
	public int getBoID() {
		return boID;
	}
	public int getErID() {
		return erID;
	}
	public String getDataSourceName() {
		return dataSourceName;
	}
	public int getPackID() {
		return packID;
	}
	public String getBoName() {
		return boName;
	}
	public String getBoDispName() {
		return boDispName;
	}

	public String getTableName() {
		return tableName;
	}
	public String getTableLabel() {
		return tableLabel;
	}
	/**
	 * Returns the held list itself, so entries a caller adds to it appear in the next toBOXML
	 * output.
	 */
	public List getBoFieldInfos() {
		return boFieldInfos;
	}
	public void setBoID(int boID) {
		this.boID = boID;
	}
	public void setErID(int erID) {
		this.erID = erID;
	}
	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}
	public void setPackID(int packID) {
		this.packID = packID;
	}
	public void setBoName(String boName) {
		this.boName = boName;
	}
	public void setBoDispName(String boDispName) {
		this.boDispName = boDispName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public void setTableLabel(String tableLabel) {
		this.tableLabel = tableLabel;
	}
	public void setBoFieldInfos(List boFieldInfos) {
		this.boFieldInfos = boFieldInfos;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public Timestamp getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}
	public String getCreator() {
		return creator;
	}
	public void setCreator(String creator) {
		this.creator = creator;
	}
	

}
