/*
 * Holds one entity of the ER model: its field lists, key fields, filters, flags and related
 * special fields, and answers lookups on them. Methods treat the lists differently: getField,
 * getFieldCount and getFieldIndex use fields, while getFieldByName uses allFields. The horizontal
 * and vertical lists, allHengList and allShuList, drive name checks, value lookups and filter
 * building from each Field's name field, value field and name value. The lists are public and have
 * no setters here.
 */
package com.kp.metadata.er.impl;

import com.kp.formdata.DataType;
import com.kp.metadata.MetaDataElement;
import com.kp.metadata.er.IEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Entity extends MetaDataElement implements IEntity
{
  public String desc;
  public boolean istop=false;
  public String tableName;
  public List allFields = new ArrayList();
  public List fields = new ArrayList();
  /**
   * Holds key field names: getKeyFieldName reads entries with toString, and DbBo casts them to
   * String.
   */
  public List keyFields = new ArrayList();
  public List attachFields=new ArrayList();
  public List neededFields = new ArrayList();
  /**
   * Holds Field objects whose names DbBo returns as the top entity's key fields.
   */
  public List tabkeyFields=new ArrayList();
  private List filters = new ArrayList();
  private String filter=null; 
  public int x;
  public int y;
  /**
   * allHengList is read by containFieldName; allShuList feeds the name-field, value-field and
   * filter methods.
   */
  public List allHengList=new ArrayList();
  public List allShuList=new ArrayList();
  private String isExpand=null;
  private String pEntityName = null;
  private Field recordField;
  private Field bizIDField;
  private Field bizNameField;
  private Field pEntityField;

	public Field getPEntityField() {
		return pEntityField;
	}
	public void setPEntityField(Field entityField) {
		pEntityField = entityField;
	}
	public Field getBizIDField() {
		return bizIDField;
	}
	public void setBizIDField(Field bizIDField) {
		this.bizIDField = bizIDField;
	}
	public Field getBizNameField() {
		return bizNameField;
	}
	public void setBizNameField(Field bizNameField) {
		this.bizNameField = bizNameField;
	}
	public Field getRecordField() {
		return recordField;
	}
	public void setRecordField(Field recordField) {
		this.recordField = recordField;
	}
public String getPEntityName() {
	return pEntityName;
}
public void setPEntityName(String entityName) {
	pEntityName = entityName;
}
public String getIsExpand() {
	return isExpand;
}
public void setIsExpand(String isExpand) {
	this.isExpand = isExpand;
}
/**
 * Returns the distinct name fields of the vertical fields in first-seen order; a null name field
 * is kept once like any other value.
 */
public List getAllnameFields(){
  	
  	List allnameFields=new ArrayList();
  	
  	for(int i=0;i<allShuList.size();i++){
  		Field field=(Field)allShuList.get(i);
  		if(!allnameFields.contains(field.getNamefield())){
  		allnameFields.add(field.getNamefield());	
  		}
  	}
  	 return allnameFields;
  }
  /**
   * Works like getAllnameFields, but for value fields.
   */
  public List getAllvalueField(){
  	
  	List allValueField=new ArrayList();
  	
  	for(int i=0;i<allShuList.size();i++){
  		Field field=(Field)allShuList.get(i);
  		if(!allValueField.contains(field.getValueField())){		
  			allValueField.add(field.getValueField());
  		}
  	}
  	return allValueField;
  }
  /**
   * Checks only allHengList, ignoring case.
   */
  public boolean containFieldName(String name){
    	boolean success=false;
    	for(int i=0;i<allHengList.size();i++){
    	    Field field=(Field)allHengList.get(i);
    	  	if(field.getName().equalsIgnoreCase(name)){
    	  		success=true;
    	  		break;
    	  	}
    	}
    	return success;
    }
private boolean zhongxiang=false;
public boolean isZhongxiang() {
	return zhongxiang;
}
public void setZhongxiang(boolean zhongxiang) {
	this.zhongxiang = zhongxiang;
}
public String getDesc() {
	return desc;
}

public void setDesc(String desc) {
	this.desc = desc;
}

public int getX() {
	return x;
}

public void setX(int x) {
	this.x = x;
}

public int getY() {
	return y;
}

public void setY(int y) {
	this.y = y;
}
  /**
   * Each row of list is an ArrayList holding a HashMap at index 0 and, for the vertical case,
   * another at index 1. For a horizontal field it reads fieldName from the first row's first map.
   * Otherwise it scans every row's second map for an att1 equal to namevalue after trimming and
   * ignoring case, and takes valueField. There is no break, so the last matching row wins: rows
   * with att1 "A" and "a " both match "a". Returns null when there are no rows or no match.
   */
  public String getShuFieldValue(ArrayList list,String fieldName,boolean isHengField,String att1,String namevalue,String valueField){
    	String value=null;
    	if(isHengField){
    		if(list.size()>0){
    			ArrayList arr=(ArrayList)list.get(0);	
    			HashMap hashmap=(HashMap)arr.get(0);
    			if(hashmap.get(fieldName)!=null)
    			value=hashmap.get(fieldName).toString();   			
    		}  
    	}else{
    		for(int i=0;i<list.size();i++){
    			ArrayList arr=(ArrayList)list.get(i);
    			HashMap hashMap=(HashMap)arr.get(1);
    			if(hashMap.get(att1)!=null&&hashMap.get(att1).toString().trim().equalsIgnoreCase(namevalue)){
    				if(hashMap.get(valueField)!=null)
    				value=hashMap.get(valueField).toString();
    			}
 
    		}
    	}
    	return value;
    }
  
  public boolean canUpdate()
  {
    return false;
  }

  public String getField(int index)
  {
    return ((Field)this.fields.get(index)).getName();
  }

  public int getFieldCount()
  {
	  return fields.size();
  }

  /**
   * Searches fields with exact case and returns 0 when no name matches, which is also the first
   * field's index.
   */
  public int getFieldIndex(String fieldName)
  {
	  Field field=null;
	  for(int i=0;i<fields.size();i++){
		  field=(Field)this.fields.get(i);
		  if(field.getName().equals(fieldName)){
			  return i;
		  }
	  }
	  return 0;
  }

  public int getKeyFieldCount()
  {
	  return keyFields.size();
  }

  public String getKeyFieldName(int index)
  {	  
	  return keyFields.get(index).toString();
  }
  
  // Joins the vertical fields into an "or" filter; data types 2 and 4 are compared unquoted.
  public String findUncommonFilterForZhongbiao()
  {     
	  // A string field with name field kind and value x, followed by an integer field n with value
	  // 3, gives kind='x' or n = 3. Quoted terms carry no spaces around the equals sign. An empty
	  // allShuList yields an empty string.
	  String filter = "";
      	for(int j=0;j<this.allShuList.size();j++){
      	    Field shuField=(Field)allShuList.get(j);
      	 
      	    if(shuField.dataType!=DataType.DATATYPE_DOUBLE&&shuField.dataType!=DataType.DATATYPE_INTEGER){
      	      if(!filter.equalsIgnoreCase("")){
      	    	  filter+=" or "+shuField.getNamefield()+"=\'"+shuField.getNameValue()+"\'";
      	      }else{
      	    	  filter+=shuField.getNamefield()+"=\'"+shuField.getNameValue()+"\'";
      	      }
      	    }else {
      	        if(!filter.equalsIgnoreCase("")){
         	      filter+=" or "+shuField.getNamefield()+" = "+shuField.getNameValue();
         	    }else{
         	      filter+=shuField.getNamefield()+" = "+shuField.getNameValue();
         	    }
      	    }
      	
       }
       	return filter;
  }
  public String getTableName() {
	return tableName;
  }
  public void setTableName(String tableName) {
	this.tableName = tableName;
  } 
  public String getFilter() {
	return filter;
  }
  public void setFilter(String filter) {
	this.filter = filter;
  }
  public List getFilters() {
  	return filters;
  }
  public void setFilters(List filters) {
  	this.filters = filters;
  }
  /**
   * Searches allFields with exact case and returns null when the name is absent.
   */
  public Field getFieldByName(String fieldName){
	  for(int i=0;i<this.allFields.size();i++){
		  Field f=(Field)allFields.get(i);
		  if(f.getName().equals(fieldName)){
			return f;
		  }
	  }
	  return  null;	  
  }
}
