/*
 * Both methods reparse the input with DTSuper.parseValue and print it as yyyy-MM-dd, so "2008/9/1
 * 10:00:00" becomes "2008-09-01" and unparseable text becomes today's date.
 */
package com.peldelia.datatype.format.date;

import com.peldelia.datatype.format.intf.FormatIntf;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateImpl2 implements FormatIntf {
	public String formatValue(String value) {
		Date dt = DTSuper.parseValue(value);
		SimpleDateFormat StaticDT = new SimpleDateFormat("yyyy-MM-dd");
		value = StaticDT.format(dt);
		return value;
	}

	public String parseValue(String formatValue) {
		Date dt = DTSuper.parseValue(formatValue);

		SimpleDateFormat StaticDT = new SimpleDateFormat("yyyy-MM-dd");
		formatValue = StaticDT.format(dt);
		return formatValue;
	}

}
