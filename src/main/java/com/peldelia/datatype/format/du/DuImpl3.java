/*
 * Rounds a decimal to one place with BigDecimal half-up rounding and strips a trailing .0 when
 * parsing.
 */
package com.peldelia.datatype.format.du;

import com.peldelia.datatype.format.intf.FormatIntf;

import java.math.BigDecimal;

/*
 * 0.0
 * 0.2
 * 0.4
 * 0.6
 * 0.8
 * 1.0
 */
public class DuImpl3 implements FormatIntf {
	/*
	 * input  output
	 * 0      0.0
	 * 0.2    0.2
	 * 0.4    0.4
	 * 0.6    0.6
	 * 0.8    0.8
	 * 1      1.0
	 */

	@Override
	public String formatValue(String value) {
		//规则：保留一位小数
		String retStr="";
		BigDecimal StrBig=new BigDecimal(value);
		StrBig=StrBig.setScale(1, BigDecimal.ROUND_HALF_UP);
		retStr=StrBig.toString();
		return retStr;
	}

	@Override
	public String parseValue(String formatValue) {
		String retStr="";
		// Only a final 0 triggers stripping, so 1.0 gives 1 and 0.2 stays; input ending in 0 with
		// no point, such as 10, throws StringIndexOutOfBoundsException.
		if(formatValue.substring(formatValue.length()-1).equals("0")){
			retStr=formatValue.substring(0,formatValue.indexOf("."));
		}else{
			retStr=formatValue;
		}
		return retStr;
	}

}
