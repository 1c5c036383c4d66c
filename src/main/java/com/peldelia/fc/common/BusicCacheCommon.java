/*
 * Six public, reassignable prefix strings, each ending in an underscore, shared as static fields.
 */
package com.peldelia.fc.common;

public class BusicCacheCommon
{
    public static String FormPrifix = "Form_";
    public static String RulePrifix = "Rule_";
    public static String FormDefIDPrifix = "Deid_";
    public static String VarPrifix = "Vars_";
    
    public static String DataSourcePrifix = "DataSource_";
    public static String PatternPrifix = "Pattern_";
}
