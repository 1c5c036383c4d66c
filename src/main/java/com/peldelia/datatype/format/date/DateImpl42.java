/*
 * Converts dates between canonical yyyy-MM-dd text and the yy-M-d display form; both directions
 * first get a Date from DTSuper.parseValue.
 */
package com.peldelia.datatype.format.date;

import com.peldelia.datatype.format.intf.FormatIntf;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateImpl42 implements FormatIntf{

	public String formatValue(String value) {
		Date dt;
		dt = DTSuper.parseValue(value);
		// 9 September 2008 prints as 08-9-9.
		SimpleDateFormat StaticDT = new SimpleDateFormat("yy-M-d");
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
