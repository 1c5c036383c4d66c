/*
 * Read access to an entity's name, its field values by name, and their count.
 */
package com.kp.formdata.er;

import com.kp.formdata.DataValue;

public interface IEntityData {

	/**
	 * 取实体名
	 */
	public String getEntityName();

	/**
	 * 取字段值
	 */
	public DataValue getFieldValue(String fieldName);

	/**
	 * 取value个数
	 */
	public int getFieldCount();
}
