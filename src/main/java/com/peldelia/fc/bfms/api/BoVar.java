/*
 * Passes a form definition ID through to BoVarManger to get its variable fields.
 */
package com.peldelia.fc.bfms.api;

import com.peldelia.fc.bfms.util.BoVarManger;

import java.util.List;

public class BoVar {
	public static List getVarFileds(String formDefID){
		return BoVarManger.getVarFileds(formDefID);
	}
}
