/*
 * Inserts thousands separators into the integer part of a number string, leaving any fraction as
 * it is, and removes them again by splitting on commas and rejoining.
 */
package com.peldelia.datatype.format.int2;

import com.peldelia.datatype.format.intf.FormatIntf;

/*
 * 1,000,000
 * 1000000
 */
public class IntImpl2 implements FormatIntf {
	public String formatValue(String value){
		String numstr = value.trim();
		String numtemp = "";	//负责对整数和小数点前的数据操作
		int index = numstr.indexOf(".");	//判断有没有小数点（目的是求出小数点前的数值）
		if(index == -1){	//证明没有包含小数点
			numtemp = numstr;   //将全部整数赋值给numtemp
		}else{
			numtemp = numstr.substring(0, numstr.indexOf("."));//小数点前的数值
		}
		int i = numtemp.length();	//返回整数部分的长度
		i=i-3;//从右至左,每三位进行一次分割
		// The bound rises to 1 for a leading minus so no comma follows it: -123456 gets a comma at
		// index 4 only, giving -123,456.
		while(i>(numtemp.startsWith("-") ? 1 : 0)){
			numtemp =numtemp.substring(0, i)+","+numtemp.substring(i);
			i= i-3;
		}
		return numtemp+(index == -1 ? "" : numstr.substring(index));
	}

	@Override
	public String parseValue(String formatValue) {  //1,000,000
		String[] strnumber = formatValue.split(",");
		String numberStr = "";
		for (int i = 0; i < strnumber.length; i++) { //移除字符串中的  ，  
			if (strnumber[i] != null){
				numberStr = numberStr + strnumber[i];
			}
		}
		return numberStr;
	}
}
