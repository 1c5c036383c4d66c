/*
 * Holds the string and int settings for one data source entry, identified in part by form
 * definition name, version sign and dsName. Each value passes through its setter and getter
 * untouched. Nothing here opens a connection or checks that the values fit together, so callers
 * get back exactly what was stored.
 */
package com.kp.bean;

public class DataSourceBean {

    private String formDefName;
    private String versionSign;
    private String dsName;
    /**
     * type and conImpl are free-form Strings; no set of allowed values is enforced here.
     */
    private String type;
    private String conImpl;
    /**
     * The fields start lower-case while the accessors are upper-case, as in setJNDINAME; JavaBeans
     * introspection takes the property name from the accessor, which gives JNDINAME rather than
     * the field name.
     */
    private String jNDINAME;
    private String dATABASETYPE;
    private String c3P0_DRIVERCLASS;
    private String c3P0_URL;
    private String c3P0_USERNAME;
    private String c3P0_PASSWORD;
    /**
     * The three pool sizes are independent ints that default to 0. No check here orders them, so a
     * caller that sets 10, 5 and 2 gets exactly those values back.
     */
    private int c3P0_POOLSIZE;
    private int c3P0_MAXPOOLSIZE;
    private int c3P0_MINPOOLSIZE;
    /**
     * Kept as a String, so any code that needs it as a number must convert it when reading.
     */
    private String tRANSACTION_ISOLATION;
    private String tEST_CONNECT_SQL;
    /**
     * Stored as given: it is 0 when never set, and negative values are accepted unchanged.
     */
    private int rETRY_CONNECT_COUNT;

    public String getFormDefName() {
        return formDefName;
    }

    public String getVersionSign() {
        return versionSign;
    }

    public String getDsName() {
        return dsName;
    }

    public void setFormDefName(String formDefName) {
        this.formDefName = formDefName;
    }

    public void setVersionSign(String versionSign) {
        this.versionSign = versionSign;
    }

    public void setDsName(String dsName) {
        this.dsName = dsName;
    }

    public String getType() {
        return type;
    }

    public String getConImpl() {
        return conImpl;
    }

    public String getJNDINAME() {
        return jNDINAME;
    }

    public String getDATABASETYPE() {
        return dATABASETYPE;
    }

    public String getC3P0_DRIVERCLASS() {
        return c3P0_DRIVERCLASS;
    }

    public String getC3P0_URL() {
        return c3P0_URL;
    }

    public String getC3P0_USERNAME() {
        return c3P0_USERNAME;
    }

    public String getC3P0_PASSWORD() {
        return c3P0_PASSWORD;
    }

    public int getC3P0_POOLSIZE() {
        return c3P0_POOLSIZE;
    }

    public int getC3P0_MAXPOOLSIZE() {
        return c3P0_MAXPOOLSIZE;
    }

    public int getC3P0_MINPOOLSIZE() {
        return c3P0_MINPOOLSIZE;
    }

    public String getTRANSACTION_ISOLATION() {
        return tRANSACTION_ISOLATION;
    }

    public String getTEST_CONNECT_SQL() {
        return tEST_CONNECT_SQL;
    }

    public int getRETRY_CONNECT_COUNT() {
        return rETRY_CONNECT_COUNT;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setConImpl(String conImpl) {
        this.conImpl = conImpl;
    }

    public void setJNDINAME(String jndiname) {
        this.jNDINAME = jndiname;
    }

    public void setDATABASETYPE(String databasetype) {
        this.dATABASETYPE = databasetype;
    }

    public void setC3P0_DRIVERCLASS(String c3p0_driverclass) {
        this.c3P0_DRIVERCLASS = c3p0_driverclass;
    }

    public void setC3P0_URL(String c3p0_url) {
        this.c3P0_URL = c3p0_url;
    }

    public void setC3P0_USERNAME(String c3p0_username) {
        this.c3P0_USERNAME = c3p0_username;
    }

    public void setC3P0_PASSWORD(String c3p0_password) {
        this.c3P0_PASSWORD = c3p0_password;
    }

    public void setC3P0_POOLSIZE(int c3p0_poolsize) {
        this.c3P0_POOLSIZE = c3p0_poolsize;
    }

    public void setC3P0_MAXPOOLSIZE(int c3p0_maxpoolsize) {
        this.c3P0_MAXPOOLSIZE = c3p0_maxpoolsize;
    }

    public void setC3P0_MINPOOLSIZE(int c3p0_minpoolsize) {
        this.c3P0_MINPOOLSIZE = c3p0_minpoolsize;
    }

    public void setTRANSACTION_ISOLATION(String transaction_isolation) {
        this.tRANSACTION_ISOLATION = transaction_isolation;
    }

    public void setTEST_CONNECT_SQL(String test_connect_sql) {
        this.tEST_CONNECT_SQL = test_connect_sql;
    }

    public void setRETRY_CONNECT_COUNT(int retry_connect_count) {
        this.rETRY_CONNECT_COUNT = retry_connect_count;
    }
}
