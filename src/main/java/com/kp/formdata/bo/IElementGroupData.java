/*
 * Contract for inner tree nodes whose children are reached by index or by name.
 */
package com.kp.formdata.bo;

public interface IElementGroupData extends IElementData{
	public int getChildrenCount();
	public IElementData getChildByIndex(int index);
	public IElementData getChildByName(String name);
}
