/*
 * Holds one property definition as plain fields that the caller sets one at a time. The name,
 * label and fullname can be read back here, while desc, fulllabel and the owning group are only
 * stored.
 */
package com.peldelia.bfs.bean.api.impl;

import com.peldelia.bfs.bean.api.IProperty;

/**
 * Property definition of a business object.
 */
public class Property implements IProperty {
	private String name;
	private String label;
	private String desc;
	private String fullname;
	private String fulllabel;
	/**
	 * The Group this property belongs to, set by the caller and not derived from fullname.
	 */
	private Group parentGroup;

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

	public void setFulllabel(String fulllabel) {
		this.fulllabel = fulllabel;
	}

	public void setParentGroup(Group parentGroup) {
		this.parentGroup = parentGroup;
	}
}
