package com.kp.formengine;

import com.peldelia.fc.bfms.test.MaxMin;

import java.util.List;

/**
 * Aggregate functions over rule results (strings) used to order frame sub-form groups, in the
 * order of MaxMin.compare (length first, then character codes).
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
	 * sign -1 keeps the smallest, 1 the largest.
	 */
	private static String pick(List values, int sign) {
		String result = null;
		for (int i = 0; i < values.size(); i++) {
			String value = (String) values.get(i);
			if (value != null && (result == null || MaxMin.compare(value, result) == sign)) {
				result = value;
			}
		}
		return result;
	}
}
