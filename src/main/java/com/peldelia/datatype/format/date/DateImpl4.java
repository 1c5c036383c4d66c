/*
 * formatValue prints the date from DTSuper.parseValue with Chinese year, month and day marks, so
 * "2008-09-01" gives "2008年9月1日". parseValue returns yyyy-MM-dd.
 */
package com.peldelia.datatype.format.date;

import com.peldelia.datatype.format.intf.FormatIntf;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateImpl4 implements FormatIntf {
	public String formatValue(String value) {
		Date dt = DTSuper.parseValue(value);
		
		SimpleDateFormat StaticDT = new SimpleDateFormat("yyyy年M月d日");
		return StaticDT.format(dt);
	}

	public String parseValue(String formatValue) {
		Date dt = DTSuper.parseValue(formatValue);

		SimpleDateFormat StaticDT = new SimpleDateFormat("yyyy-MM-dd");
		formatValue = StaticDT.format(dt);
		return formatValue;
	}
	
	/**
	 * No DTSuper pattern matches this text, so parseValue formats today's date, and the result is
	 * not kept.
	 */
	public static void main(String[] args){
		DateImpl4 i = new DateImpl4();
		i.parseValue("2008年09月01日 13时1分");	
	}
}
