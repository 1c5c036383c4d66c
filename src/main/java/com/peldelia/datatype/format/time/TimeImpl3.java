/*
 * Converts a time between 24-hour HH:mm:ss and 12-hour hh:mm:ss a in both directions; each method
 * parses with one SimpleDateFormat pattern and prints with the other, and unparseable text becomes
 * IllegalArgumentException.
 */
package com.peldelia.datatype.format.time;

import com.peldelia.datatype.format.intf.FormatIntf;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeImpl3 implements FormatIntf {
	public String formatValue(String value) {
		SimpleDateFormat tempDT = new SimpleDateFormat("HH:mm:ss");
		Date dt = null;
		try {
			// Parsing is lenient by default, so 25:00:00 rolls over to 01:00:00 AM.
			dt = tempDT.parse(value);
		} catch (ParseException e) {
			// A ParseException is reported to the caller as an invalid argument.
			throw new IllegalArgumentException("Value is not in HH:mm:ss form: " + value, e);
		}//try
		
		// Example: 14:05:09 prints as 02:05:09 PM; the marker text follows the default locale.
		SimpleDateFormat StaticDT = new SimpleDateFormat("hh:mm:ss a");

		return StaticDT.format(dt);
	}//formatValue()
	
	public String parseValue(String formatValue) {
		
		SimpleDateFormat tempDT = new SimpleDateFormat("hh:mm:ss a");
		Date dt = null;
		try {
			dt = tempDT.parse(formatValue);
		} catch (ParseException e) {
			throw new IllegalArgumentException("Value is not in hh:mm:ss a form: " + formatValue, e);
		}//try
		
		SimpleDateFormat StaticDT = new SimpleDateFormat("HH:mm:ss");

		return StaticDT.format(dt);
	}//parseValue()

}
