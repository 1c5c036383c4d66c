/*
 * Describes one ER field: its data type, default, length and nullability from IField, plus storage
 * hints, a key creator, its owning entity name, a key flag and a value path. It also holds the
 * name field, value field and name value that Entity uses for vertical-field lookups and filters.
 * Besides accessors, it offers a clone that copies every field it declares.
 */
package com.kp.metadata.er.impl;

import com.kp.metadata.MetaDataElement;
import com.kp.metadata.er.IField;

public class Field extends MetaDataElement implements IField{
	public int dataType;
	public Object defaultValue;
	public int maxLength;
    public boolean nullAble;
    private boolean isAttachment=false;
    private String storeType=null;
    /**
     * Returned by DbBo.getKeyCreatorStr for a matching entity and field.
     */
    private String keyCreator=null; 
    /**
     * Serves as the right-hand value compared against namefield in Entity's or-filter.
     */
    private String nameValue = null;
    public String entityName = null;
    public boolean iskey = false;	
    public String fullValuePath;
    private boolean zongxiang =false;
    /**
     * Read by Entity.getAllnameFields, and used as the left side of each term in Entity's
     * or-filter.
     */
    private String namefield=null;
    private String valueField=null;
    private String expandType=null;
    private boolean boProp=true;
    public String getExpandType(){
		return expandType;
    }
    public void setExpandType(String expandType){
    	this.expandType=expandType;
    }
    public String getNamefield(){
		return namefield;
    }
    public void setNamefield(String namefield){
    	this.namefield=namefield;
    }
    public String getValueField(){
		return valueField;
    }
    public void setValueField(String valueField){
    	this.valueField=valueField;
    }
	public Object getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}
	public int getMaxLength() {
		return maxLength;
	}
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
	public boolean isNullAble() {
		return nullAble;
	}
	public void setNullAble(boolean nullAble) {
		this.nullAble = nullAble;
	}
	public int getDataType() {
		return dataType;
	}
	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
	public boolean isZongxiang() {
		return zongxiang;
	}
	public void setZongxiang(boolean zongxiang) {
		this.zongxiang = zongxiang;
	}
	public String getNameValue() {
		return nameValue;
	}
	public void setNameValue(String nameValue) {
		this.nameValue = nameValue;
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
	public String getKeyCreator() {
		return keyCreator;
	}
	public void setKeyCreator(String keyCreator) {
		this.keyCreator = keyCreator;
	}
    
    public boolean isBoProp()
    {
        return boProp;
    }
   
    public void setBoProp(boolean boProp)
    {
        this.boProp = boProp;
    }
    /**
     * Makes a new Field and copies each declared field plus the inherited label and name;
     * defaultValue is shared, not copied. It does not call super.clone, so the copy is always a
     * plain Field, and any new field must be added here to survive cloning.
     */
    public Object clone()
    {
    	Field f = new Field();
    	f.boProp = this.boProp;
    	f.dataType = this.dataType;
    	f.defaultValue = this.defaultValue;
    	f.entityName = this.entityName;
    	f.expandType = this.expandType;
    	f.fullValuePath = this.fullValuePath;
    	f.isAttachment = this.isAttachment;
    	f.iskey = this.iskey;
    	f.keyCreator = this.keyCreator;
    	f.label = this.label;
    	f.maxLength = this.maxLength;
    	f.name = this.name;
    	f.namefield = this.namefield;
    	f.nameValue = this.nameValue;
    	f.nullAble = this.nullAble;
    	f.storeType = this.storeType;
    	f.valueField = this.valueField;
    	f.zongxiang = this.zongxiang;
    	return f;
    }
}
