/*
 * Marker subtype of IFormComponent for images, declaring no further members.
 */
package com.kp.metadata.form;

public interface IImage extends IFormComponent {
   
}
