package com.peldelia.bfs.bean.api.impl;

import com.peldelia.bfs.bean.api.IGroupData;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a group: its definition, the parent row, the child group rows and the property
 * values. A repeated group has one GroupData per row, all sharing the same Group.
 */
public class GroupData implements IGroupData {
	private Group group;
	private GroupData parentGroupData;
	private ArrayList childGroupDatas = new ArrayList();
	private ArrayList propertyDatas = new ArrayList();

	public Group getGroup() {
		return group;
	}

	public void setGroup(Group group) {
		this.group = group;
	}

	public GroupData getParentGroupData() {
		return parentGroupData;
	}

	public void setParentGroupData(GroupData parentGroupData) {
		this.parentGroupData = parentGroupData;
	}

	/**
	 * The live list of child group rows (an ArrayList).
	 */
	public List getChildGroupDatas() {
		return childGroupDatas;
	}

	public void addChildGroupDatas(GroupData groupData) {
		childGroupDatas.add(groupData);
	}

	/**
	 * The live list of property values (an ArrayList).
	 */
	public List getPropertyDatas() {
		return propertyDatas;
	}

	public void addPropertyDatas(PropertyData propertyData) {
		propertyDatas.add(propertyData);
	}

	/**
	 * Makes this row a new empty row: every value of the sub-tree becomes null and not updated,
	 * and a repeated child group keeps only its first row.
	 */
	public void cleanData() {
		ArrayList seen = new ArrayList();
		for (int i = 0; i < childGroupDatas.size(); i++) {
			GroupData child = (GroupData) childGroupDatas.get(i);
			if (seen.contains(child.getGroup())) {
				childGroupDatas.remove(i--);
			} else {
				seen.add(child.getGroup());
			}
		}
		for (int i = 0; i < childGroupDatas.size(); i++) {
			((GroupData) childGroupDatas.get(i)).cleanData();
		}
		for (int i = 0; i < propertyDatas.size(); i++) {
			PropertyData old = (PropertyData) propertyDatas.get(i);
			PropertyData propertyData = new PropertyData();
			propertyData.setPro(old.getPro());
			propertyData.setValue(null);
			propertyDatas.set(i, propertyData);
		}
	}

	/**
	 * True when no value in the sub-tree is set (null or empty).
	 */
	public boolean isNull() {
		for (int i = 0; i < propertyDatas.size(); i++) {
			String value = ((PropertyData) propertyDatas.get(i)).getValue();
			if (value != null && !value.equals("")) {
				return false;
			}
		}
		for (int i = 0; i < childGroupDatas.size(); i++) {
			if (!((GroupData) childGroupDatas.get(i)).isNull()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Deep copy of the sub-tree with the same parent row: new rows and values, the same group and
	 * property definitions.
	 */
	public Object clone() {
		GroupData copy = new GroupData();
		copy.group = group;
		copy.parentGroupData = parentGroupData;
		for (int i = 0; i < childGroupDatas.size(); i++) {
			GroupData child = (GroupData) ((GroupData) childGroupDatas.get(i)).clone();
			child.parentGroupData = copy;
			copy.childGroupDatas.add(child);
		}
		for (int i = 0; i < propertyDatas.size(); i++) {
			PropertyData old = (PropertyData) propertyDatas.get(i);
			PropertyData propertyData = new PropertyData();
			propertyData.setPro(old.getPro());
			propertyData.setValue(old.getValue());
			if (old.isUpdate()) {
				propertyData.setUpdateStatus();
			}
			copy.propertyDatas.add(propertyData);
		}
		return copy;
	}
}
