/*
 * Converts dates between canonical yyyy-MM-dd text and a yy年M月d日 form; both directions first get a
 * Date from DTSuper.parseValue.
 */
package com.peldelia.datatype.format.date;

import com.peldelia.datatype.format.intf.FormatIntf;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateImpl51 implements FormatIntf {

	public String formatValue(String value) {
		Date dt;
		dt = DTSuper.parseValue(value);
		// 年, 月 and 日 are not pattern letters, so they print as they stand; 9 September 2008 gives
		// 08年9月9日.
		SimpleDateFormat StaticDT = new SimpleDateFormat("yy年M月d日");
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
