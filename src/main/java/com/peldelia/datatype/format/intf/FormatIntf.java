/*
 * Contract for converting a value string to display form and back.
 */
package com.peldelia.datatype.format.intf;

public interface FormatIntf {
	public String formatValue(String value);
	public String parseValue(String formatValue);
}
