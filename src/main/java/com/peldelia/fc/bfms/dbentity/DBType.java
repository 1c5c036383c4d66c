/*
 * Translates Java type names into DATATYPE_* constant strings through a lazily created shared
 * instance, whose map is filled from typeMapping when it is constructed.
 */
package com.peldelia.fc.bfms.dbentity;

import java.util.HashMap;
import java.util.Map;

public class DBType
{
    
    private static DBType instance = null;
    
    private Map dbTypeMap;
    
    /**
     * Keys are Java type names. long, double and java.math.BigDecimal all map to DATATYPE_DOUBLE.
     */
    private static final String[][] typeMapping = 
        //data type mapping
    {
        {"java.sql.Time", "DATATYPE_TIME"},{"java.sql.Date", "DATATYPE_DATE"},
        {"java.util.Date", "DATATYPE_DATETIME"},{"int", "DATATYPE_INTEGER"},
        {"long", "DATATYPE_DOUBLE"},{"double", "DATATYPE_DOUBLE"},
        {"java.math.BigDecimal", "DATATYPE_DOUBLE"},{"java.lang.String", "DATATYPE_STRING"},
        {"java.sql.Clob", "DATATYPE_CLOB"},{"java.sql.Blob", "DATATYPE_BLOB"},
        {"java.lang.Boolean", "DATATYPE_BOOLEAN"}
    };
    private DBType()
    {
        dbTypeMap = new HashMap();
        setHash();       
        // Storing the new object here lets later getInstance calls reuse the first instance.
        instance = this;
    }
    
    public static DBType getInstance()
    {
        if (instance == null)
        {
            return new DBType();
        }
        return instance;
    }
    
    private void setHash()
    {
        for (int i=0; i< typeMapping.length; i++)
        {
            dbTypeMap.put(typeMapping[i][0], typeMapping[i][1]);
        }
    }
    
    /**
     * Returns null for any name that is not in typeMapping.
     */
    public String getDbType(String javaType)
    {
        return (String)dbTypeMap.get(javaType);
    }
    
}
