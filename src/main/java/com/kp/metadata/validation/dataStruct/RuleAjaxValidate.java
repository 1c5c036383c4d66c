/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package com.kp.metadata.validation.dataStruct;

public class RuleAjaxValidate {
	
	
	
}
