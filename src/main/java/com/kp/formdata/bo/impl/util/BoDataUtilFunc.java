/*
 * Sets one property value inside a BoData tree, addressed by a slash-separated path. The last
 * segment of the path is the field name, and the segments before it give the full path of an
 * ElementGroupData. That group is found by walking depth-first from the root to its parent path
 * and picking the child whose full path matches exactly. The field is then matched ignoring case,
 * and false is returned when no group or no field matches.
 */
package com.kp.formdata.bo.impl.util;

import com.kp.formdata.bo.impl.BoData;
import com.kp.formdata.bo.impl.ElementGroupData;
import com.kp.formdata.bo.impl.PropertyData;

import java.util.ArrayList;

public class BoDataUtilFunc {
	
	//获得boData并设置值
	public static boolean setBoPropertyData(BoData boData,String propertyFullName,String propertyValue){
		String[] pathStr = propertyFullName.split("/");
		String groupFullPath = "";
		String fieldName = "";
		for(int i=0;i<pathStr.length - 1;i++){
			groupFullPath += pathStr[i] + "/";
		}
		// Drops the trailing slash, so the path needs at least one slash; for example
		// "root/group/field" gives group "root/group" and field "field".
		groupFullPath = groupFullPath.substring(0, groupFullPath.length() - 1);
		fieldName = pathStr[pathStr.length - 1];
		ElementGroupData elementGroupData = BoDataUtilFunc.getElementGroupData(boData, groupFullPath);
		return BoDataUtilFunc.setBoPropertyData(elementGroupData, fieldName, propertyValue);
	}
	
	//得到某个类别的elementGroupData
	private static ElementGroupData getElementGroupData(BoData boData,String groupFullPath){
		String[] pathStr = groupFullPath.split("/");
		String parentFullPath = "";
		for(int i=0;i<pathStr.length - 1;i++){
			parentFullPath += pathStr[i] + "/";
		}
		// A one-segment group path such as "root" has no parent, so it resolves straight to the
		// root data.
		if(parentFullPath.equals("")) return boData.getRootData();
		parentFullPath = parentFullPath.substring(0, parentFullPath.length() - 1);
		ArrayList childList = BoDataUtilFunc.getChildElementGroupDatas(boData, parentFullPath);
		ElementGroupData resultData = null;
		ElementGroupData tempData = null;
		for(int i=0;i<childList.size();i++){
			 tempData = (ElementGroupData)childList.get(i);
			 // There is no break, so if several children share the path the last one wins; null is
			 // returned when none match.
			 if(tempData.getfullPath().equals(groupFullPath)) resultData = tempData;
		}
		return resultData;
	}
	
	//查找子类
	private static ArrayList getChildElementGroupDatas(BoData boData,String groupFullPath){
		//得到根类别groupData
		ElementGroupData rootData = boData.getRootData();
		if(groupFullPath.equals("")){
			ArrayList rootList = new ArrayList();
			rootList.add(rootData); 
			return rootList;
		}else{
			return BoDataUtilFunc.getChildElementGroupDatas(rootData, groupFullPath);
		}
	}
	/**
	 * Depth-first search returning the child list of the first group whose full path equals
	 * groupFullPath. An empty child list counts as not found, so the search moves on to later
	 * siblings and ends with an empty list if nothing matches.
	 */
	private static ArrayList getChildElementGroupDatas(ElementGroupData nowElementGroupData,String groupFullPath){
			ArrayList resultList = new ArrayList();
			if(groupFullPath.equals(nowElementGroupData.getfullPath())){
				resultList = (ArrayList)nowElementGroupData.getChildElementGroupDatas();
				return resultList;
			}else{
				ArrayList allChildList = (ArrayList)nowElementGroupData.getChildElementGroupDatas();
				ArrayList tempList = new ArrayList();
				for(int i=0;i<allChildList.size();i++){
					tempList = BoDataUtilFunc.getChildElementGroupDatas((ElementGroupData)allChildList.get(i), groupFullPath);
					if(tempList!=null && !tempList.isEmpty()){
						return tempList;
					}
				}
				return resultList;
			}
	}
	//设置groupData的属性的值
	private static boolean setBoPropertyData(ElementGroupData elementGroupData,String fieldName,String propertyValue){
		if(elementGroupData == null)
			return false;
		ArrayList tempArrayList = (ArrayList)elementGroupData.elementDatas;
		for(int i=0;i<tempArrayList.size();i++){
			PropertyData pData = (PropertyData)tempArrayList.get(i);
			// The first field whose name matches ignoring case is set; elementDatas must hold only
			// PropertyData.
			if(pData.getFieldName().equalsIgnoreCase(fieldName)){
				pData.setValue(propertyValue);
				return true;
			}
		}
		return false;
	}
}
