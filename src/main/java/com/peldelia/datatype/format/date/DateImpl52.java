/*
 * Writes a yyyy-MM-dd date in Chinese numerals and reads such text back. formatValue spells each
 * year digit separately, and spells the month and day as spoken numbers with 十 for the tens.
 * parseValue walks the characters one by one: it turns 年 and 月 into dashes, drops 日, and works out
 * 十 from its neighbours. It then hands the digit string to SimpleDateFormat.
 */
package com.peldelia.datatype.format.date;

import com.peldelia.datatype.format.intf.FormatIntf;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class DateImpl52 implements FormatIntf {

	@Override
	public String formatValue(String value) {
		String[] Bnumber= {"零","一","二","三","四","五","六","七","八","九","十"};
		String dateStr = "";
			// The input must split on '-' into at least three numeric parts; leading zeros do no
			// harm, so "09" gives 9.
			String[] Bdate = value.split("-");

			int j = Integer.parseInt(Bdate[1]);
			int k = Integer.parseInt(Bdate[2]);

			for (int i = 0; i < Bdate[0].length(); i++) {
				int m = Integer.parseInt(Bdate[0].charAt(i)+"");
				dateStr +=Bnumber[m];
			}
			dateStr +="年";

			if (j / 10 != 0) {
				if (j % 10 != 0) { //有十位,有个位
					dateStr +=Bnumber[10]+Bnumber[j % 10]+"月";
				} else { //有十位,无个位
					dateStr +=Bnumber[10]+"月";
				}
			} else {
				dateStr +=Bnumber[j%10]+"月";
			}

			// Day 25 gives 二十五日, day 15 gives 十五日 and day 20 gives 二十日, while day 10 takes the
			// last branch and gives 一十日.
			if (k / 10 != 0) {
				if (k % 10 != 0&&k / 10!=1) {//有十位,有个位
					dateStr += Bnumber[k / 10]+Bnumber[10]+Bnumber[k % 10]+"日";
				}
				else if(k % 10 != 0&&k/ 10==1)
				{
					dateStr += Bnumber[10]+Bnumber[k % 10]+"日";
				}
				else { //有十位,无个位
					dateStr += Bnumber[k / 10]+Bnumber[10]+"日";
				}
			} else {
				dateStr +=Bnumber[k%10]+"日";
			}

		return dateStr;
	}

	@Override
	public String parseValue(String formatValue) {
		String[] Bnumber= {"零","一","二","三","四","五","六","七","八","九","十"};
		HashMap ma=new HashMap();
		String Rdate="";
		for(int i=0;i<Bnumber.length;i++)
		{
			ma.put(Bnumber[i].toString(),String.valueOf(i));
		}
			for(int i=0;i<formatValue.length();i++)
			{
				if(formatValue.charAt(i)=='年'||formatValue.charAt(i)=='月')
					Rdate+="-";
				else if(formatValue.charAt(i)=='日')
				{}
				else
				{
					// After 年 or 月, 十 stands for the tens digit 1, so 十二 becomes 12 and a lone 十
					// becomes 10. Otherwise the numeral before it was the tens digit, so 二十五
					// yields 2 and then 5. 十 must not come first or last, or charAt throws.
					if(formatValue.charAt(i)=='十')
					{
						if((formatValue.charAt(i-1)=='年')||(formatValue.charAt(i-1)=='月'))
							if((formatValue.charAt(i+1)=='月')||(formatValue.charAt(i+1)=='日'))
								Rdate+="10";
							else
							{
								Rdate+="1"+ma.get(""+formatValue.charAt(i+1));
								i++;
							}
						else
						{
							// tens digit already written; a trailing 十 means units digit 0
							if((formatValue.charAt(i+1)=='月')||(formatValue.charAt(i+1)=='日'))
								Rdate+="0";
							else
							{
								Rdate+=ma.get(""+formatValue.charAt(i+1));
								i+=2;
							}
						}
					}
					else
					{
						Rdate+=ma.get(""+formatValue.charAt(i));
					}
				}
			}
		
		SimpleDateFormat tempDT = new SimpleDateFormat("yyyy-m-d");
		Date dt = null;
		try {
			dt = tempDT.parse(Rdate);
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
		SimpleDateFormat StaticDT = new SimpleDateFormat("yyyy-mm-dd");
		Rdate = StaticDT.format(dt);
		return Rdate;
	}

}
