/*
 * Converts a time between HH:mm:ss and HH时mm分ss秒 in both directions; each method parses with one
 * SimpleDateFormat pattern and prints with the other, and unparseable text becomes
 * IllegalArgumentException.
 */
package com.peldelia.datatype.format.time;

import com.peldelia.datatype.format.intf.FormatIntf;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeImpl5 implements FormatIntf {
	/**按照HH时mm分ss秒格式化时间*/
	public String formatValue(String value) {
		// A new formatter per call means no SimpleDateFormat instance is shared between threads.
		SimpleDateFormat tempDT = new SimpleDateFormat("HH:mm:ss");
		Date dt = null;
		try {
			dt = tempDT.parse(value);
		} catch (ParseException e) {
			// A ParseException is rethrown as an IllegalArgumentException carrying the cause.
			throw new IllegalArgumentException("Unparseable time: " + value, e);
		}//try
		// The Chinese characters are not pattern letters, so they are literal text: 08:30:15
		// becomes 08时30分15秒.
		SimpleDateFormat StaticDT = new SimpleDateFormat("HH时mm分ss秒");
		
		return StaticDT.format(dt);
	}//formatValue()
	
	public String parseValue(String formatValue) {
		SimpleDateFormat tempDT = new SimpleDateFormat("HH时mm分ss秒");
		Date dt = null;
		try {
			dt = tempDT.parse(formatValue);
		} catch (ParseException e) {
			throw new IllegalArgumentException("Unparseable time: " + formatValue, e);
		}//try
		SimpleDateFormat StaticDT = new SimpleDateFormat("HH:mm:ss");
		
		return StaticDT.format(dt);
	}//parseValue()
}
