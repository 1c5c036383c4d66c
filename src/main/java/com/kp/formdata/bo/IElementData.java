/*
 * Base contract for form data tree nodes, exposing a name and a leaf flag.
 */
package com.kp.formdata.bo;

public interface IElementData {

	String getName();
	
	boolean isLeaf();
}
