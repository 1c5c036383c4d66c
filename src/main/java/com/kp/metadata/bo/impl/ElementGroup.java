/*
 * Keeps an ordered list of BoElement children, either properties or nested groups, with lookup,
 * insertion and removal by name, position or identity. getFieldByFullName descends through nested
 * groups to find a Property by a slash-separated path.
 */
package com.kp.metadata.bo.impl;

import java.util.ArrayList;
import java.util.List;

public class ElementGroup extends BoElement{
	
	public ElementGroup(){
	}
	
	public ElementGroup(String name,String label){
		this.name = name ;
		this.label = label;
	}
	
	/**
	 * Public and mutable, so code outside these methods can change it; positions shift after each
	 * insert or removal.
	 */
	public List elements = new ArrayList();
	
	/**
	 * Matching ignores case; the first match in list order wins, and null means none matched.
	 */
	public BoElement getElementByName(String name){
		BoElement boElement=null;
		for(int i =0;i<elements.size();i++){
			boElement = (BoElement)elements.get(i);
			if(boElement.getName().equalsIgnoreCase(name)){
				return boElement;
			}
		}
		return null;
	}
	
	public int elementCont(){
		return elements.size();
	}
	
	public BoElement getBoElementAt(int index){
		return (BoElement)elements.get(index);
	}
	
	public void removeBoElementAt(int index){
		elements.remove(index);
	}
	
	public void removeBoElement(BoElement boElement){		
		int index=0;
		// indexOf uses equals, so only the first equal element is removed; an absent one leaves
		// the list unchanged.
		index=  elements.indexOf(boElement);		
		if(index >=0 ){
			elements.remove(index);
		}
	}
	
	public void addBoElement(BoElement boElement){
		elements.add(boElement);
	}
	
	public void addBoElementAt(BoElement boElement,int index){
		elements.add(index,boElement);
	}
	
	public Property getFieldByFullName(String fieldName){
		// With no slash indexOf gives -1, so the whole name is kept; "order/header/amount" becomes
		// "header/amount".
		String fldNoGroupName = fieldName.substring(fieldName.indexOf("/")+1);  //去掉最高一级ElementGroup的名字
		for(int i = 0 ; i < elements.size() ; i ++){
			BoElement ele = (BoElement)elements.get(i);
			if(ele instanceof Property){
				if(ele.getName().equalsIgnoreCase(fldNoGroupName)){
					return (Property)ele;
				}
			}else{
				// Each nested group strips one more leading segment, so "header/amount" is
				// compared there as "amount"; the dropped segment is never checked against a
				// group's name.
				ElementGroup group = (ElementGroup)ele ;
				Property prop = group.getFieldByFullName(fldNoGroupName);
				if(prop != null)
					return prop;
			}
		}
		return null;
	}
}
