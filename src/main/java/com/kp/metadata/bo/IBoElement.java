/*
 * Name-and-label contract for elements of a business object.
 */
package com.kp.metadata.bo;

public interface IBoElement {
	String getName();
	String getLabel();	
}
