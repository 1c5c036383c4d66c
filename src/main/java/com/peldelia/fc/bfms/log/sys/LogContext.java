/*
 * Holds the fields of one log entry in a Hashtable, keyed by the @-prefixed KEY_ constants or by
 * custom keys set through setAttribute. Each setter stores its value under a fixed key and returns
 * without change on null, which Hashtable itself would reject with NullPointerException. toString
 * renders the standard keys in a fixed order, each as [key][value], skipping absent ones. It then
 * appends every remaining key in the Hashtable's own enumeration order. clear() empties everything
 * except the request ID.
 */
package com.peldelia.fc.bfms.log.sys;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 日志上下文
 */
public class LogContext implements Serializable {
	/**
     * 当前步骤开始
     */
    public final static String POS_BEGIN = "begin";

    /**
     * 当前步骤结束
     */
    public final static String POS_END = "end";

    /**
     * 当前步骤执行中
     */
    public final static String POS_DOING = "processing";


    /**
     * 请求ID
     */
    public final static String KEY_REQUESTID = "@requestID";
    /**
     * 请求名
     */
    public final static String KEY_REQUESTNAME = "@prName";
    /**
     * 用例名
     */
    public final static String KEY_USECASENAME = "@bizName";
    /**
     * 步骤名
     */
    public final static String KEY_STEPNAME = "@blName";
    /**
     * 用户ID
     */
    public final static String KEY_USERID = "@userID";
    /**
     * 客户端IP
     */
    public final static String KEY_CLIENTIP = "@clientIP";
    /**
     * 请求开始时间
     */
    public final static String KEY_BEGINTIME = "@beginTime";
    /**
     * 请求结束时间
     */
    public final static String KEY_ENDTIME = "@endTime";
    /**
     * 进程上下文
     */
    public final static String KEY_PRCONTEXT = "@prContext";
    /**
     * 业务上下文
     */
    public final static String KEY_BIZCONTEXT = "@bizContext";
    /**
     * sql语句
     */
    public final static String KEY_SQL = "@sql";
    /**
     * sql参数
     */
    public final static String KEY_SQLPARAMS = "@sqlParams";
    /**
     * 模块名
     */
    public final static String KEY_MODUAL = "@module";
    /**
     * 日志级别
     */
    public final static String KEY_LEVEL = "@level";
    /**
     * 资源监控：时间戳
     */
    public final static String KEY_TIMESTAMP = "@timestamp";
    /**
     * 资源监控：日志来源
     */
    public final static String KEY_SENDER = "@sender";
    /**
     * 资源监控：应用系统ID
     */
    public final static String KEY_APPID = "@appId";
    /**
     * 资源监控：方法开始、完成、执行中
     */
    public final static String KEY_POSITION = "@position";

    /**
     * 资源监控：功能模块消耗时间
     */
    public final static String KEY_CONSUME = "@consume";
    /**
     * 资源监控：子进程标志
     */
    public final static String KEY_SUBPROCESS = "@subprocess";
    /**
     * 描述信息
     */
    public final static String KEY_DESCRIPTION = "@description";


  /**
   * 日志上下文
   */
    private Hashtable m_htContext = new Hashtable();

    /**
     * Constructor.
     */
    public LogContext()
    {
    }

    
    /**
     * 设置子进程标志
     */
    public void setSubProcFlag()
    {
	// Same effect as setAttribute(KEY_SUBPROCESS, "true"); the value is a string, not a Boolean.
	m_htContext.put(KEY_SUBPROCESS, "true");
    }

    /**
     * 设置应用系统ID
     * @param appId
     */
    public void setAppId(String appId){
        // Null is skipped rather than stored because Hashtable.put throws NullPointerException on
        // a null value; the other setters follow the same rule.
        if (appId == null)
            return;
        m_htContext.put(KEY_APPID, appId);
    }

    public String getAppId(){
        // Returns null when no app ID has been set.
        return (String) m_htContext.get(KEY_APPID);
    }

    /**
     * 设置日志级别（LOG_LEVEL）
     * @param strLogLevel 日志级别
     */
    public void setLogLevel(String strLogLevel)
    {
      if(strLogLevel == null)
        return;

      m_htContext.put(KEY_LEVEL, strLogLevel);
    }

    /**
     * 设置请求ID（requestID ）
     * @param strRequestID 请求id
     */
    public void setRequestID(String strRequestID)
    {
      if(strRequestID == null)
        return;

      // An empty string is stored too, and keysString then prints it as [@requestID][].
      m_htContext.put(KEY_REQUESTID, strRequestID);
    }

    /**
     * get request id
     * @return
     */
    public String getRequestID(){
        return (String) m_htContext.get(KEY_REQUESTID);
    }

    /**
     * 设置进程名(REQUEST_NAME )
     * @param strRequestName 进程名
     */
    public void setRequestName(String strRequestName)
    {
      if(strRequestName == null)
        return;

      m_htContext.put(KEY_REQUESTNAME, strRequestName);
    }

