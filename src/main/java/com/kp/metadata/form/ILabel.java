/*
 * Marker subtype of IFormComponent for labels, declaring no further members.
 */
package com.kp.metadata.form;

public interface ILabel extends IFormComponent {

}
