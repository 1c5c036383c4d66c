/*
 * Rounds a decimal to two places half-up and, when parsing, removes trailing zeros only from
 * values with exactly two fraction digits.
 */
package com.peldelia.datatype.format.du;

import com.peldelia.datatype.format.intf.FormatIntf;

import java.math.BigDecimal;

/*
 * 2.43
 */
public class DuImpl4 implements FormatIntf {

	@Override
	public String formatValue(String value) {
		//规则：保留两位小数
		String retStr="";
		BigDecimal StrBig=new BigDecimal(value);
		StrBig=StrBig.setScale(2, BigDecimal.ROUND_HALF_UP);
		retStr=StrBig.toString();
		return retStr;
	}

	@Override
	public String parseValue(String formatValue) {
		//规则：去掉尾部的0
		String retStr="";
		String tempStr=formatValue.trim();
		// Input with no point, or with other than two fraction digits, is returned as given,
		// without trimming.
		if(tempStr.indexOf(".")==-1){
			return formatValue;
		}else if(tempStr.substring(tempStr.indexOf(".")+1).length()!=2){
			return formatValue;
		}
		if(tempStr.substring(tempStr.length()-1).equals("0")){
			// 2.00 gives 2, and 2.50 gives 2.5.
			if(tempStr.charAt(tempStr.length()-2)=='0'){
				retStr=tempStr.substring(0,tempStr.indexOf("."));
			}else{
				retStr=tempStr.substring(0, tempStr.length()-1);
			}
		}else{
			retStr=formatValue;
		}
		return retStr;
	}

}