    /**
     * 设置用例名( US_NAME)
     * @param strUseCaseName String 用例名
     */
    public void setUseCaseName(String strUseCaseName)
    {
      if(strUseCaseName == null)
        return;

      m_htContext.put(KEY_USECASENAME, strUseCaseName);
    }

    /**
     * 设置当前业务逻辑（bl_name,busi.logic)
     * @param strStepName 当前业务逻辑名
     */
    public void setStepName(String strStepName)
    {
      if(strStepName == null)
        return;

      m_htContext.put(KEY_STEPNAME, strStepName);
    }

    /**
     * 当前用户ID(USER_ID )
     * @param strUserID 当前用户ID
     */
    public void setUserID(String strUserID)
    {
      if(strUserID == null)
        return;

        m_htContext.put(KEY_USERID, strUserID);
    }

    /**
     * 描述信息(description )
     * @param description 描述信息
     */
    public void setDescription(String description)
    {
      if(description == null)
        return;
      m_htContext.put(KEY_DESCRIPTION, description);
    }

    /**
     * 客户端IP
     * @param strClientIP 客户端IP
     */
    public void setClientIP(String strClientIP)
    {
      if(strClientIP == null)
        return;
        m_htContext.put(KEY_CLIENTIP, strClientIP);
    }


    /**
     * 用例开始时间，可以为null
     * @param strBeginTime 请求开始时间
     */
    public void setBeginTime(String strBeginTime)
    {
      if(strBeginTime == null)
        return;

        m_htContext.put(KEY_BEGINTIME, strBeginTime);
    }

    /**
    * 用例结束时间，可以为null
    * @param strEndTime 请求结束时间
    */
    public void setEndTime(String strEndTime)
    {
      if(strEndTime == null)
        return;
        m_htContext.put(KEY_ENDTIME, strEndTime);
    }


    /**
     * 进程上下文(PR_CONTEXT : 形式 key1=value1,key2=value2 ...
     * @param strPrContext 进程上下文
     */
    public void setPrContext(String strPrContext)
    {
      if(strPrContext == null)
        return;
      m_htContext.put(KEY_PRCONTEXT, strPrContext);
    }

    /**
     *业务上下文：bizContext : 形式 key1=value1,key2=value2 ...
     * @param strBizContext 当前步骤相关参数等
     */
    public void setBizContext(String strBizContext)
    {
      if(strBizContext == null)
        return;
      m_htContext.put(KEY_BIZCONTEXT, strBizContext);
    }

    /**
    * 当前在执行的SQL: SQLSTATEMENT
    * @param strSQL 当前执行的sql语句
    */
    public void setSQL(String strSQL)
    {
      if(strSQL == null)
        return;
      m_htContext.put(KEY_SQL, strSQL);

    }

    /**
    * 当前SQL相关参数: SQLPARAMS
    * @param strSQLParams 当前sql参数
    */
   public void setSQLParams(String strSQLParams)
   {
     if(strSQLParams == null)
       return;

       m_htContext.put(KEY_SQLPARAMS, strSQLParams);
   }

   /**
    * 模块名：modual
    * @param strModual 模块名
    */
   public void setModual(String strModual){
       if(strModual==null) return;
       m_htContext.put(KEY_MODUAL, strModual);
   }

  /**
   * 设置上下文属性值.
   * @param key Object
   * @param val Object
   */
  public void setAttribute(Object key, Object val)
  {
		// Hashtable needs both key and value to be non-null; a null in either leaves the context
		// unchanged instead of throwing.
		if (key == null || val == null) {
   return;
		}

  // Keys should be Strings: customString casts every key to String, so any other key type makes
  // toString throw ClassCastException.
  m_htContext.put(key, val);
  }


    /**
      * set info sender
      */
    public void setSender(String strSender)
    {
      if(strSender == null)
        return;
      m_htContext.put(KEY_SENDER, strSender);
    }

    public void setTimeStamp(String strTimeStamp){
        if(strTimeStamp==null)
            return;
	m_htContext.put(KEY_TIMESTAMP, strTimeStamp);
    }


    /**
     * Clear, keeping the request id
     */
    public void clear()
    {
	// The request ID is read before clearing and put back only if one existed; a context with
	// @requestID=r1 and @sql=x keeps just @requestID=r1.
	String strID = (String) m_htContext.get(KEY_REQUESTID);
	m_htContext.clear();
	if (strID!=null)
	    m_htContext.put(KEY_REQUESTID, strID);
    }

    /**
     * Clear one of entry
     */
    public void clear(String strKey)
    {
    // Removing a key that is not present leaves the table unchanged.
    m_htContext.remove((Object)strKey);
    }

    public void clear(int index)
    {
	// The index counts positions in the Hashtable's key enumeration, which is not insertion order;
	// an index at or past the size does nothing.
	if (index >= m_htContext.size())
	    return;
	Enumeration keys = m_htContext.keys();
	// Skips index keys, then removes the next one; with keys enumerated as a, b, c, index 1
	// removes b. A negative index removes the first key, and on an empty table it makes
	// nextElement throw NoSuchElementException.
	while(index > 0 && keys.hasMoreElements())
	    {
		index--;
		keys.nextElement();
	    }
	m_htContext.remove(keys.nextElement());
    }

