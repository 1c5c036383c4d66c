/*
 * Compares String keys by natural String order, ascending by default or descending after
 * setOrderType("desc"); a non-String argument fails the cast.
 */
package com.kp.formengine;

import java.util.Comparator;

public class OrderComparator implements Comparator {

	private String orderType = ORDER_ASCE;
	private static String ORDER_DESC = "desc";
	private static String ORDER_ASCE = "asc";
	
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public int compare(Object o1, Object o2) {
	    String key1 = (String)o1;
	    String key2 = (String)o2;
	    if(orderType.equals(ORDER_ASCE)){
	    	return key1.compareTo(key2);
	    }else if(orderType.equals(ORDER_DESC)){
	    	return key2.compareTo(key1);
	    }
	    // Any other type, for example "DESC", makes every pair compare equal.
	    return 0;
	}
	
}
