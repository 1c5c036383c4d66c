/*
 * Marker subtype of IFormComponent for text inputs, declaring no further members.
 */
package com.kp.metadata.form;

public interface ITextInput extends IFormComponent
{

}
