/*
 * Accepts a license property only when it is the print-form or process-form property and its
 * stored value equals the expected value passed in.
 */
package com.peldelia.bfs.license;

import com.peldelia.ext.common.l7e.IImprimaturValidator;
import com.peldelia.ext.common.l7e.ImprimaturProperty;

public class FormValidator  implements IImprimaturValidator{
	public boolean validate(ImprimaturProperty prop, String value) {
		if(prop.getName().equals(LicenseManager.BFS_PRINT) || prop.getName().equals(LicenseManager.BFS_PROCESS) ){
			if(prop.getValue().equals(value)){
				return true;
			}
		}
		return false;
	}
}
