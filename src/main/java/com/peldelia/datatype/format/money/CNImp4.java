package com.peldelia.datatype.format.money;

import com.peldelia.datatype.format.intf.FormatIntf;

import java.util.HashMap;

/**
 * Converts a plain decimal amount such as "1005.5" into Chinese capital money text, and parses
 * that text back.
 */
public class CNImp4 implements FormatIntf {
	private String[] chnum = new String[] { "零", "壹", "贰", "叁", "肆", "伍", "陆",
			"柒", "捌", "玖" };
	
	/**
	 * Place units within a four-digit group; formatValue never reaches 万 or 亿 here and inserts
	 * them as group markers instead.
	 */
	private String[] chitem = new String[] { "", "拾", "佰", "仟", "万", "亿" };
	
	/**
	 * The first decimal takes 角 and the second 分; any further decimals are ignored.
	 */
	private String[] dotitem = new String[] { "角", "分" };
	
	/**把阿拉伯数字转换成中文大写数字*/
	public String formatValue(String value) {
		String retStr = "";
		String tempInt = "";
		String tempDou = "";
		
		if(value.indexOf(".") == -1){
			tempInt = value;
		}else{
			tempInt = value.substring(0, value.indexOf("."));
			tempDou = value.substring(value.indexOf(".") + 1 );
		}//if
		
		StringBuffer str = new StringBuffer(tempInt);
		
		String tempInt0 = str.reverse().toString();
		
		// n is the place within a four-digit group, e.g. i = 9 gives n = 1 and the unit 拾; only
		// twelve integer digits map this way.
		int n = 0;
		for (int i = 0; i < tempInt0.length(); i++) {
			n = i;
			switch (i) {
			case 4:
			case 5:
			case 6:
			case 7:
				n -= 4;
				break;
			case 8:
			case 9:
			case 10:
			case 11:
				n -= 8;
				break;
			default:

			}//switch
			if (i == 4 && tempInt0.length() >= 4) {
				retStr = "万" + retStr;
			}//if
			if (i == 8 && tempInt0.length() >= 8) {
				retStr = "亿" + retStr;
			}//if
			if (tempInt0.charAt(i) != '0') {
				retStr = chnum[Integer.parseInt(tempInt0.charAt(i) + "")]
						+ chitem[n] + retStr;
			} else {
				// A zero on the lowest place of a group, or one whose next lower digit is also zero,
				// adds nothing, so a run of zeros yields one 零: "1005" gives 壹仟零伍.
				if ((i % 4 == 0 && tempInt0.charAt(i) == '0')
						|| (tempInt0.charAt(i - 1) == '0' && i != 0)) {
					continue;
				} else {
					retStr = "零" + retStr;//需要加零
				}//if
				
			}//if

		}//for
		// An all-zero 万 group leaves 亿万 side by side, e.g. 100000000 first becomes 壹亿万, then 壹亿.
		if (retStr.indexOf("亿万") != -1) {//判断是否有亿万
			retStr = retStr.replaceAll("亿万", "亿");
		}//if
		
		// The loop writes nothing for "0", so the zero is added here.
		if (tempInt0.equals("0")) {
			retStr = "零" + retStr;
		}//if
		
		// 元 is written only when a fraction exists, and a zero integer part is dropped, so "0.5"
		// gives 伍角.
		if(tempDou.length() != 0){
			if(retStr.equals("零")){
				retStr = "";
			}else{
				retStr += "元";
			}//if
			for (int j = 0; j < tempDou.length(); j++) {
				if (j < 2) {
					retStr += chnum[Integer.parseInt(tempDou.charAt(j)+"")] + dotitem[j];
				}//if
			}//for
		}//if
		
		return retStr;
	}//formatMoney()

