/*
 * Finds the largest or smallest value of one named field across the related evaluation contexts of
 * a rule context, ordering strings first by length and then character by character.
 */
package com.peldelia.fc.bfms.test;

import com.peldelia.fc.bfms.rule.xrule.EvalContext;

import java.util.List;

public class MaxMin {
    /**
     * Starts from the empty string, which any non-empty value exceeds; with no related contexts
     * the result stays empty.
     */
    public static String MaxRun(String name, EvalContext context ) {
        List al = context.getRelaContext();
        String retValue = "";
        for( int i = 0; i < al.size(); i++ ) {
            EvalContext cur = (EvalContext)al.get(i);
            String curName = cur.getStringValue(name);
            if ( compare( retValue, curName ) == -1 )
                retValue = curName;
        }
        return retValue;
    }

    public static String MinRun(String name, EvalContext context ) {
        List al = context.getRelaContext();
        String retValue = "";
        for( int i = 0; i < al.size(); i++ ) {
            EvalContext cur = (EvalContext)al.get(i);
            String curName = cur.getStringValue(name);
            // the first value seeds the minimum
            if ( i == 0 || compare( retValue, curName ) == 1 )
                retValue = curName;
        }
        // With no related contexts the loop never runs and the empty string is returned.
        return retValue;
    }

    /**
     * Returns 1, -1 or 0. Length decides first, so digit strings without leading zeros order
     * numerically: compare("10", "9") is 1 although '1' < '9'. Equal lengths fall back to
     * comparing char codes left to right.
     */
    public static int compare( String name, String name2 ) {
        int nameLength = name.length();
        int nameLength2 = name2.length();
        if ( nameLength > nameLength2 )
            return 1;
        else if ( nameLength < nameLength2 )
            return -1;
        int retCode = 0;
        for( int i = 0; i < nameLength; i++ ) {
            char nameChar = name.charAt( i );
            char nameChar2 = name2.charAt( i );
            if ( nameChar > nameChar2 ) {
                retCode = 1;
                break;
            }
            else if ( nameChar < nameChar2 ) {
                retCode = -1;
                break;
            }
        }
        return retCode;
    }
}
