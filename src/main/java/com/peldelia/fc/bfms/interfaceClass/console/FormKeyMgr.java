/*
 * Static pass-through that returns the next version sign for a form definition name.
 */
package com.peldelia.fc.bfms.interfaceClass.console;


public class FormKeyMgr {

	public static String getNextVersionSign(String formDefName){
		return com.peldelia.fc.bfms.formKey.FormKeyMgr.getNextVersionSign(formDefName);
	}

}
