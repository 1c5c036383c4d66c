package com.peldelia.datatype.format.money;

import com.peldelia.datatype.format.intf.FormatIntf;

public class CNImpl2 implements FormatIntf {
	
	/**把阿拉伯数字转换成带逗号的数字*/
	public String formatValue(String value) {
		String monstr = value.trim();// 需要格式化处理的字符串
		String numtemp = "";// 转换
		int index = monstr.indexOf(".");
		if (index == -1) {// 如果没有小数字的处理
			numtemp = monstr;
		} else {// 小数字的转换
			numtemp = monstr.substring(0, monstr.indexOf("."));
		}// if

		// Inserts a comma every three digits from the right; the bound keeps one off the front
		// (after any minus sign), so 1234567 becomes 1,234,567.
		for (int i = numtemp.length() - 3; i > (numtemp.startsWith("-") ? 1 : 0); i = i - 3) {// 格式化处理
			numtemp = numtemp.substring(0, i) + "," + numtemp.substring(i);
		}// for

		// Whole numbers get ".00" and one decimal gets a trailing 0; longer fractions pass
		// through.
		if (index == -1) {// 如果没有小数字的处理
			return numtemp + ".00";
		} else {// 小数字的转换
			if (monstr.substring(monstr.indexOf(".") + 1).length() == 1){
				return numtemp + monstr.substring(monstr.indexOf(".")) + "0";
			} else{
				return numtemp + monstr.substring(monstr.indexOf("."));
			}//if
		}// if
	}//formatValue()
	
	/**带逗号的数字转换成阿拉伯数字*/
	public String parseValue(String formatValue) {
		return formatValue.replaceAll(",", "");
	}//parseValue()

}
