/*
 * Radio button contract whose isChecked returns a primitive boolean.
 */
package com.kp.metadata.form;

public interface IRadioButton extends IFormComponent{
	
	boolean isChecked();
	
}
