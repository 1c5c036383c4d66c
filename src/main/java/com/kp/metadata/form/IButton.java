/*
 * Button component contract, adding only a String type accessor to IFormComponent.
 */
package com.kp.metadata.form;

public interface IButton extends IFormComponent{
	
	   String getType();
	
}
