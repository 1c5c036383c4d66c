/*
 * Builds an in-memory data tree that mirrors a business object's group structure and gives
 * path-based access to it. A form's metadata Bo is converted, then each Group becomes a GroupData
 * linked to its parent, and each Property becomes a PropertyData with a null value. The remaining
 * helpers take slash-separated full names and compare them against each Group's getFullname,
 * searching depth-first from the root. Through that search they read or set property values and
 * duplicate a group as a sibling. Any tree returned by getBoData can be passed to these helpers.
 */
package com.peldelia.fc.bfms.api;

import com.kp.metadata.bo.impl.Bo;
import com.kp.metadata.form.impl.Form;
import com.peldelia.bfs.bean.api.impl.BoData;
import com.peldelia.bfs.bean.api.impl.Group;
import com.peldelia.bfs.bean.api.impl.GroupData;
import com.peldelia.bfs.bean.api.impl.Property;
import com.peldelia.bfs.bean.api.impl.PropertyData;
import com.peldelia.fc.bfms.jdbc.MetaDataEngine;
import com.peldelia.fc.bfms.run.RunObjectManager;
import com.peldelia.fc.bfms.yaxin.TranUtilManager;

import java.util.ArrayList;
import java.util.List;

public class BoDataFactory {
	
	/**
	 * Builds the same tree as getBoData(Bo), but loads the form from the test cache by definition
	 * ID rather than resolving a form name.
	 */
	public static BoData getBoDataTest(String formDefID){
		BoData boDataBean = new BoData();
		Form form = RunObjectManager.getFormFromCacheTest(formDefID);
		Bo bo = (Bo)form.getDbbo().getBo();
		// 转换成Kpxml对象
		com.peldelia.bfs.bean.api.impl.Bo boBean = TranUtilManager.conversion(bo);
		
		GroupData rootData = getGroupData(null, boBean.getRoot());
		
		
		boDataBean.setBo(boBean);
		boDataBean.setRootData(rootData);
		return boDataBean;
		
	}
	
	/**
	 * 取得BO数据对象
	 * @param formName
	 * @return
	 */
	public static BoData getBoData(String formName){
		// Resolves the form name to a definition ID, loads the form from the runtime cache and
		// then builds the tree from its Bo; a new MetaDataEngine is created on every call.
		MetaDataEngine metaDataEngine = new MetaDataEngine();
		String formDefID = metaDataEngine.getFormDefID(formName); 
		Form form = RunObjectManager.getFormFromCache(formDefID);
		Bo bo = (Bo)form.getDbbo().getBo();
		return getBoData(bo);
		
	}
	
	public static BoData getBoData(Bo bo){
		BoData boDataBean = new BoData();
		// 转换成Kpxml对象
		com.peldelia.bfs.bean.api.impl.Bo boBean = TranUtilManager.conversion(bo);
		
		GroupData rootData = getGroupData(null, boBean.getRoot());
		
		boDataBean.setBo(boBean);
		boDataBean.setRootData(rootData);
		return boDataBean;
		
	}
	
	/**
	 * Recursively builds one node: the parent link is set first, then each child group is built
	 * depth-first with this node as its parent and added in metadata order. The group's own
	 * properties are added after its children.
	 */
	private static GroupData getGroupData(GroupData parentGroupData,Group group){
		GroupData groupData  = new GroupData();
		groupData.setGroup(group);
		groupData.setParentGroupData(parentGroupData);
		
		List childGroups = group.getChildGroups();
		for(int i=0;i<childGroups.size();i++){
			GroupData childGroupData = getGroupData(groupData, (Group)childGroups.get(i));
			groupData.addChildGroupDatas(childGroupData);
		}
		
		List propertys = group.getPropertys();
		for(int i=0;i<propertys.size();i++){
			PropertyData propertyData = getPropertyData((Property)propertys.get(i));
			groupData.addPropertyDatas(propertyData);
		}
		
		return groupData;
	}
	
	private static PropertyData getPropertyData(Property property){
		PropertyData propertyData  = new PropertyData();
		
		propertyData.setPro(property);
		// A fresh tree carries no values, so getBoPropertyData returns null for a property until
		// setBoPropertyData assigns it.
		propertyData.setValue(null);
		return propertyData;
	}
	
