/*
 * Marker subtype of IFormComponent for date fields, declaring no further members.
 */
package com.kp.metadata.form;

public interface IDateField extends IFormComponent {
}
