/*
 * Date-and-time value whose equality ignores milliseconds: two instants match when year, month,
 * day, hour, minute and second agree in the default time zone's calendar. hashCode hashes the same
 * six fields, so equal values hash alike.
 */
package com.kp.persistance.types;

import java.util.Calendar;

/**
 * 存储到db里的datetime字段（即同时包括日期和时间）
 * 用于代替java.util.Date operate with DataValue
 * 
 */
public class DateTime extends AbstractDate
{
    private static final long serialVersionUID = 1L;

    @Override
    public boolean equals(Object obj)
    {
        boolean eq = false;
        // Only another DateTime can be equal; a plain Date or a Time at the same instant is not.
        if (obj instanceof DateTime)
        {
            DateTime dt = (DateTime)obj;
            Calendar cal1 = Calendar.getInstance(); 
            Calendar cal2 = Calendar.getInstance();
            cal1.setTime(this);
            cal2.setTime(dt);
            
            int y1 = cal1.get(Calendar.YEAR);
            int y2 = cal2.get(Calendar.YEAR);
            int m1 = cal1.get(Calendar.MONTH);
            int m2 = cal2.get(Calendar.MONTH);
            int d1 = cal1.get(Calendar.DATE);
            int d2 = cal2.get(Calendar.DATE);
            int h1 = cal1.get(Calendar.HOUR_OF_DAY);
            int h2 = cal2.get(Calendar.HOUR_OF_DAY);
            
            int mt1 = cal1.get(Calendar.MINUTE);
            int mt2 = cal2.get(Calendar.MINUTE);
            int s1 = cal1.get(Calendar.SECOND);
            int s2 = cal2.get(Calendar.SECOND);
            
            // 10:00:00.100 and 10:00:00.900 on the same day compare equal because milliseconds are
            // never read.
            if (y1 == y2 && m1 == m2 && d1 == d2 && h1 == h2 && mt1 == mt2 && s1 == s2)
            {
                eq = true;
            }
        }
        return eq;
    }

    @Override
    public int hashCode()
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(this);
        // Folds the six fields with multiplier 31, the same fields equals compares.
        int h = cal.get(Calendar.YEAR);
        h = 31 * h + cal.get(Calendar.MONTH);
        h = 31 * h + cal.get(Calendar.DATE);
        h = 31 * h + cal.get(Calendar.HOUR_OF_DAY);
        h = 31 * h + cal.get(Calendar.MINUTE);
        h = 31 * h + cal.get(Calendar.SECOND);
        return h;
    }

    public DateTime()
    {
        
    }
    
    public DateTime(long date)
    {
        super(date);
    }
}
