/*
 * Describes a model field: its data type code, default value, maximum length and nullability.
 */
package com.kp.metadata.er;

import com.kp.metadata.IMetaDataElement;

public interface IField extends IMetaDataElement {
	public int getDataType();
	public Object getDefaultValue();
	public int getMaxLength();
	public boolean isNullAble();
}
