package com.kp.formdata.bo.impl;

import com.kp.formdata.bo.IElementData;
import com.kp.formdata.bo.IElementGroupData;

/**
 * Base of the runtime data tree. name is public because callers read and set it directly.
 */
public abstract class ElementData implements IElementData {

	public String name;

	public ElementData() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Groups (IElementGroupData) are the inner nodes; everything else is a leaf.
	 */
	public boolean isLeaf() {
		return !(this instanceof IElementGroupData);
	}
}
