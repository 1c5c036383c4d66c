/*
 * Translates between EOS type display names (Chinese), EOS type codes, database column types, Java
 * types and default length and precision. typeMapping is the single source: setHash splits each of
 * its rows into several maps keyed by display name, EOS type or column type, once, in the
 * constructor. One instance is created lazily through getInstance and reused. Every getter is a
 * plain case-sensitive map lookup that returns null for an unknown key.
 */
package com.peldelia.fc.bfms.studio.data.reverse.db;

import java.util.HashMap;
import java.util.Map;

public class TypeMappingUtil {

    private static TypeMappingUtil instance = null;

    private Map eosjMap = new HashMap();//EOS面板类型映射java类型  

    private Map eosNameType = new HashMap(); //EOS 中文显示名称映射到EOS类型  

    private Map eosTypeName = new HashMap();//EOS类型映射到 EOS 中文显示名称  
 
	private Map eoscolMap = new HashMap();//映射列类型

	private Map coleosMap = new HashMap();//映射列类型
 
    private Map eosLengthMap = new HashMap();//EOS 长度约束
    
    private Map eosPrecisionMap = new HashMap();//EOS 精度约束
    
    /**
     * Set-like view of eosTypePrecisionEditable, filled in setHash and read by
     * isPrecisionEditable.
     */
    private Map eosTypePrecisionEditableMap = new HashMap();
    private String[] eosTypePrecisionEditable = {"double", "BigDecimal"};

    /**
     * Display names offered for selection; LDAP has no row in typeMapping, so getEosType returns
     * null for it.
     */
    private static final String[] eosTypeItems = {
        "日期",
        "时间",
        "日期时间",
        "短整数",
        "整数",
        "长整数",
        "双精度小数",
        "数字",
        "字符串",
        "可变长字符串",
        "长字符串",
        "字符串大对象",
        "二进制大对象",
        "加密口令",
        "加密字符串",
        "LDAP",
        "NVARCHAR2"
    };

    /**
     * Columns: display name, EOS type, column type, Java type, default length, default precision,
     * all as strings. Several rows share a column type (number, varchar), which affects coleosMap.
     */
    private static final String[][] typeMapping = new String[][] { //将EOS中类型、ORACLE的类型、JAVA类型、长度、精度映射
            {"日期", "Date", "Date", "java.sql.Date", "0", "0" },
            {"时间", "Time", "Time", "java.sql.Time", "0", "0" },
            {"日期时间", "TimeStamp", "TimeStamp", "java.util.Date", "0", "0" },
            {"短整数", "smallint", "SMALLINT", "int", "0", "0" },
            {"整数","int","INT","int","0","0"},
            {"长整数","long","BigInt","long","0", "0"},
            {"双精度小数", "double", "number", "double", "19", "3" },
            {"数字", "number", "number", "java.math.BigDecimal", "19", "3"},
            {"字符串","char","char","java.lang.String","40","0"},
            {"可变长字符串", "varchar2", "varchar2", "java.lang.String", "255", "0" },
            {"长字符串","LongVarchar","LONGVARCHAR","java.lang.String","0","0"},
            {"字符串大对象", "clob", "clob", "java.sql.Clob", "0", "0"},
            {"二进制大对象", "blob", "blob", "java.sql.Blob", "0", "0"},
            {"加密口令", "Password", "varchar", "java.lang.String", "100", "0" },
            {"加密字符串", "cipher", "varchar", "java.lang.String", "255", "0" },
            {"NVARCHAR2", "NVARCHAR2", "NVARCHAR2", "java.lang.String", "0", "0" }
	};

    private TypeMappingUtil() {
        setHash();
        // Storing the instance here is what lets getInstance return the same object on later
        // calls.
        instance = this;
    }

    /**
     * Example: the first call sees null and constructs, and the constructor stores itself in
     * instance; the second call returns that stored object.
     */
    public static TypeMappingUtil getInstance() {
        if (instance == null) {
            return new TypeMappingUtil();
        } else {
            return instance;
        }
    }

    private void setHash() {

        for (int i = 0; i < typeMapping.length; i++) {
            eosjMap.put(typeMapping[i][1], typeMapping[i][3]);
            eoscolMap.put(typeMapping[i][1],typeMapping[i][2]);
            // Later rows overwrite earlier ones for the same key: column type number ends mapped
            // to number, not double, and varchar to cipher, not Password.
            coleosMap.put(typeMapping[i][2],typeMapping[i][1]);
            eosNameType.put(typeMapping[i][0], typeMapping[i][1]);
            eosTypeName.put(typeMapping[i][1], typeMapping[i][0]);
            eosLengthMap.put(typeMapping[i][1], typeMapping[i][4]);
            eosPrecisionMap.put(typeMapping[i][1], typeMapping[i][5]);
        }
        
        for (int i=0; i < eosTypePrecisionEditable.length; i++) {
            eosTypePrecisionEditableMap.put(eosTypePrecisionEditable[i], eosTypePrecisionEditable[i]);
        }
    }

    /**
     * Keys match typeMapping exactly, so getColType("TimeStamp") gives TimeStamp while "timestamp"
     * gives null.
     */
    public String getColType(String eosType) { //给出EOS类型，得到数据类型
        return (String) eoscolMap.get(eosType);
    }

    public String getJavaType(String eosType) { //给出EOS类型，得到与该类相应的java类型
        return (String) eosjMap.get(eosType);
    }

    public String getEosType(String eosName) { //给出EOS中文显示名称，得到EOS类型
        return (String) eosNameType.get(eosName);
    }

    public String getEosName(String eosType) { //给出 EOS类型，得到EOS中文显示名称
        return (String) eosTypeName.get(eosType);
    }

    /**
     * Inverse of getColType, lossy where column types repeat, as built in setHash.
     */
    public String getEOSType(String colType) { //通过数据库中类型取得eos类型
        return (String) coleosMap.get(colType);
    }

    public String getLength(String eosType) { //通过eos类型取得长度
        return (String) eosLengthMap.get(eosType);
    }

    public String getPrecision(String eosType) { //通过eos类型取得精度
        return (String) eosPrecisionMap.get(eosType);
    }
    
    /**
     * True only for double and BigDecimal, compared case-sensitively.
     */
    public boolean isPrecisionEditable(String eosType) {
        return eosTypePrecisionEditableMap.containsKey(eosType);
    }

    /**
     * Returns the shared static array itself, so a caller's changes are seen by every later
     * caller.
     */
    public String[] getEosTypeItems() {
        return eosTypeItems;
    }
}
