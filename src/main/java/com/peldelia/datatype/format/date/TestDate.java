/*
 * Prints DateImpl6's rendering of 2008-09-09 to standard output, with no trailing newline.
 */
package com.peldelia.datatype.format.date;

public class TestDate {
	public static void main(String args[])
	{
		DateImpl6 impl=new DateImpl6();
		String result=impl.formatValue("2008-09-09");
		System.out.print(result);
	}

}
