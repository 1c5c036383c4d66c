/*
 * Lookup table from Chinese numerals for zero through thirty-one to their decimal strings, for
 * example "二十五" maps to "25".
 */
package com.peldelia.datatype.format.date;

import java.util.HashMap;

public class CNHashMap {
	static HashMap hm = new HashMap();
	
	/**
	 * hm is static, so each construction refills the same shared map, and the map stays empty
	 * until the first instance is created.
	 */
	public CNHashMap(){
		hm.put("零", "0");
		hm.put("一", "1");
		hm.put("二", "2");
		hm.put("三", "3");
		hm.put("四", "4");
		hm.put("五", "5");
		hm.put("六", "6");
		hm.put("七", "7");
		hm.put("八", "8");
		hm.put("九", "9");
		
		hm.put("十", "10");
		hm.put("十一", "11");
		hm.put("十二", "12");
		hm.put("十三", "13");
		hm.put("十四", "14");
		hm.put("十五", "15");
		hm.put("十六", "16");
		hm.put("十七", "17");
		hm.put("十八", "18");
		hm.put("十九", "19");
		
		hm.put("二十", "20");		
		hm.put("二十一", "21");
		hm.put("二十二", "22");
		hm.put("二十三", "23");
		hm.put("二十四", "24");
		hm.put("二十五", "25");
		hm.put("二十六", "26");
		hm.put("二十七", "27");
		hm.put("二十八", "28");
		hm.put("二十九", "29");
		
		hm.put("三十", "30");		
		hm.put("三十一", "31");
		
	}
}
