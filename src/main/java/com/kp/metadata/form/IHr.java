/*
 * Marker subtype of IFormComponent declaring no further members.
 */
package com.kp.metadata.form;

public interface IHr extends IFormComponent{
	
}
