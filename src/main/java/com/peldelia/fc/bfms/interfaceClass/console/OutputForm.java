/*
 * Static pass-through that exports the forms listed in the given ArrayList, stamped with the
 * current time.
 */
package com.peldelia.fc.bfms.interfaceClass.console;

import java.util.ArrayList;

public class OutputForm {
	
	public static int outputForm(ArrayList al,String currentTime){

		return com.peldelia.fc.bfms.call.OutputForm.outputForm(al, currentTime);
	}
}
