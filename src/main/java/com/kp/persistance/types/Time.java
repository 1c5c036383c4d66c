/*
 * Time-of-day value whose equality reads only hour, minute and second from the default time zone's
 * calendar, so the same clock time on different days is equal. hashCode is the count of seconds
 * since midnight, consistent with equals.
 */
package com.kp.persistance.types;

import java.util.Calendar;

/**
 * 存储到db里的time字段
 * 用于代替java.util.Date 表示时分秒 operate with DataValue
 * 
 */
public class Time extends AbstractDate
{
    private static final long serialVersionUID = 1L;

    @Override
    public boolean equals(Object obj)
    {
        boolean eq = false;
        if (obj instanceof Time)
        {
            Time t = (Time)obj;
            Calendar cal1 = Calendar.getInstance(); 
            Calendar cal2 = Calendar.getInstance();
            cal1.setTime(this);
            cal2.setTime(t);
            
            int h1 = cal1.get(Calendar.HOUR_OF_DAY);
            int h2 = cal2.get(Calendar.HOUR_OF_DAY);
            int m1 = cal1.get(Calendar.MINUTE);
            int m2 = cal2.get(Calendar.MINUTE);
            int s1 = cal1.get(Calendar.SECOND);
            int s2 = cal2.get(Calendar.SECOND);
            
            if (h1 == h2 && m1 == m2 && s1 == s2)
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
        // 01:02:03 hashes to (1*60+2)*60+3 = 3723, so every value falls in 0 to 86399.
        return (cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)) * 60 + cal.get(Calendar.SECOND);
    }
    
    public Time()
    {
        
    }
    
    public Time(long date)
    {
        super(date);
    }
}
