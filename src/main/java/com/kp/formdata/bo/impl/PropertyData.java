/*
 * Leaf node of the form data tree: a string value plus metadata describing where it is stored.
 * setPro copies type, path, names, format settings and the table-key flag from a Property
 * definition, and setIsshubiaofield(DbBo) copies field attributes from the matching entity in the
 * ER model. The full path is stored as given, not derived from parents as in ElementGroupData, and
 * it is the key that BoData uses to group properties.
 */
package com.kp.formdata.bo.impl;

import com.kp.formdata.bo.IPropertyData;
import com.kp.metadata.bo.impl.Property;
import com.kp.metadata.dbbo.DbBo;
import com.kp.metadata.er.impl.ERModel;
import com.kp.metadata.er.impl.Entity;
import com.kp.metadata.er.impl.Field;

public class PropertyData extends ElementData implements IPropertyData{
    /**
     * 前面是参照把编号显示，实际值存入后台
     */
	private String value = "";
	/**
	 * Separate from value and not changed by setValue; null until set.
	 */
	private String oldvalue = null;
	private String label = null;
	public boolean matchingToErField = true;
	private String fileInfoId = null;
    
	private int dataType = 0;	
	/**
	 * Set by setPro from the Property's full name; BoData groups and looks up properties by it.
	 */
	private String fullPath;
	private String fieldName;
	private String tableName;
	
	private boolean iskey = false;
	/**
	 * Set from the Property's iskey in setPro and by ElementGroupData.getkey;
	 * ElementGroupData.getOtherKey selects on it.
	 */
	private boolean istabkey = false;//用于产生表的主键
	private boolean format = false;
	private String format_reflector = null;
	
	//是否是纵向表字段 
	private  boolean isshubiaofield = false ;
	private String entityName; 
	private boolean isnew = false;
	//参照字段

	private String namefield = null;
	private String valueField = null;
	
	//参照名称
	private String nameValue = null;

	
//	是否是附件字段
	private boolean isAttachment = false;
	private String storeType = null;
	private String customPath = null;
	
	private String  defaultValue = null;

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public boolean isIskey() {
		return iskey;
	}

	public void setIskey(boolean iskey) {
		this.iskey = iskey;
	}

	public PropertyData (){
		
	}

	
	public String getFullPath() { 
		return fullPath;
	}
	
	public void setFullPath(String fullPath) {
		this.fullPath = fullPath;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		// Null is stored as "" so callers can compare the value without a null check.
		if(value==null)
			value="";
		this.value = value;
	}

	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public boolean isIstabkey() {
		return istabkey;
	}
	public void setIstabkey(boolean istabkey) {
		this.istabkey = istabkey;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	public boolean isIsnew() {
		return isnew;
	}
	public void setIsnew(boolean isnew) {
		this.isnew = isnew;
	}
	
	public boolean isFormat() {
		return format;
	}

	public void setFormat(boolean format) {
		this.format = format;
	}

	public String getFormat_reflector() {
		return format_reflector;
	}

	public void setFormat_reflector(String format_reflector) {
		this.format_reflector = format_reflector;
	}
	
	/**
	 * Property.iskey is copied into istabkey; the separate iskey flag is left unchanged.
	 */
	public void setPro(Property pro){
		setDataType(pro.dataType);
		setFullPath(pro.getFullName());
		setFieldName(pro.fieldName);
		setEntityName(pro.entityName);
		setFormat(pro.isFormat());
		setFormat_reflector(pro.getFormat_reflector());
		setName(pro.getName());
		setIstabkey(pro.iskey);
	}

	public boolean isIsshubiaofield() {
		return isshubiaofield;
	}

	public void setIsshubiaofield(boolean isshubiaofield) {
		this.isshubiaofield = isshubiaofield;
	}
	
	public void setIsshubiaofield(DbBo dbbo){		
		// The first entity whose name matches entityName case-insensitively is searched for the
		// first field matching fieldName the same way.
		ERModel erModel=(ERModel)dbbo.getErModel();
		for(int i=0;i<erModel.getEntityCount();i++){
			Entity entity=(Entity)erModel.getEntity(i);
			if(entity.getName().equalsIgnoreCase(entityName)){
				for(int j=0;j<entity.fields.size();j++){
					Field field=(Field)entity.fields.get(j);			
					if(field.getName().equalsIgnoreCase(fieldName)){
						// Copies the field's vertical-table flag and its reference name field,
						// value field and name value.
						setIsshubiaofield(field.isZongxiang());
						setNamefield(field.getNamefield());
						setValueField(field.getValueField());
						setNameValue(field.getNameValue());
						break;
					}					
				}
				// The search stops after the first matching entity even when no field in it
				// matched, leaving these attributes unchanged.
				break;
			}			
		}		
	}

	public String getNamefield() {
		return namefield;
	}


	public void setNamefield(String namefield) {
		this.namefield = namefield;
	}


	public String getValueField() {
		return valueField;
	}


	public void setValueField(String valueField) {
		this.valueField = valueField;
	}


	public String getOldvalue() {
		return oldvalue;
	}


	public void setOldvalue(String oldvalue) {
		this.oldvalue = oldvalue;
	}


	public String getLabel() {
		return label;
	}


	public void setLabel(String label) {
		this.label = label;
	}


	public boolean isAttachment() {
		return isAttachment;
	}


	public void setAttachment(boolean isAttachment) {
		this.isAttachment = isAttachment;
	}


	public String getStoreType() {
		return storeType;
	}


	public void setStoreType(String storeType) {
		this.storeType = storeType;
	}


	public String getCustomPath() {
		return customPath;
	}


	public void setCustomPath(String customPath) {
		this.customPath = customPath;
	}


	public String getNameValue() {
		return nameValue;
	}


	public void setNameValue(String nameValue) {
		this.nameValue = nameValue;
	}


	public String getFileInfoId() {
		return fileInfoId;
	}


	public void setFileInfoId(String fileInfoId) {
		this.fileInfoId = fileInfoId;
	}

}
