/*
 * Converts dates between canonical yyyy-MM-dd text and an eight-digit yyyyMMdd form; both
 * directions first get a Date from DTSuper.parseValue.
 */
package com.peldelia.datatype.format.date;

import com.peldelia.datatype.format.intf.FormatIntf;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateImpl5 implements FormatIntf {

	public String formatValue(String value) {
		Date dt;
		dt = DTSuper.parseValue(value);
		// No separators are written, so 9 September 2008 becomes 20080909.
		SimpleDateFormat StaticDT = new SimpleDateFormat("yyyyMMdd");
		return StaticDT.format(dt);
	}

	public String parseValue(String formatValue) {
		Date dt;
		dt = DTSuper.parseValue(formatValue);
		SimpleDateFormat StaticDT = new SimpleDateFormat("yyyy-MM-dd");
		formatValue = StaticDT.format(dt);
		return formatValue;
	}

}
