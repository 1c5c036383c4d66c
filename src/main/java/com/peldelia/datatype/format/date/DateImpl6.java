package com.peldelia.datatype.format.date;

import com.peldelia.datatype.format.intf.FormatIntf;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateImpl6 implements FormatIntf{

	public String formatValue(String value) {
		Date dt;
		dt = DTSuper.parseValue(value);
		// Month comes first, then year, then day: 2008-09-09 becomes "09/2008/09".
		SimpleDateFormat StaticDT = new SimpleDateFormat("MM/yyyy/dd");
		return StaticDT.format(dt);
	}

	public String parseValue(String formatValue) {
		Date dt;
		dt = DTSuper.parseValue(formatValue);
		// Returns the dashed yyyy-MM-dd form.
		SimpleDateFormat StaticDT = new SimpleDateFormat("yyyy-MM-dd");
		formatValue = StaticDT.format(dt);
		return formatValue;
	}

}
