package com.kp.formengine;

import java.util.List;

/**
 * Aggregate functions over rule results (strings) used to order frame sub-form groups.
 */
public class FunUtil {

	/**
	 * Smallest non-null value, or null when there is none.
	 */
	public static String Min(List values) {
		return pick(values, -1);
	}

	/**
	 * Largest non-null value, or null when there is none.
	 */
	public static String Max(List values) {
		return pick(values, 1);
	}

	/**
	 * Compares as numbers when every non-null value is a number, otherwise as strings; sign -1
	 * keeps the smallest, 1 the largest.
	 */
	private static String pick(List values, int sign) {
		boolean numeric = true;
		for (int i = 0; i < values.size(); i++) {
			String value = (String) values.get(i);
			if (value != null && !isNumber(value)) {
				numeric = false;
			}
		}
		String result = null;
		for (int i = 0; i < values.size(); i++) {
			String value = (String) values.get(i);
			if (value == null) {
				continue;
			}
			if (result == null) {
				result = value;
			} else {
				int c = numeric ? Double.compare(Double.parseDouble(value.trim()), Double.parseDouble(result.trim()))
						: value.compareTo(result);
				if (c * sign > 0) {
					result = value;
				}
			}
		}
		return result;
	}

	private static boolean isNumber(String value) {
		try {
			Double.parseDouble(value.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
