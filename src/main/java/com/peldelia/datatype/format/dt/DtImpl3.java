/*
 * Converts date-times between canonical yyyy-MM-dd HH:mm:ss text and a slash-separated form. Each
 * method parses with one pattern and formats with the other, so for well-formed input the two undo
 * each other.
 */
package com.peldelia.datatype.format.dt;

import com.peldelia.datatype.format.intf.FormatIntf;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DtImpl3 implements FormatIntf {

	public String formatValue(String value) {
		SimpleDateFormat tempDT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dt = null;
		// Parsing is lenient by default, so month 13 rolls into the next year instead of failing;
		// text that cannot be read comes out as an IllegalArgumentException.
		try {
			dt = tempDT.parse(value);
		} catch (ParseException e) {
			throw new IllegalArgumentException("Unparseable date: " + value, e);
		}

		SimpleDateFormat StaticDT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		return StaticDT.format(dt);
	}

	public String parseValue(String formatValue) {
		SimpleDateFormat tempDT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date dt = null;
		try {
			dt = tempDT.parse(formatValue);
		} catch (ParseException e) {
			throw new IllegalArgumentException("Unparseable date: " + formatValue, e);
		}

		SimpleDateFormat StaticDT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return StaticDT.format(dt);
	}

}
