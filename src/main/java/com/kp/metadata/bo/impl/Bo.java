/*
 * Concrete business-object metadata built on ElementGroup. Only the stored-definition properties
 * (boDefId, boDefName, boChName, description, boXml, dbBoXml, createTime, creator, nameSpaceId)
 * and its own label keep values; each IContentItem getter and the remaining IBo methods shown here
 * return null or 0, or do nothing. The IBo field methods such as addField and getFieldAt never
 * touch the inherited elements list, so getFieldCount stays 0 even after addBoElement has filled
 * it.
 */
package com.kp.metadata.bo.impl;

import com.kp.metadata.IContentItem;
import com.kp.metadata.NameSpace;
import com.kp.metadata.bo.IBo;
import com.kp.metadata.bo.IProperty;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;

/**
 * <p>Title: Bo  </p>
 * <p>Description: Bo是BoMata的类型</p>
 */  

public class Bo extends ElementGroup implements IBo, IContentItem{
	/**
	 * Hides the label field inherited through ElementGroup, so getLabel and setLabel below read
	 * and write only this copy.
	 */
	private String label;  
	
	private int boDefId;
	private String boDefName;
	private String boChName;
	private String description;
	private String  boXml;
	private String dbBoXml;
	private Date createTime;
	private String creator;
	private int nameSpaceId;
	
	/**
	 * Every IContentItem getter returns null here, as do getCreateTS and getLastModifyTS from IBo.
	 */
	public String getAuthor() {
		return null;
	}

	public Timestamp getCreateTs() {
		return null;
	}

	public Timestamp getLastModifyTs() {
		return null;
	}

	public String getVersion() {
		return null;
	}

	public String getBoChName() {
		return boChName;
	}

	public void setBoChName(String boChName) {
		this.boChName = boChName;
	}

	public int getBoDefId() {
		return boDefId;
	}

	public void setBoDefId(int boDefId) {
		this.boDefId = boDefId;
	}

	public String getBoDefName() {
		return boDefName;
	}

	public void setBoDefName(String boDefName) {
		this.boDefName = boDefName;
	}

	public String getBoXml() {
		return boXml;
	}

	public void setBoXml(String boXml) {
		this.boXml = boXml;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getNameSpaceId() {
		return nameSpaceId;
	}

	public void setNameSpaceId(int nameSpaceName) {
		this.nameSpaceId = nameSpaceName;
	}

	public void addField(IProperty fm) {
		
	}

	public void addFieldAt(IProperty fm, int index) {
		
	}

	public String getContent() {
		return null;
	}

	public Timestamp getCreateTS() {
		return null;
	}

	public IProperty getFieldAt(int index) {
		return null;
	}

	public int getFieldCount() {
		return 0;
	}

	public IProperty getFieldMetaByName(String fieldName) {
		return null;
	}

	public String getId() {
		return null;
	}

	public List getKeyFields() {
		return null;
	}

	/**
	 * Unlike getLabel, this always returns null, and setLable stores nothing.
	 */
	public String getLable() {
		return null;
	}

	public Timestamp getLastModifyTS() {
		return null;
	}

	public NameSpace getNameSpace() {
		return null;
	}

	public String getUri() {
		return null;
	}

	public void removeFieldAt(int index) {
		
	}

	public void setContent(String content) {
		
	}

	public void setCreateTS(Timestamp createTS) {
		
	}

	public void setId(String id) {
		
	}

	public void setLable(String lable) {
		
	}

	public void setLastModifyTS(Timestamp lastModifyTS) {
		
	}

	public void setNameSpace(NameSpace nameSpace) {
		
	}

	public void setVersion(String version) {
		
	}

	/**
	 * dbBoXml is held apart from boXml; each has its own setter and neither is derived from the
	 * other.
	 */
	public String getDbBoXml() {
		return dbBoXml;
	}

	public void setDbBoXml(String dbBoXml) {
		this.dbBoXml = dbBoXml;
	}
	
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
}
