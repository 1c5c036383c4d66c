/*
 * Turns date text into a Date by trying SimpleDateFormat patterns in order and keeping the first
 * that parses. parseValue and parseCN fall back to the current time, so they never return null.
 */
package com.peldelia.datatype.format.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DTSuper {
	public DTSuper() {
	}
	public static Date parseValue(String date){
		Date d = null;
		d = parseDT(date);
		if (d != null)
			return d;
		d = parseDate(date);
		if (d != null)
			return d;
		return new Date();
		
	}

	public static Date parseDT(String date) {
		Date dt = null;
		// Longer patterns come first because parse need not consume the whole string, so
		// "2008-09-01 13:01:00" would also match "yyyy-MM-dd" and lose its time.
		String[] dfs = { "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss",
				"yyyy-MM-dd", "yyyy/MM/dd", "yyyyMMdd", "MM/yyyy/dd" };

		for (int i = 0; i < dfs.length; i++) {
			SimpleDateFormat tempDT = new SimpleDateFormat(dfs[i]);
			try {
				dt = tempDT.parse(date);
				break;
			} catch (ParseException e) {
			}
		}
		return dt;
	}

	public static Date parseDate(String date) {
		Date dt = null;
		String[] dfs = { "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss",
				"yyyy-MM-dd", "yyyy/MM/dd", "yyyyMMdd", "MM/yyyy/dd" };

		for (int i = 0; i < dfs.length; i++) {
			SimpleDateFormat tempDT = new SimpleDateFormat(dfs[i]);
			try {
				dt = tempDT.parse(date);
				break;
			} catch (ParseException e) {
			}
		}
		return dt;
	}
	

	/**
	 * These time-only patterns are not used by parseValue. A match gives that time on 1 January
	 * 1970 in the default time zone, and null means no pattern fit.
	 */
	public static Date parseTime(String date) {
		Date dt = null;
		String[] dfs = { "HH:mm:ss", "HH时mm分ss秒","hh:mm:ss a", "hh点mm分:ss秒 a","HH:mm","HH时mm分","hh:mm","hh点mm分","HH点","hh点 a"};

		for (int i = 0; i < dfs.length; i++) {
			SimpleDateFormat tempDT = new SimpleDateFormat(dfs[i]);
			try {
				dt = tempDT.parse(date);
				break;
			} catch (ParseException e) {
			}
		}
		return dt;
	}
	public static Date parseCN(String value){
		Date dt = null;
		dt = DTSuper.parseValue(value);
		return dt;
	}
}