	/**中文大写数字转换认阿拉伯数字*/
	public String parseValue(String formatValue) {
		String StrNum = "";// 万后面或没有亿/万时的数字
		String YStrNum = "";// 亿前的数字，即数字的最高位
		String WStrNum = "";// 亿/万的数字

		String retStr = "";// 标准形式数字
		String Strint = "";// 数字的正数部分
		String Strdot = "";// 数字的小数部分
		long strtemp = 0;// 临时变量

		// Text without 元 is read as fraction digits only when it holds 角 or 分, otherwise as a
		// whole amount.
		if (formatValue.indexOf("元") == -1) {
			if (formatValue.indexOf("角") == -1 && formatValue.indexOf("分") == -1) {
				Strint = formatValue;
			} else {
				Strdot = formatValue;
			}// if
		} else {
			Strint = formatValue.substring(0, formatValue.indexOf("元"));// 正数部分
			Strdot = formatValue.substring(formatValue.indexOf("元") + 1);// 小数部分
		}// if
		// The integer text is split at 亿 and 万; each piece goes through intStr and is scaled by
		// 100000000 or 10000.
		if (Strint.indexOf("亿") != -1) {// 判断是否有亿
			YStrNum = Strint.substring(0, Strint.indexOf("亿"));
			if (Strint.indexOf("万") != -1) {// 判断是否有万，亿万
				WStrNum = Strint.substring(Strint.indexOf("亿") + 1,
						Strint.indexOf("万"));
				if (Strint.indexOf("万") < Strint.length()) {// 判断万后面是否有数字
					StrNum = Strint.substring(Strint.indexOf("万") + 1);
				}// if
			} else {// 只有亿
				if (Strint.indexOf("亿") < Strint.length()) {
					StrNum = Strint.substring(Strint.indexOf("亿") + 1);
				}// if
			}// if
		} else {
			if (Strint.indexOf("万") != -1) {// 只有万
				WStrNum = Strint.substring(0, Strint.indexOf("万"));
				if (Strint.indexOf("万") < Strint.length()) {// 判断万后面是否有数字
					StrNum = Strint.substring(Strint.indexOf("万") + 1);
				}// if
			} else {// 都没有
				StrNum = Strint.substring(0);
			}// if
		}// if

		if (YStrNum.equals("") == false) {
			strtemp += intStr(YStrNum) * 100000000L;
		}// if

		if (WStrNum.equals("") == false) {// 万位的数据不能超过四位
			if (WStrNum.charAt(0) == '零') {
				WStrNum = WStrNum.substring(1);
			}// if
			strtemp += intStr(WStrNum) * 10000L;
		}// if

		if (StrNum.equals("") == false) {// 个位以后的数据不能超过四位
			if (StrNum.charAt(0) == '零') {
				StrNum = StrNum.substring(1);
			}// if

			strtemp += intStr(StrNum);
		}// if
		retStr = String.valueOf(strtemp);
		if (Strdot.equals("") == false) {// 处理小数部分
			retStr += ".";
			HashMap mb = new HashMap();// 转换
			for (int i = 0; i < chnum.length; i++) {
				mb.put(chnum[i], String.valueOf(i));
			}// for
			// Every second character is read, skipping the 角 or 分 after each digit.
			for (int i = 0; i < Strdot.length(); i = i + 2) {
				retStr += mb.get("" + Strdot.charAt(i));
			}// for
		}

		return retStr;
	}// parse()

	/**
	 * Parses one group of up to four digits: each digit is multiplied by the unit after it and
	 * summed, so 叁拾伍 is 30 + 5.
	 */
	public int intStr(String str) {
		int strtemp = 0;// str的某一位的值，如str="壹仟"，strtemp=1000
		int strtemp0 = 0;// str的值,以str="壹仟"为例，strtemp0=1000
		HashMap ma = new HashMap();// 数字转换
		HashMap mx = new HashMap();// 位数转换

		for (int i = 0; i < chnum.length; i++) {
			ma.put(chnum[i], String.valueOf(i));
		}// for
		
		for (int j = 1, k = 10; j < chitem.length; j++, k = k * 10) {
			mx.put(chitem[j], String.valueOf(k));
		}// for
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) != '零') {
				if (ma.get("" + str.charAt(i)) != null) {// 数字
					strtemp = Integer
							.parseInt(ma.get("" + str.charAt(i)).toString());
				} else {// 位数
					strtemp *= Integer.parseInt(mx.get(""
							+ str.charAt(i)).toString());
					strtemp0 += strtemp;
				}// if
			}// if
		}// for
		// A final digit without a unit is added when the text ends with a digit, as with the 伍 in
		// 叁拾伍.
		if (str.length() > 0 && ma.get("" + str.charAt(str.length() - 1)) != null) {
			strtemp0 += Integer.parseInt(ma.get(""
					+ str.charAt(str.length() - 1)).toString());
		}// if
		return strtemp0;
	}

}
