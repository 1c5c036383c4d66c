/*
 * Base for Date values whose subclasses must each define which calendar fields equality compares.
 */
package com.kp.persistance.types;

/**
 * 存储时间或日期的基类（in db, operate with DataValue)
 * 
 */
public abstract class AbstractDate extends java.util.Date
{
    @Override
    public abstract boolean equals(Object obj);
    
    public AbstractDate()
    {
        super();
    }
    
    public AbstractDate(long date)
    {
        super(date);
    }
}
