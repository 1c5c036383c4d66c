/*
 * Converts date-times between canonical yyyy-MM-dd HH:mm:ss text and a compact yyyyMMdd HH:mm:ss
 * form, parsing with one pattern and formatting with the other in each direction.
 */
package com.peldelia.datatype.format.dt;

import com.peldelia.datatype.format.intf.FormatIntf;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DtImpl4 implements FormatIntf {

	public String formatValue(String value) {
		SimpleDateFormat tempDT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dt = null;
		try {
			dt = tempDT.parse(value);
		} catch (ParseException e) {
			throw new IllegalArgumentException("Unparseable date-time: " + value, e);
		}

		// 2008-09-09 13:05:00 becomes 20080909 13:05:00, with the seconds kept.
		SimpleDateFormat StaticDT = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
		return StaticDT.format(dt);
	}

	public String parseValue(String formatValue) {
		// A new formatter is made on each call, so no formatter state is shared between calls or
		// threads.
		SimpleDateFormat tempDT = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
		Date dt = null;
		try {
			dt = tempDT.parse(formatValue);
		} catch (ParseException e) {
			throw new IllegalArgumentException("Unparseable date-time: " + formatValue, e);
		}

		SimpleDateFormat StaticDT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return StaticDT.format(dt);
	}

}
