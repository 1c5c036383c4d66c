/*
 * Passes date-time text through unchanged in both directions, so the display form equals the
 * stored form.
 */
package com.peldelia.datatype.format.dt;

import com.peldelia.datatype.format.intf.FormatIntf;

public class DtImpl2 implements FormatIntf {

	public String formatValue(String value) {
		return value;
	}

	public String parseValue(String formatValue) {
		return formatValue;
	}

}
