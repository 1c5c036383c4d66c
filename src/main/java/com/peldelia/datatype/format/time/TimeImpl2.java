/*
 * Identity format for time values: formatValue and parseValue return their argument unchanged.
 */
package com.peldelia.datatype.format.time;

import com.peldelia.datatype.format.intf.FormatIntf;

public class TimeImpl2 implements FormatIntf {
	/**原样返回时间*/
	public String formatValue(String value) {
		return value;
	}//formatValue()
	/**原样返回时间*/
	public String parseValue(String formatValue) {
		return formatValue;
	}//parseValue()
}
