/*
 * formatValue prints the date from DTSuper.parseValue as yyyy-M-d, so "2008-09-01" gives
 * "2008-9-1". parseValue returns yyyy-MM-dd, and unparseable text yields today's date.
 */
package com.peldelia.datatype.format.date;

import com.peldelia.datatype.format.intf.FormatIntf;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateImpl41 implements FormatIntf {
	public String formatValue(String value) {
		Date dt = DTSuper.parseValue(value);
		SimpleDateFormat StaticDT = new SimpleDateFormat("yyyy-M-d");
		return StaticDT.format(dt);
	}

	public String parseValue(String formatValue) {
		Date dt = DTSuper.parseValue(formatValue);

		SimpleDateFormat StaticDT = new SimpleDateFormat("yyyy-MM-dd");
		formatValue = StaticDT.format(dt);
		return formatValue;
	}

}
