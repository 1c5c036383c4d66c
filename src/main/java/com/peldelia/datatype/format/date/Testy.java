/*
 * Prints DateImpl52's form of 2008-09-09, 二零零八年九月九日, with no trailing newline.
 */
package com.peldelia.datatype.format.date;

public class Testy {
	public static void main(String args[])
	{
		DateImpl52 impl=new DateImpl52();
		String result=impl.formatValue("2008-09-09");
		System.out.print(result);
	}

}
