/*
 * Converts a plain decimal string to a percentage with two decimals and back, by moving the
 * decimal point two places as text rather than by arithmetic.
 */
package com.peldelia.datatype.format.du;

import com.peldelia.datatype.format.intf.FormatIntf;

/*
 * 1.9999%*10^0
 * 19999%*10^0
 */
public class DuImpl2 implements FormatIntf {

	@Override
	public String formatValue(String value) {
		//word规则：double 数 %*10^0
		String retStr="";
		String StrTemp=value.trim();
		String dotStr="";
		String zhStr="";
		if(StrTemp.indexOf(".")==-1){
			retStr += String.valueOf(Long.parseLong(StrTemp)*100) +".00%";
		}else{
			zhStr=StrTemp.substring(0,StrTemp.indexOf("."));
			dotStr=StrTemp.substring((StrTemp.indexOf(".")+1));
			// Fraction digits are padded to four, and longer ones are cut to four without
			// rounding: 1.5 gives 150.00%, and 0.12345 gives 012.34% before the leading zeros go.
			if(dotStr.length()<4){
				for(int i=0;i<(4-dotStr.length());i++){
					dotStr+="0";
				}
				retStr=zhStr+dotStr.substring(0,2)+"."+dotStr.substring(2,4)+"%";
			}else{
				dotStr=dotStr.substring(0, 4);
				retStr=zhStr+dotStr.substring(0,2)+"."+dotStr.substring(2,4)+"%";
			}
		} 
		//将整数部分前面的0去掉，至少保留一位
		for(int i=0;i<retStr.indexOf(".")-1&&retStr.charAt(i)=='0';i++){
			// i-- restarts the check at index 0 after each cut, so 005.00% becomes 5.00%.
			retStr=retStr.substring(i+1);
			i--;
		}
		return retStr;
	}
	@Override
	public String parseValue(String formatValue) {
		String retStr="";
		String dotStr="";
		String zhStr="";
		// Drops the last character, taken to be %; input with no point makes indexOf return -1 and
		// substring throw StringIndexOutOfBoundsException.
		retStr=formatValue.substring(0, formatValue.length()-1);
		zhStr=retStr.substring(0, retStr.indexOf("."));
		dotStr=retStr.substring(retStr.indexOf(".")+1);
		if(zhStr.length()<2){
			retStr="0.0"+zhStr+dotStr;
		}else if(zhStr.length()==2){
			retStr="0."+zhStr+dotStr;
		}else{
			retStr=zhStr.substring(0,zhStr.length()-2)+"."+zhStr.substring(zhStr.length()-2)+dotStr;
		}
		String tempdot=retStr.substring(retStr.indexOf(".")+1);
		// Trailing zeros are trimmed: "0500" gives "05".
		String dotXh=tempdot.replaceAll("0+$","");
		if(dotXh.length()==0){
			dotXh="0";
		}
		retStr=retStr.substring(0,retStr.indexOf("."))+"."+dotXh;
		if(retStr.substring(retStr.length()-1).equals("0")){
			retStr=retStr.substring(0, retStr.indexOf("."));
		}
		return retStr;
	}

}
