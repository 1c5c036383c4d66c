/*
 * Converts Arabic-numeral strings to Chinese numeral text and back. formatValue walks the reversed
 * integer digits from the units upward, adding units from chitem, 万 and 亿 markers at four-digit
 * boundaries and a single 零 for each run of zeros, then spells the fraction digits after 点.
 * parseValue cuts the text at 点, 亿 and 万, reads each segment with intStr and scales it by
 * 100000000 or 10000.
 */
package com.peldelia.datatype.format.int2;

import com.peldelia.datatype.format.intf.FormatIntf;

import java.util.HashMap;

/*
 * 一百万
 */
public class IntImpl3 implements FormatIntf {

	private String[] chnum = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九" };
	private String[] chitem = { "", "十", "百", "千", "万", "亿" };

	@Override
	public String formatValue(String value) {
		String retStr = "";
		String tempInt = "";
		String tempDou = "";
		if (value.indexOf(".") == -1) {
			tempInt = value;
		} else {
			tempInt = value.substring(0, value.indexOf("."));
			tempDou = value.substring(value.indexOf(".") + 1);
		}

		StringBuffer str = new StringBuffer(tempInt);
		String tempInt0 = str.reverse().toString();
		for (int i = 0; i < tempInt0.length(); i++) {
			// For indexes 0 to 11, n is the digit's position within its four-digit group, which
			// picks its unit from chitem.
			int n = i;
			switch (i) {
			case 4:
			case 5:
			case 6:
			case 7: {
				n = n - 4;
			}
				break;

			case 8:
			case 9:
			case 10:
			case 11: {
				n = n - 8;
			}
				break;

			default:
				break;
			}

			if (i == 4 && tempInt0.length() >= 4) {
				retStr = "万" + retStr;
			}

			if (i == 8 && tempInt0.length() >= 8) {
				retStr = "亿" + retStr;
			}

			// 1005, reversed to 5001, gives 五, then 零 at index 1 because the lower digit was
			// nonzero, skips index 2 as a repeated zero, then adds 一千, giving 一千零五; 10 gives 一十.
			if (tempInt0.charAt(i) != '0') {
				// A minus sign or any other non-digit throws NumberFormatException here.
				retStr = chnum[Integer.parseInt(tempInt0.charAt(i) + "")] + chitem[n] + retStr;

			} else if ((i == 0 && tempInt0.charAt(i) == '0') || (tempInt0.charAt(i - 1) == '0' && i != 0) || i % 4 == 0) {
				// 末位为0、万位或亿位为0或连续的0，不再补零
			} else {
				retStr = "零" + retStr;
			}

		}

		// For 100000000 every lower zero is skipped, but indexes 4 and 8 still add 万 and 亿, giving
		// 一亿万 before this collapse.
		if (retStr.indexOf("亿万") != -1) {
			retStr = retStr.replaceFirst("亿万", "亿");
		}

		// A lone 0 leaves retStr empty after the loop, so 0 becomes 零 and 0.5 becomes 零点五.
		if (tempInt0.equals("0")) {
			retStr = "零" + retStr;
		}

		if (tempDou.length() == 0) {
		} else {
			retStr = retStr + "点";
			for (int i = 0; i < tempDou.length(); i++) {
				retStr = retStr + chnum[Integer.parseInt(tempDou.charAt(i) + "")];
			}
		}
		return retStr;
	}

	@Override
	public String parseValue(String formatValue) {
		String StrNum = "";
		String YStrNum = "";
		String WStrNum = "";
		String retStr = "";
		String Strint = "";
		String Strdot = "";
		long strtemp = 0;
		if (formatValue.indexOf("点") == -1) {
			Strint = formatValue;
		} else {
			Strint = formatValue.substring(0, formatValue.indexOf("点"));
			Strdot = formatValue.substring(formatValue.indexOf("点") + 1);
		}
		// 一亿零五 splits into 一 before 亿 and 零五 after it, which intStr reads as 1 and 5, giving
		// 100000005.
		if (Strint.indexOf("亿") != -1) {
			YStrNum = Strint.substring(0, Strint.indexOf("亿"));
			if (Strint.indexOf("万") != -1) {
				WStrNum = Strint.substring(Strint.indexOf("亿") + 1, Strint.indexOf("万"));
				if (Strint.indexOf("万") < Strint.length()) {
					StrNum = Strint.substring(Strint.indexOf("万") + 1);
				}
			} else {
				if (Strint.indexOf("亿") < Strint.length()) {
					StrNum = Strint.substring(Strint.indexOf("亿") + 1);
				}
			}
		} else if (Strint.indexOf("万") == -1) {
			StrNum = Strint.substring(0);
		} else {
			WStrNum = Strint.substring(0, Strint.indexOf("万"));
			if (Strint.indexOf("万") < Strint.length()) {
				StrNum = Strint.substring(Strint.indexOf("万") + 1);
			}
		}
		if (!YStrNum.equals("")) {
			strtemp = strtemp + (intStr(YStrNum) * 100000000L);
		}
		if (!WStrNum.equals("")) {
			if (WStrNum.charAt(0) == '零') {
				WStrNum = WStrNum.substring(1);
			}
			strtemp = strtemp + (intStr(WStrNum) * 10000L);
		}
		if (!StrNum.equals("")) {
			if (StrNum.charAt(0) == '零') {
				StrNum = StrNum.substring(1);
			}
			strtemp = strtemp + intStr(StrNum);
		}
		retStr = String.valueOf(strtemp);

		if (!Strdot.equals("")) {
			retStr = retStr + ".";
			HashMap mb = new HashMap();
			for (int i = 0; i < chnum.length; i++) {
				mb.put(chnum[i], String.valueOf(i));
			}
			for (int i = 0; i < Strdot.length(); i++) {
				retStr = retStr + mb.get(Strdot.charAt(i) + "");
			}
		}
		return retStr;

	}

	/**
	 * A numeral stores its value, a unit multiplies that value and adds it to the total, 零 is
	 * skipped, and a final numeral is added as units: 一千零五 gives 1000 + 5 = 1005. Any other
	 * character makes Integer.parseInt throw NumberFormatException.
	 */
	public int intStr(String str) {// 将类似于千九百五十万的金额转换为阿拉伯数字
		int strtemp = 0;
		int strtemp0 = 0;
		HashMap ma = new HashMap();
		HashMap mx = new HashMap();
		for (int i = 0; i < chnum.length; i++) {
			ma.put(chnum[i], String.valueOf(i));
		}
		int k = 10;
		for (int j = 1; j < chitem.length; j++) {
			mx.put(chitem[j], String.valueOf(k));
			k = k * 10;
		}
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) == '零') {

			} else if (ma.get(str.charAt(i) + "") != null) {
				strtemp = Integer.parseInt((String) ma.get(str.charAt(i) + ""));
			} else {
				strtemp = strtemp * (Integer.parseInt((String) mx.get(str.charAt(i) + "")));
				strtemp0 = strtemp0 + strtemp;
			}
		}
		// 以数字结尾时，加上个位数
		if (str.length() > 0 && ma.get(str.charAt(str.length() - 1) + "") != null) {
			strtemp0 = strtemp0 + (Integer.parseInt((String) ma.get(str.charAt(str.length() - 1) + "")));
		}
		return strtemp0;
	}
}
