/*
 * Describes an ER entity: its description, key fields and fields by index, lookup of a field's
 * index, an update flag, and integer x and y values.
 */
package com.kp.metadata.er;

import com.kp.metadata.IMetaDataElement;

public interface IEntity extends IMetaDataElement {
	public String getDesc();

	public int getKeyFieldCount();

	public String getKeyFieldName(int index);

	public boolean canUpdate();

	public int getFieldCount();

	public String getField(int index);
	
	public int getFieldIndex(String fieldName);

	public int getX();

	public int getY();
}