	/**
	 * Clones the group found at the path, clears the clone's data and appends it to the parent's
	 * children, so the copy becomes a sibling with the same full name. A path without '/' resolves
	 * to the root, whose parent is never set. Returns false when the group is missing or is the root.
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
	 * Splits a full path into the group path and the property name; for example, "root/sub/amount"
	 * becomes group "root/sub" and property "amount". The path needs at least one '/', because the
	 * trailing slash is trimmed from the rebuilt group path.
	 */
	public static String getBoPropertyData(BoData boData,String propertyFullName){
		String[] str = propertyFullName.split("/");
		String groupFullName = "";
		for(int i=0;i<str.length-1;i++){
			groupFullName = groupFullName + str[i] + "/";
		}
		groupFullName = groupFullName.substring(0,groupFullName.length()-1);
		String propertyName = str[str.length-1];
		
		
		// getGroupData returns null when no group has this full name, and this method expects the
		// group to exist.
		GroupData groupData = getGroupData(boData,groupFullName);
		List propertyDatas = groupData.getPropertyDatas();
		// Returns the value of the first property with a matching name, which may still be null.
		// The empty string is returned only when the group has no property of that name.
		String retValue = "";
		for(int i=0;i<propertyDatas.size();i++){
			PropertyData propertyData = (PropertyData)propertyDatas.get(i);
			if(propertyData.getPro().getName().equals(propertyName)){
				return propertyData.getValue();
			}
		}
		
		return retValue;
	}	
	
	/**
	 * 设置BO属性值
	 * @param boData
	 * @param groupFullName 属性所在组完整路径
	 * @param propertyName 属性名
	 * @param value 属性值
	 * @return
	 */
	public static boolean setBoPropertyData(BoData boData,String groupFullName,String propertyName,String value){
		// A null result from the lookup is passed on to the GroupData overload, which then returns
		// false.
		GroupData groupData = getGroupData(boData,groupFullName);
		return setBoPropertyData(groupData,propertyName,value);
	}
	/**
	 * 
	 * @param boData
	 * @param propertyFullName 属性所在组完整路径含属性名
	 * @param value
	 * @return
	 */
	public static boolean setBoPropertyData(BoData boData,String propertyFullName,String value){
		// Uses the same split as getBoPropertyData: "root/sub/amount" sets property "amount" in
		// group "root/sub".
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
	 * Sets only the first property whose name matches and returns true. It returns false for a
	 * null group or when no name matches. getPropertyDatas must return an ArrayList for the cast
	 * to hold.
	 */
	public static boolean setBoPropertyData(GroupData groupData,String propertyName,String value){
		if(groupData==null){
			return false;
		}
		ArrayList al = (ArrayList)groupData.getPropertyDatas();
		for(int i=0;i<al.size();i++){
			PropertyData propertyData = (PropertyData)al.get(i);
			Property property = (Property)propertyData.getPro();
			if(property.getName().equals(propertyName)){
				propertyData.setValue(value);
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
	public static GroupData getGroupData(BoData boData,String groupFullName){
		// Drops the last segment to get the parent path, fetches the parent's child GroupDatas,
		// then keeps the child whose full name equals the whole path. For example, "root/a/b"
		// searches the children of "root/a". A path with a single segment leaves the prefix empty
		// and returns the root, whatever the root's name is.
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
		// The loop does not stop at a match, so when siblings share a full name (as they do after
		// addBoGroupData) the last one in the list is returned.
		for(int i=0;i<al.size();i++){
			GroupData tempGroupData = (GroupData)al.get(i);
			if(tempGroupData.getGroup().getFullname().equals(groupFullName)){
				groupData = tempGroupData;
			}
		}
		return groupData;
	}
	
	public static ArrayList getChildGroupDatas(BoData boData,String groupFullName){
		GroupData rootGroupData = (GroupData)boData.getRootData();
		// An empty path yields a one-element list holding the root, so a top-level name can be
		// matched against it.
		if(groupFullName.equals("")){
			ArrayList al = new ArrayList();
			al.add(rootGroupData);
			return al;
		}
		return getChildGroupDatas(rootGroupData,groupFullName);
	}
	/**
	 * Searches depth-first for the group whose full name matches and returns that group's child
	 * list. It stops at the first subtree that gives a non-empty list. A matched group with no
	 * children gives an empty list, which looks the same as a name that was not found.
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