    /**
     * 判断是否属于已知的Key, 据此可以区分标准的Key和自定义的Key.
     */
    private boolean oneOfKeys(String strKey)
    {
       // These strings must match the KEY_ constants and the list in keysString: a standard key
       // missing here is printed twice by toString, once in each part.
       if(strKey == null)
         return true;

       if(strKey.equals("@requestID")) return true;
       if(strKey.equals("@prName")) return true;
       if(strKey.equals("@bizName")) return true;
       if(strKey.equals("@blName")) return true;
       if(strKey.equals("@userID")) return true;
       if(strKey.equals("@clientIP")) return true;
       if(strKey.equals("@beginTime")) return true;
       if(strKey.equals("@endTime")) return true;
       if(strKey.equals("@prContext")) return true;
       if(strKey.equals("@bizContext")) return true;
       if(strKey.equals("@sql")) return true;
       if(strKey.equals("@sqlParams")) return true;
       if(strKey.equals("@module")) return true;
       if(strKey.equals("@level")) return true;
       if(strKey.equals("@appId")) return true;
       if(strKey.equals("@position")) return true;
       if(strKey.equals("@consume")) return true;
       if(strKey.equals("@appId")) return true;
       if(strKey.equals("@subprocess")) return true;
       if(strKey.equals("@description")) return true;

       // @timestamp and @sender are listed neither here nor in keysString, so they are rendered
       // with the custom keys.
       return false;
    }

    private String keyVal(String strKey)
    {
       // Returns an empty string for an absent key, so keysString simply omits unset standard
       // fields.
       String retStr = new String("");
       if(m_htContext.get(strKey) != null){
	 retStr += "[" + strKey + "]";
	 retStr += "[" + m_htContext.get(strKey) + "]";
       }
       return retStr;
    }
    
    /**
     * 读Key和Key值组成字符串, 都是框架的标准Key.
     */
    private String keysString()
    {
	   String retStr = new String("");
	   // This order fixes where each standard field appears: level comes first and description
	   // last.
	   retStr += keyVal(KEY_LEVEL);
	   retStr += keyVal(KEY_REQUESTID);
	   retStr += keyVal(KEY_MODUAL);
	   retStr += keyVal(KEY_REQUESTNAME);
	   retStr += keyVal(KEY_USECASENAME);
	   retStr += keyVal(KEY_STEPNAME);
	   retStr += keyVal(KEY_USERID);
	   retStr += keyVal(KEY_CLIENTIP);
	   retStr += keyVal(KEY_BEGINTIME);
	   retStr += keyVal(KEY_ENDTIME);
	   retStr += keyVal(KEY_PRCONTEXT);
	   retStr += keyVal(KEY_BIZCONTEXT);
	   retStr += keyVal(KEY_SQL);
	   retStr += keyVal(KEY_SQLPARAMS);
	   retStr += keyVal(KEY_POSITION);
	   retStr += keyVal(KEY_CONSUME);
	   retStr += keyVal(KEY_APPID);
	   retStr += keyVal(KEY_SUBPROCESS);
	   retStr += keyVal(KEY_DESCRIPTION);
	   return retStr;
    }

    /**
     * 读Key和Key值组成字符串, 都是自定的Key.
     */
    private String customString()
    {
  	String retStr = new String("");
  	Enumeration keys = m_htContext.keys();
  	while(keys.hasMoreElements())
  	{
  	  // Keys come in the Hashtable's internal order, not the order they were set.
  	  String strCurEle = (String)keys.nextElement();

  	  if(oneOfKeys(strCurEle)){
        continue;
  	  }

  	  retStr += "[" + strCurEle + "]";
  	  retStr += "[" + m_htContext.get(strCurEle) + "]";
  	}

  	return retStr;
    }

    public String toString()
    {
	// For example, @level=INFO, @requestID=r1 and custom @other=x give
	// [@level][INFO][@requestID][r1][@other][x].
	return keysString()+customString();
    }

    public static void main(String[] args) {
       // Sets a request ID and then clears, which keeps that ID; nothing is printed.
       LogContext ctx = new LogContext();
       ctx.setRequestID("hhhhhh");
       ctx.clear();

  }

  /**
   * 设置当前位置（开始、结束、执行中）
   * @param pos 位置
   */
  public void setPosition(String pos){
      // Expects one of POS_BEGIN, POS_END or POS_DOING, though any non-null string is stored.
      if (pos == null) {
          return;
      }
      m_htContext.put(KEY_POSITION, pos);
  }

  /**
   * 设置模块消耗时间
   * @param consume 模块消耗时间
   */
  public void setConsume(String consume) {
      // Consumed time is stored as text, as in the fixed "0" that CreateFormHTMLsLogManager sets
      // through setAttribute.
      if (consume == null) {
          return;
      }
      m_htContext.put(KEY_CONSUME, consume);
  }

  
}
