/*
 * Marker subtype of IFormComponent for text areas, declaring no further members.
 */
package com.kp.metadata.form;

public interface ITextArea extends IFormComponent
{
}
