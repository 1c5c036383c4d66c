/*
 * Offers a narrower set of path helpers over the same GroupData tree: it can duplicate a group as
 * a sibling or set a property by its full path. When a property is set, setUpdateStatus is also
 * called on the changed PropertyData. Lookups use private copies of BoDataFactory's resolution:
 * the parent's children are found by a depth-first search from the root, then the whole full name
 * is matched among them.
 */
package com.peldelia.fc.bfms.api;

import com.peldelia.bfs.bean.api.impl.BoData;
import com.peldelia.bfs.bean.api.impl.GroupData;
import com.peldelia.bfs.bean.api.impl.Property;
import com.peldelia.bfs.bean.api.impl.PropertyData;

import java.util.ArrayList;

public class BoDataFactoryForHandle {

	
	/**
	 * Clones the group at the path, clears the clone's data and appends it to the same parent. It
	 * returns false if the group is not found or is the root, since the root has no parent.
	 */
	public static boolean addBoGroupData(BoData boData,String groupFullName){
		GroupData groupData = getGroupData(boData,groupFullName);
		if(groupData==null || groupData.getParentGroupData()==null){
			return false;
		}
		GroupData newGroupData = (GroupData)groupData.clone();
		newGroupData.cleanData();
		groupData.getParentGroupData().addChildGroupDatas(newGroupData);
		return true;
	}
	
	/**
	 * 
	 * @param boData
	 * @param propertyFullName 属性所在组完整路径含属性名
	 * @param value
	 * @return
	 */
	public static boolean setBoPropertyData(BoData boData,String propertyFullName,String value){
		// Splits a path such as "root/sub/amount" into group "root/sub" and property "amount"; the
		// path needs at least one '/'.
		String[] str = propertyFullName.split("/");
		String groupFullName = "";
		for(int i=0;i<str.length-1;i++){
			groupFullName = groupFullName + str[i] + "/";
		}
		groupFullName = groupFullName.substring(0,groupFullName.length()-1);
		String propertyName = str[str.length-1];
		
		
		GroupData groupData = getGroupData(boData,groupFullName);
		
	
		return setBoPropertyData(groupData, propertyName, value);
	}
	/**
	 * Changes only the first property with a matching name. It returns false for a null group or
	 * when no name matches.
	 */
	private static boolean setBoPropertyData(GroupData groupData,String propertyName,String value){
		if(groupData==null){
			return false;
		}
		ArrayList al = (ArrayList)groupData.getPropertyDatas();
		for(int i=0;i<al.size();i++){
			PropertyData propertyData = (PropertyData)al.get(i);
			Property property = (Property)propertyData.getPro();
			if(property.getName().equals(propertyName)){
				propertyData.setValue(value);
				// After the new value is stored, the property is also flagged via setUpdateStatus.
				propertyData.setUpdateStatus();
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 遍历数据树，按全路径取组数据
	 * @param boData
	 * @param groupFullName
	 * @return
	 */
	private static GroupData getGroupData(BoData boData,String groupFullName){
		// A path with a single segment returns the root. When several siblings share the full
		// name, the last one wins.
		String[] str = groupFullName.split("/");
		
		String newGroupFullName = "";
		for(int i=0;i<str.length-1;i++){
			newGroupFullName = newGroupFullName + str[i] + "/";
		}
		if(newGroupFullName.equals("")){
			return (GroupData)boData.getRootData();
		}
		newGroupFullName = newGroupFullName.substring(0,newGroupFullName.length()-1);
		
		ArrayList al = getChildGroupDatas(boData,newGroupFullName);
		GroupData groupData = null;
		for(int i=0;i<al.size();i++){
			GroupData tempGroupData = (GroupData)al.get(i);
			if(tempGroupData.getGroup().getFullname().equals(groupFullName)){
				groupData = tempGroupData;
			}
		}
		return groupData;
	}
	
	private static ArrayList getChildGroupDatas(BoData boData,String groupFullName){
		GroupData rootGroupData = (GroupData)boData.getRootData();
		if(groupFullName.equals("")){
			ArrayList al = new ArrayList();
			al.add(rootGroupData);
			return al;
		}
		return getChildGroupDatas(rootGroupData,groupFullName);
	}
	/**
	 * A matched group with no children gives an empty list, so the search moves on to the
	 * remaining siblings.
	 */
	private static ArrayList getChildGroupDatas(GroupData nowGroupData,String groupFullName){
		ArrayList al = new ArrayList();
		
		if(groupFullName.equals(nowGroupData.getGroup().getFullname())){
			al = (ArrayList)nowGroupData.getChildGroupDatas();
		}else{
			ArrayList childGroupDatas = (ArrayList)nowGroupData.getChildGroupDatas();
			for(int i=0;i<childGroupDatas.size();i++){
				al = getChildGroupDatas((GroupData)childGroupDatas.get(i),groupFullName);
				if(al!=null && al.size()!=0){
					return al;
				}
			}
		}
		return al;
	}
	

}
