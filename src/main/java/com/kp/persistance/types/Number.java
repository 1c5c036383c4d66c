/*
 * Decimal number built on BigDecimal whose arithmetic methods return Number rather than
 * BigDecimal. Each result is rebuilt from its string form, which keeps value and scale. eq and
 * isZero use compareTo, so scale does not matter.
 */
package com.kp.persistance.types;

import java.math.BigDecimal;

/**
 * 数值型，用以代替java 里的基本数据类型 operate with DataValue
 * 
 */
public class Number extends BigDecimal
{
    private static final long serialVersionUID = 1L;
    
    
    public Number(String val)
    {
        super(val);
    }
    
    public Number(int val) {
        super(val);
    }

    public Number(double val) {
        // Going through Double.toString gives the short decimal form, so 0.1 becomes exactly 0.1
        // rather than the long binary expansion BigDecimal(double) would give.
        this(new Double(val).toString());
    }
    
    public Number add(Number val)
    {
        BigDecimal r = super.add(val);
        return new Number(r.toString());
    }
    
    public Number max(Number val)
    {
        BigDecimal r = super.max(val);
        return new Number(r.toString());
    }
    
    public Number min(Number val)
    {
        BigDecimal r = super.min(val);
        return new Number(r.toString());
    }
    
    public Number subtract(Number val)
    {
        BigDecimal r = super.subtract(val);
        return new Number(r.toString());
    }
    
    public Number divide(Number val)
    {
        // The int 6 is BigDecimal's ROUND_HALF_EVEN mode and the quotient keeps this value's
        // scale, so 1 divided by 3 gives 0 while 1.000 divided by 3 gives 0.333.
        BigDecimal r = super.divide(val, 6);
        return new Number(r.toString());
    }
    
    public Number multiply(Number val)
    {
        BigDecimal r = super.multiply(val);
        return new Number(r.toString());
    }
    
    public Number absn()
    {
        BigDecimal r = super.abs();
        return new Number(r.toString());
    }
    
    public boolean eq(Number val)
    {
        // compareTo ignores scale, so 2.0 and 2.00 are eq although BigDecimal.equals says they
        // differ.
        return (this.compareTo(val) == 0 ? true : false);
    }
    
    public boolean isZero()
    {
        BigDecimal zero = new BigDecimal(0);
        return (this.compareTo(zero) == 0 ? true : false);
    }
}
