/*
 * Money formatting: formatValue rounds a decimal string half-up to exactly two places with
 * BigDecimal, and parseValue undoes trailing zeros of a two-place fraction.
 */
package com.peldelia.datatype.format.money;

import com.peldelia.datatype.format.intf.FormatIntf;

import java.math.BigDecimal;

public class CNImpl3 implements FormatIntf {
	public String formatValue(String value) {
		String retStr = "";
		
		//四舍五入，保留两位小数
		BigDecimal StrBig = new BigDecimal(value);
		// Example: 2.345 gives 2.35 and 7 gives 7.00; non-numeric text makes the BigDecimal
		// constructor throw NumberFormatException.
		retStr = StrBig.setScale(2, BigDecimal.ROUND_HALF_UP).toString();

		return retStr;
	}
	public String parseValue(String formatValue) {
		String retStr = "";
		String tempStr = formatValue.trim();

		// 当小数点位数为两位时，如果小数位是00，则去掉00及小数点
		if ((tempStr.indexOf(".") != -1)
				&& (tempStr.substring(tempStr.indexOf(".") + 1).length() == 2)) {
			// 当小数位最后一位是0的时候
			if (tempStr.substring(tempStr.length() - 1).equals("0")) {
				// 当小数位两位都是0的时候
				if (tempStr.charAt(tempStr.length() - 2) == '0') {
					// 去掉.00
					retStr = tempStr.substring(0, tempStr.indexOf("."));
				} else {
					// Example: 12.50 gives 12.5, while 12.00 is cut to 12 above.
					retStr = tempStr.substring(0, tempStr.length() - 1);
				}// if
			} else {
				retStr = formatValue;
			}// if
		} else {
			retStr = formatValue;
		}// if
		return retStr;
	}
}
