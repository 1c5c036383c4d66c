/*
 * Marker subtype of IFormComponent for attachments, declaring no further members.
 */
package com.kp.metadata.form;

public interface IAttachment extends IFormComponent{
	
}
