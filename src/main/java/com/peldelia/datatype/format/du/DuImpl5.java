/*
 * Rounds a decimal to three places half-up and, when parsing, trims trailing zeros from values
 * with exactly three fraction digits, dropping the point when none remain.
 */
package com.peldelia.datatype.format.du;

import com.peldelia.datatype.format.intf.FormatIntf;

import java.math.BigDecimal;

/*
 * 2.3453,2.100
 */
public class DuImpl5 implements FormatIntf {

	@Override
	public String formatValue(String value) {
		//规则：保留三位小数
		String retStr="";
		BigDecimal StrBig=new BigDecimal(value);
		StrBig=StrBig.setScale(3, BigDecimal.ROUND_HALF_UP);
		retStr=StrBig.toString();
		return retStr;
	}

	@Override
	public String parseValue(String formatValue) {
		//规则：去掉尾部的0
		String retStr="";
		String dotStr="";
		String tempStr=formatValue.trim();
		if(tempStr.indexOf(".")!=-1){
			dotStr=tempStr.substring(tempStr.indexOf(".")+1);
		}
		if(dotStr.equals("")||dotStr.length()!=3){
			return formatValue;
		}
		int i=dotStr.length()-1;
		// i>=1 keeps at least one digit, so 2.100 gives 2.1, while 2.000 leaves 0, which the next
		// branch turns into 2.
		while(i>=1&&dotStr.charAt(i)=='0'){
			dotStr=dotStr.substring(0, i);
			i=dotStr.length()-1;
		}
		if(!dotStr.equals("0")){
			retStr=tempStr.substring(0, tempStr.indexOf(".")+1)+dotStr;
		}else{
			retStr=tempStr.substring(0, tempStr.indexOf("."));
		}
		
		return retStr;
	}

}
