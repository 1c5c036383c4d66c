package com.kp.metadata.bo.impl;

import com.kp.metadata.bo.IBoElement;

/**
 * Base of the business-object definition tree (groups and properties). multiple marks a group
 * that repeats (one row per record), expand a group whose rows are shown expanded.
 */
public abstract class BoElement implements IBoElement {

	public String name;

	public String label;

	public String desc;

	public boolean multiple;

	public boolean expand;

	public BoElement() {
	}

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

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public boolean getMultiple() {
		return multiple;
	}

	public void setMultiple(boolean multiple) {
		this.multiple = multiple;
	}

	public boolean isExpand() {
		return expand;
	}

	public void setExpand(boolean expand) {
		this.expand = expand;
	}
}
