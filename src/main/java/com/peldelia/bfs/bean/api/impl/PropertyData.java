package com.peldelia.bfs.bean.api.impl;

import com.peldelia.bfs.bean.api.IProperty;
import com.peldelia.bfs.bean.api.IPropertyData;

/**
 * Value of one property. The update status marks a value set by a data handler; only such values
 * are copied back into the engine's data.
 */
public class PropertyData implements IPropertyData {
	private IProperty pro;
	private String value;
	private boolean update = false;

	public IProperty getPro() {
		return pro;
	}

	public void setPro(IProperty pro) {
		this.pro = pro;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isUpdate() {
		return update;
	}

	public void setUpdateStatus() {
		this.update = true;
	}
}
