/*
 * Marker subtype of IFormComponent for anchor components, declaring no further members.
 */
package com.kp.metadata.form;

public interface IAnchor extends IFormComponent{	
	
}
