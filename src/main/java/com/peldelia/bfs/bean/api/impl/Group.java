package com.peldelia.bfs.bean.api.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * Group definition of a business object. The full name is the parent's full name, "/" and the
 * name; the root's full name is its own name.
 */
public class Group {
	private String name;
	private String label;
	private String desc;
	private String fullname;
	private String fulllabel;
	private boolean multiple;
	private Group parentGroup;
	private ArrayList childGroups = new ArrayList();
	private ArrayList propertys = new ArrayList();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public String getFulllabel() {
		return fulllabel;
	}

	public void setFulllabel(String fulllabel) {
		this.fulllabel = fulllabel;
	}

	/**
	 * True when the group may hold several rows.
	 */
	public boolean isMultiple() {
		return multiple;
	}

	public void setMultiple(boolean multiple) {
		this.multiple = multiple;
	}

	public void setParentGroup(Group parentGroup) {
		this.parentGroup = parentGroup;
	}

	/**
	 * The live list of child groups (an ArrayList).
	 */
	public List getChildGroups() {
		return childGroups;
	}

	public void addChildGroups(Group group) {
		childGroups.add(group);
	}

	/**
	 * The live list of properties (an ArrayList).
	 */
	public List getPropertys() {
		return propertys;
	}

	public void addPropertys(Property property) {
		propertys.add(property);
	}
}
