/*
 * Converts date-times between canonical yyyy-MM-dd HH:mm:ss text and a form labelled with Chinese
 * unit characters, each method parsing with one pattern and formatting with the other.
 */
package com.peldelia.datatype.format.dt;

import com.peldelia.datatype.format.intf.FormatIntf;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DtImpl5 implements FormatIntf {

	public String formatValue(String value) {
		SimpleDateFormat tempDT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dt = null;
		try {
			dt = tempDT.parse(value);
		} catch (ParseException e) {
			throw new IllegalArgumentException("Unparseable date-time: " + value, e);
		}

		// 2008-09-09 13:05:00 becomes 2008年09月09日 13时05分00秒; the unit characters are literals, not
		// pattern letters.
		SimpleDateFormat StaticDT = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
		return StaticDT.format(dt);
	}

	public String parseValue(String formatValue) {
		SimpleDateFormat tempDT = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
		Date dt = null;
		try {
			// The input must carry every unit character and the space; a ParseException is
			// rethrown as an IllegalArgumentException that includes the text.
			dt = tempDT.parse(formatValue);
		} catch (ParseException e) {
			throw new IllegalArgumentException("Unparseable date-time: " + formatValue, e);
		}

		SimpleDateFormat StaticDT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return StaticDT.format(dt);
	}

}
