/*
 * Inner node of the form data tree holding its children, in order, in the public list
 * elementDatas. The parent field links upward so getfullPath can rebuild a slash-separated path,
 * and modifyState takes one of the ModifyState codes. Children are found by index or by a linear
 * exact-name scan. getkey turns an entity's table-key values into integer-typed PropertyData
 * children that mark table keys.
 */
package com.kp.formdata.bo.impl;

import com.kp.formdata.DataType;
import com.kp.formdata.DataValue;
import com.kp.formdata.bo.IElementData;
import com.kp.formdata.bo.IElementGroupData;
import com.kp.formdata.er.impl.EntityData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ElementGroupData extends ElementData implements IElementGroupData {
	private boolean newElementGroup = false;//判断是否新的新add
	/**
	 * Set by whoever builds the tree; addElementData does not set it.
	 */
	public ElementGroupData parent = null;
	public List elementDatas = new ArrayList(); 
    /**
     * Holds one of the ModifyState codes; starts as unchanged.
     */
    public int modifyState = ModifyState.unchanged_action;  //0

	public ElementGroupData (){

	}
	
   
	public void addElementData(IElementData iEData){
        elementDatas.add(iEData);
	}
	
	public void deleteElementData(int index){
		elementDatas.remove(index);
	}
	
	public IElementData getChildByIndex(int index){
		return (IElementData)elementDatas.get(index);
	}	
	
    public IElementData getChildByName(String name){
		// Case-sensitive and linear; with duplicate names the first child wins, and null means no
		// match.
		IElementData ed = null;
		for(int i = 0; i < elementDatas.size(); i++){
            ed = (IElementData)elementDatas.get(i);
            if(ed.getName().equals(name))
                return ed;
		}
		return null;
        
    }
    
    public int getChildrenCount(){
        return elementDatas.size();
    }

	
	public int getModifyState() {
		return modifyState;
	}
	public void setModifyState(int modifyState) {
		this.modifyState = modifyState;
	}

	public boolean isNewElementGroup() {
		return newElementGroup;
	}

	public void setNewElementGroup(boolean newElementGroup) {
		this.newElementGroup = newElementGroup;
	}
	
	public String getfullPath(){
		// Prepends each ancestor's name: a group "row" under "items" under "form" yields
		// "form/items/row".
		String realfullPath=this.name;
		ElementGroupData eleGroupData=this.parent;
		while(eleGroupData!=null){
			realfullPath=eleGroupData.name+"/"+realfullPath;
			eleGroupData=eleGroupData.parent;
		}
		return realfullPath;		
	}
	
	/**
	 * 判断实体的其他主键有没有实体为字段的
	 * @return
	 */
	public List getOtherKey(){
		// Picks direct PropertyData children marked as table keys whose name has a dot after the
		// first character, such as "order.id".
		List others = new ArrayList();
		for(int i=0;i<elementDatas.size();i++){
			if(elementDatas.get(i) instanceof PropertyData){
				PropertyData propData = (PropertyData)elementDatas.get(i);
				if(propData.isIstabkey()){
					if(propData.name.indexOf(".")>0){
							others.add(propData);
					}					
				}
			}
		}
		return others;
	}
	
	/**
	 * 
	 * @param entityData
	 * 把主键封装成PropertyData
	 */
	public void getkey(EntityData entityData){
		Iterator temIte = entityData.tabkeyFieldValues.keySet().iterator();
		while(temIte.hasNext()){
			 Object next = temIte.next();
			 // Each key must contain a dot: "order.id" splits into entity "order" and field "id".
			 String fieldName = next.toString().substring(next.toString().indexOf(".")+1);
			 String entityname = next.toString().substring(0,next.toString().indexOf("."));
			// A key whose field name is already among the entity's needed fields is not added
			// again.
			if(!entityData.neededFieldValues.containsKey(fieldName)){
				PropertyData propertyData = new PropertyData();
				propertyData.setDataType(DataType.DATATYPE_INTEGER);
				propertyData.setIstabkey(true);
				propertyData.setName(next.toString());
				propertyData.setEntityName(entityname);
				propertyData.setFieldName(fieldName);
				// The stored value is the DataValue's value as a string; the data type is fixed to
				// integer for every generated key.
				propertyData.setValue(((DataValue)entityData.tabkeyFieldValues.get(next)).getValue().toString());
				addElementData(propertyData);
			}
		}
	}

	public List getChildElementGroupDatas() {
		List childElementGroupDatas = new ArrayList();
		for(int i = 0; i < elementDatas.size(); i++){
			if(elementDatas.get(i) instanceof ElementGroupData){
				ElementGroupData elementGroupData = (ElementGroupData)elementDatas.get(i);
				childElementGroupDatas.add(elementGroupData);
			}
		}
		return childElementGroupDatas;
	}
	
}
