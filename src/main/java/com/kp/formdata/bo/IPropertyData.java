/*
 * Contract for leaf nodes carrying a string value and an integer data type.
 */
package com.kp.formdata.bo;

public interface IPropertyData extends IElementData{
	String getValue();
	int getDataType();
}
