/*
 * Read-only view of a business-object field: data type as text, default value, key and multiple
 * flags, description, name and label.
 */
package com.kp.metadata.bo;

/**
 * <p>Title: IProperty </p>
 * <p>Description: IProperty是所有BO的数据类型</p>
 */

public interface IProperty{	
	public boolean isMultiple();
	public boolean isKey();
	public String getDataType();
	public Object getDefaultValue();
	public String getDesc();
	
	public String getName(); 
	public String getLabel();
}
