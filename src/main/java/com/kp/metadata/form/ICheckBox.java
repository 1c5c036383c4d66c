/*
 * Checkbox contract whose isChecked returns a String rather than a boolean.
 */
package com.kp.metadata.form;

public interface ICheckBox extends IFormComponent {

    public String isChecked();
}
