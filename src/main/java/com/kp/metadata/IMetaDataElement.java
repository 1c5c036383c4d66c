/*
 * Minimal contract for a metadata element: a name and a display label.
 */
package com.kp.metadata;

public interface IMetaDataElement {	
	String getName();
	String getLabel();
	
}
