/*
 * Static pass-through that checks a form template by its definition ID.
 */
package com.peldelia.fc.bfms.interfaceClass.console;

public class FormTemplate {
	
	
	public static String checkFormTemplate(String formDefID){
		return com.peldelia.fc.bfms.call.FormTemplate.checkFormTemplate(formDefID);
	}


}
