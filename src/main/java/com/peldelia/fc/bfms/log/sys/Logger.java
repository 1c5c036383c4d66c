package com.peldelia.fc.bfms.log.sys;

import com.peldelia.fc.bfms.log.util.LogFactory;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.PropertyResourceBundle;

import org.apache.log4j.Level;

/**
 * 描述: 处理应用日志的基本功能; <br>
 */
public class Logger {

    public static final String LOGGER_ROOT = "com.peldelia";
    /**
     * These values equal log4j's own Level integers, so Level.toLevel(int) turns each into the
     * matching Level. level() returns numbers on the same scale.
     */
    public static final int LEVEL_DEBUG = 10000;
    public static final int LEVEL_INFO = 20000;
    public static final int LEVEL_WARN = 30000;
    public static final int LEVEL_ERROR = 40000;
    public static final int LEVEL_FATAL = 50000;

  
    /**
     * This is the source for the key-to-text lookups in getLogMessage(String). That lookup accepts
     * it being null.
     */
    private static PropertyResourceBundle presBundle = null;

    /**
     * Logger
     */
    protected Logger() {

    }

    /**
     * 根据调用者的class的名字来获得相应的日志器实例，获得日志输出到控制台的最低的级别(level)，并输出日志;
     * 
     * @param caller: 调用者的类或类的实例;
     * @param level: 要输出日志message的级别(构成最底的日志显示级别的一种);
     * @param message: 记录的日志信息,应该可提供调用这些接口（具体接口由各模块提供）时所需的信息；
     * @param t : 跟着信息一起要输出的异常;
     */
    protected static void doLog(Object caller, Level level, String message,
            Throwable t) {
        // A null caller logs under LOGGER_ROOT instead of failing on getClass().
        String callerName = LOGGER_ROOT;
        if (caller != null) {
            callerName = caller.getClass().getName();
        }
        doLog(callerName, level, message, t);
    }

    /**
     * 据调用者的名字来获得相应的日志器实例， 获得日志输出到控制台的最低的级别(level)，并输出日志;
     * 
     * @param callerName: 调用者的类的名字;
     * @param level: 要输出日志message的级别(构成最底的日志显示级别的一种);
     * @param message: 记录的日志信息, 应该可提供调用这些接口（具体接口由各模块提供）时所需的信息；
     * @param t : 跟着信息一起要输出的异常;
     */
    protected static void doLog(String callerName, Level level, String message,
            Throwable t) {
        if (callerName == null) {
            callerName = LOGGER_ROOT;
        }
        // The output logger is always LogFactory.getSysLogger(). callerName only takes part in the
        // null check above and does not select a logger.
        org.apache.log4j.Logger logger = LogFactory.getSysLogger();
        if (t == null) {
            logger.log(level, message);
        } else {
            logger.log(level, message, t);
        }
    }

 
    /**
     * Resolves messageKey to text, trying the class-qualified key first, and logs it at the given
     * level. With addMsg, the output is addMsg followed by the text in brackets: addMsg "ctx" and
     * a key "k" with no bundle entry give "ctx[k]".
     */
    protected static void doResLog(Object caller, Level level,
            String messageKey, String addMsg, Throwable t) {
        String message = getLogMessage(caller, messageKey);
        if (addMsg != null) {
            // When the key resolves to null, only addMsg is logged. With addMsg null, the resolved
            // text is logged unchanged.
            message = addMsg + ((message == null) ? "" : "[" + message + "]");
        }
        doLog(caller, level, message, t);
    }

    /**
     * 根据属性文件中的key值获得信息，附加给定的信息后输出日志;
     * 
     * @param callerName: 调用者的类的名字;
     */
    protected static void doResLog(String callerName, Level level,
            String messageKey, String addMsg, Throwable t) {
        // Same composition as the Object overload, but the qualified lookup is prefixed with
        // callerName instead of a class name.
        String message = getLogMessage(callerName, messageKey);
        if (addMsg != null) {
            message = addMsg + ((message == null) ? "" : "[" + message + "]");
        }
        doLog(callerName, level, message, t);
    }

    /**
     * 输出一个DEBUG类型的日志;
     * 
     * @param caller: 调用者的类或类的实例;
     */
    protected static void doDebug(Object caller, String message) {
        doLog(caller, Level.DEBUG, message, null);
    }

    /**
     * doDebug
     * 
     * @param callerName
     * @param message
     */
    protected static void doDebug(String callerName, String message) {
        doLog(callerName, Level.DEBUG, message, null);
    }

    /**
     * 获得日志实例
     * 
     * @param caller
     * @return
     */
    protected static org.apache.log4j.Logger getLogInstance(Object caller) {

        String callerName = LOGGER_ROOT;

        if (caller != null) {
            callerName = caller.getClass().getName();
        }
        return getLogInstance(callerName);
    }

    /**
     * 获得日志实例
     * 
     * @param callerName
     * @return
     */
    protected static org.apache.log4j.Logger getLogInstance(String callerName) {
        // Only a null name yields null. Any other name, known or not, returns the same system
        // logger. So the null checks in the isXxxEnabled methods matter only for this case or for
        // a null from LogFactory.
        if (callerName == null) {
            return null;
        }
        return LogFactory.getSysLogger();
    }

    /**
     * 获得日志器的级别;
     * 
     * @return 级别的整数值，没有日志器时为-1
     */
    public static final int level(Object caller) {
        // The returned int lines up with the LEVEL_* constants, e.g. 30000 for WARN.
        org.apache.log4j.Logger logger = getLogInstance(caller);
        if (logger == null) {
            return -1;
        }
        return logger.getEffectiveLevel().toInt();
    }

    /**
     * 测试DEBUG类型日志是否被输出;
     * 
     * @param caller: 调用者的类或类的实例;
     * @return 是否记录DEBUG类型的日志;
     */
    public static final boolean isDebugEnabled(Object caller) {
        org.apache.log4j.Logger logger = getLogInstance(caller);
        if (logger == null) {
            return false;
        }
        return logger.isEnabledFor(Level.DEBUG);
    }

    /**
     * 测试INFO类型的日志是否被输出;
     * 
     * @param caller: 调用者的类或类的实例;
     * @return 是否记录INFO类型的日志;
     */
    public static final boolean isInfoEnabled(Object caller) {
        org.apache.log4j.Logger logger = getLogInstance(caller);
        if (logger == null) {
            return false;
        }
        return logger.isEnabledFor(Level.INFO);
    }

    /**
     * 测试WARN类型的日志是否被输出;
     * 
     * @param caller: 调用者的类或类的实例;
     * @return 是否记录WARN类型的日志;
     */
    public static final boolean isWarnEnabled(Object caller) {
        org.apache.log4j.Logger logger = getLogInstance(caller);
        if (logger == null) {
            return false;
        }
        return logger.isEnabledFor(Level.WARN);
    }

    /**
     * 测试ERROR类型的日志是否被输出;
     * 
     * @param caller: 调用者的类或类的实例;
     * @return 是否记录ERROR类型的日志;
     */
    public static final boolean isErrorEnabled(Object caller) {
        org.apache.log4j.Logger logger = getLogInstance(caller);
        if (logger == null) {
            return false;
        }
        return logger.isEnabledFor(Level.ERROR);
    }

    /**
     * 测试FATAL类型的日志是否被输出;
     * 
     * @param caller: 调用者的类或类的实例;
     * @return 是否记录FATAL类型的日志;
     */
    public static final boolean isFatalEnabled(Object caller) {
        org.apache.log4j.Logger logger = getLogInstance(caller);
        if (logger == null) {
            return false;
        }
        return logger.isEnabledFor(Level.FATAL);
    }

    /**
     * 测试特定类型的日志是否被输出;
     * 
     * @param caller: 调用者的类或类的实例;
     * @param level: 要测试的日志级别;
     * @return 是否记录这种类型的日志;
     */
    public static final boolean isEnabledFor(Object caller, int level) {
        org.apache.log4j.Logger logger = getLogInstance(caller);
        if (logger == null) {
            return false;
        }
        // log4j maps an int outside the LEVEL_* values to DEBUG, so such a value reports whether
        // DEBUG is enabled.
        return logger.isEnabledFor(Level.toLevel(level));
    }

    /**
     * 测试特定类型的日志是否被输出;
     * 
     * @param callerName: 调用者的类的名字;
     * @param level: 要测试的日志级别;
     * @return 是否记录这种类型的日志;
     */
    public static final boolean isEnabledFor(String callerName, int level) {
        org.apache.log4j.Logger logger = getLogInstance(callerName);
        if (logger == null) {
            return false;
        }
        return logger.isEnabledFor(Level.toLevel(level));
    }

    public static final void debug(String message) {
        // The cast selects doDebug(Object, String). A bare null would bind to the more specific
        // String overload. Both paths end under LOGGER_ROOT.
        doDebug((Object) null, message);
    }

    /**
     * 根据调用者的class的名字来获得相应的 日志器实例， 获得日志输出到控制台最低的级别是DEBUG的，并输出日志;
     * 
     * @param caller: 调用者的类或类的实例;
     * @param message:记录的日志信息， 应该可提供调用这些接口（具体接口由各模块提供）时所需的信息；
     */
    public static final void debug(Object caller, String message) {
        doDebug(caller, message);
    }

    /**
     * 据调用者的名字来获得相应的 日志器实例， 获得日志输出到控制台最低的级别是DEBUG的，并输出日志;
     * 
     * @param callerName: 调用者的类的名字;
     * @param message:记录的日志信息， 应该可提供调用这些接口（具体接口由各模块提供）时所需的信息；
     */
    public static final void debug(String callerName, String message) {
        doDebug(callerName, message);
    }

    /**
     * doInfo
     * 
     * @param caller
     * @param message
     */
    protected static void doInfo(Object caller, String message) {
        doLog(caller, Level.INFO, message, null);
    }

    /**
     * doInfo
     * 
     * @param callerName
     * @param message
     */
    protected static void doInfo(String callerName, String message) {
        doLog(callerName, Level.INFO, message, null);
    }

    /**
     * 输出一个INFO类型的记录;
     * 
     * @param message:记录的日志信息；
     */
    public static final void info(String message) {
        // A bare null binds to doInfo(String, String), whose null name doLog replaces with
        // LOGGER_ROOT.
        doInfo(null, message);
    }

    /**
     * 根据调用者的class的名字来获得相应的日志 器实例， 获得日志输出到控制台最低的级别是INFO的，并输出日志;
     * 
     * @param caller: 调用者的类或类的实例;
     * @param message : 记录的日志信息, 应该可提供调用这些接口（具体接口由各模块提供）时所需的信息；
     */
    public static final void info(Object caller, String message) {
        doInfo(caller, message);
    }

    /**
     * 据调用者的名字来获得相应的日志器 实例， 获得日志输出到控制台最低的级别是INFO的，并输出日志;
     * 
     * @param callerName: 调用者的类的名字;
     * @param message: 记录的信息， 应该可提供调用这些接口（具体接口由各模块提供）时所需的信息；
     */
    public static final void info(String callerName, String message) {
        doInfo(callerName, message);
    }

    /**
     * doWarn
     * 
     * @param caller
     * @param logKey
     * @param addMsg
     * @param t
     */
    protected static final void doWarn(Object caller, String logKey,
            String addMsg, Throwable t) {
        doResLog(caller, Level.WARN, logKey, addMsg, t);
    }

    /**
     * @param callerName
     * @param logKey
     * @param addMsg
     * @param t
     */
    protected static final void doWarn(String callerName, String logKey,
            String addMsg, Throwable t) {
        doResLog(callerName, Level.WARN, logKey, addMsg, t);
    }

    /**
     * 输出一个WARN 的log信息，并可以add一个附加的信息;
     * 
     * @param logKey： 属性文件中相关的key值；
     */
    public static final void warn(String logKey) {
        doWarn(null, logKey, null, null);
    }

    /**
     * 输出一个WARN 的log信息，并可以add一个附加的信息;
     * 
     * @param logKey： 属性文件中相关的key值；
     * @param addMsg： 附加的信息，如传入mes，则信息中输出： mes [参数]; 该参数可以为null;
     */
    public static final void warn(String logKey, String addMsg) {
        // Two String arguments always select this overload over warn(Object, String), so the first
        // one is read as a key, not as a caller.
        doWarn(null, logKey, addMsg, null);
    }

    /**
     * 输出一个WARN 的log信息，并可以add一个附加的信息;
     * 
     * @param logKey： 属性文件中相关的key值；
     * @param t： 一个异常信息；
     */
    public static final void warn(String logKey, Throwable t) {
        doWarn(null, logKey, null, t);
    }

    /**
     * 输出一个WARN 的log信息，并可以add一个附加的信息;
     * 
     * @param logKey： 属性文件中相关的key值；
     * @param t： 一个异常信息；
     * @param addMsg： 附加的信息，如传入mes，则信息中输出： mes [参数]; 该参数可以为null;
     */
    public static final void warn(String logKey, String addMsg, Throwable t) {
        doWarn(null, logKey, addMsg, t);
    }

    /**
     * 据调用者的名字来获得相应的日志器实例， 据参数的key值从属性文件中获得相应的信息作为记录的信息并输出，设置其级别是WARN；
     * 
     * @param caller: 调用者的类或者类的实例；
     * @param logKey： 属性文件中相关的key值；
     */
    public static final void warn(Object caller, String logKey) {
        doWarn(caller, logKey, null, null);

    }

    /**
     * 据调用者的名字来获得相应的日志器实例， 据参数的key值从属性文件中获得相应的信息作为记录的信息并输出，设置其级别是WARN；
     * 
     * @param caller: 调用者的类或者类的实例；
     * @param logKey： 属性文件中相关的key值；
     * @param addMsg：附加的信息， null表示 没有附加信息；
     */
    public static final void warn(Object caller, String logKey, String addMsg) {
        // A String passed as the first argument lands here as the caller object. The qualified
        // lookup then uses the prefix "java.lang.String.". A caller name goes through the
        // four-argument String overload instead.
        doWarn(caller, logKey, addMsg, null);
    }

    /**
     * 据调用者的名字来获得相应的日志器实例， 据参数的key值从属性文件中获得相应的信息作为记录的信息并输出，设置其级别是WARN；
     * 
     * @param caller: 调用者的类或者类的实例；
     * @param logKey： 属性文件中相关的key值；
     * @param t： 记录的异常信息；
     */
    public static final void warn(Object caller, String logKey, Throwable t) {
        doWarn(caller, logKey, null, t);
    }

    /**
     * 据调用者的名字来获得相应的日志器实例， 据参数的key值从属性文件中获得相应的信息并附加给定的信息作为记录的信息并输出，设置其级别是WARN；
     * 
     * @param caller: 调用者的类或者类的实例；
     * @param logKey： 属性文件中相关的key值；
     * @param addMsg：附加的信息， null表示 没有附加信息；
     * @param t： 记录的异常信息；
     */
    public static final void warn(Object caller, String logKey, String addMsg,
            Throwable t) {
        doWarn(caller, logKey, addMsg, t);
    }

    /**
     * warn
     * 
     * @param callerName
     * @param logKey
     * @param addMsg
     * @param t
     */
    public static final void warn(String callerName, String logKey,
            String addMsg, Throwable t) {
        doWarn(callerName, logKey, addMsg, t);
    }

    /**
     * doError
     * 
     * @param caller
     * @param logKey
     * @param addMsg
     * @param t
     */
    protected static final void doError(Object caller, String logKey,
            String addMsg, Throwable t) {
        doResLog(caller, Level.ERROR, logKey, addMsg, t);
    }

    /**
     * doError
     * 
     * @param callerName
     * @param logKey
     * @param addMsg
     * @param t
     */
    protected static final void doError(String callerName, String logKey,
            String addMsg, Throwable t) {
        doResLog(callerName, Level.ERROR, logKey, addMsg, t);
    }

    /**
     * 输出一个ERROR 的log信息, 其信息从属性文件中获得；
     * 
     * @param logKey： 属性文件中相关的key值；
     */
    public static final void error(String logKey) {
        doError(null, logKey, null, null);

    }

    /**
     * 输出一个ERROR 的log信息, 并可以add一个附加的信息;
     * 
     * @param logKey： 属性文件中相关的key值；
     * @param addMsg： 附加的信息，如传入mes，则信息中输出： mes [参数]; 该参数可以为null;
     */
    public static final void error(String logKey, String addMsg) {
        doError(null, logKey, addMsg, null);

    }

    /**
     * 输出一个ERROR 的log信息, 并可以add一个附加的信息;
     * 
     * @param logKey： 属性文件中相关的key值；
     * @param t： 一个异常信息；
     */
    public static final void error(String logKey, Throwable t) {
        doError(null, logKey, null, t);

    }

    /**
     * 输出一个ERROR 的log信息, 并可以add一个附加的信息;
     * 
     * @param logKey： 属性文件中相关的key值；
     * @param t： 一个异常信息；
     * @param addMsg： 附加的信息，如传入mes，则信息中输出： mes [参数]; 该参数可以为null;
     */
    public static final void error(String logKey, String addMsg, Throwable t) {
        doError(null, logKey, addMsg, t);

    }

    /**
     * error
     * 
     * @param callerName
     * @param logKey
     * @param addMsg
     * @param t
     */
    public static final void error(String callerName, String logKey,
            String addMsg, Throwable t) {
        doError(callerName, logKey, addMsg, t);
    }

    /**
     * 据调用者的名字来获得相应的日志器实例， 据参数的key值从属性文件中获得相应的信息作为记录的信息并输出，设置其级别是ERROR；
     * 
     * @param caller: 调用者的类或者类的实例；
     * @param logKey： 属性文件中相关的key值；
     */
    public static final void error(Object caller, String logKey) {
        doError(caller, logKey, null, null);
    }

    /**
     * 据调用者的名字来获得相应的日志器实例， 据参数的key值从属性文件中获得相应的信息作为记录的信息并输出，设置其级别是ERROR；
     * 
     * @param caller: 调用者的类或者类的实例；
     * @param logKey： 属性文件中相关的key值；
     * @param addMsg：附加的信息， null表示 没有附加信息；
     */
    public static final void error(Object caller, String logKey, String addMsg) {
        // Same overload rule as warn(Object, String, String): a String first argument is treated
        // as the caller object.
        doError(caller, logKey, addMsg, null);
    }

    /**
     * 据调用者的名字来获得相应的日志器实例， 据参数的key值从属性文件中获得相应的信息作为记录的信息并输出，设置其级别是ERROR;
     * 
     * @param caller: 调用者的类或者类的实例；
     * @param logKey： 属性文件中相关的key值；
     * @param t： 记录的异常信息；
     */
    public static final void error(Object caller, String logKey, Throwable t) {
        doError(caller, logKey, null, t);

    }

    /**
     * 据调用者的名字来获得相应的日志器实例， 据参数的key值从属性文件中获得相应的信息并附加给定的信息作为记录的信息并输出，设置其级别是ERROR;
     * 
     * @param caller: 调用者的类或者类的实例；
     * @param logKey： 属性文件中相关的key值；
     * @param addMsg：附加的信息， null表示 没有附加信息；
     * @param t： 记录的异常信息；
     */
    public static final void error(Object caller, String logKey, String addMsg,
            Throwable t) {
        doError(caller, logKey, addMsg, t);

    }

    /**
     * doFatal
     * 
     * @param caller
     * @param logKey
     * @param addMsg
     * @param t
     */
    protected static final void doFatal(Object caller, String logKey,
            String addMsg, Throwable t) {
        doResLog(caller, Level.FATAL, logKey, addMsg, t);
    }

    /**
     * doFatal
     * 
     * @param callerName
     * @param logKey
     * @param addMsg
     * @param t
     */
    protected static final void doFatal(String callerName, String logKey,
            String addMsg, Throwable t) {
        doResLog(callerName, Level.FATAL, logKey, addMsg, t);
    }

    /**
     * 输出一个FATAL 的log信息, 其信息从属性文件中获得；
     * 
     * @param logKey： 属性文件中相关的key值；
     */
    public static final void fatal(String logKey) {
        doFatal(null, logKey, null, null);

    }

    /**
     * 输出一个FATAL 的log信息, 并可以add一个附加的信息;
     * 
     * @param logKey： 属性文件中相关的key值；
     * @param addMsg： 附加的信息，如传入mes，则信息中输出： mes [参数]; 该参数可以为null;
     */
    public static final void fatal(String logKey, String addMsg) {
        doFatal(null, logKey, addMsg, null);

    }

    /**
     * 输出一个FATAL 的log信息, 并可以add一个附加的信息;
     * 
     * @param logKey： 属性文件中相关的key值；
     * @param t： 一个异常信息；
     */
    public static final void fatal(String logKey, Throwable t) {
        doFatal(null, logKey, null, t);

    }

    /**
     * 输出一个FATAL 的log信息, 并可以add一个附加的信息;
     * 
     * @param logKey： 属性文件中相关的key值；
     * @param t： 一个异常信息；
     * @param addMsg： 附加的信息，如传入mes，则信息中输出： mes [参数]; 该参数可以为null;
     */
    public static final void fatal(String logKey, String addMsg, Throwable t) {
        doFatal(null, logKey, addMsg, t);

    }

    /**
     * 据调用者的名字来获得相应的日志器实例， 据参数的key值从属性文件中获得相应的信息作为记录的信息并输出，，设置其级别是FATAL;
     * 
     * @param caller: 调用者的类或者类的实例；
     * @param logKey： 属性文件中相关的key值；
     */
    public static final void fatal(Object caller, String logKey) {
        doFatal(caller, logKey, null, null);

    }

    /**
     * 据调用者的名字来获得相应的日志器实例， 据参数的key值从属性文件中获得相应的信息并附加给定的信息作为记录的信息并输出，设置其级别是FATAL;
     * 
     * @param caller: 调用者的类或者类的实例；
     * @param logKey： 属性文件中相关的key值；
     * @param addMsg：附加的信息， null表示 没有附加信息；
     */
    public static final void fatal(Object caller, String logKey, String addMsg) {
        // Same overload rule as warn(Object, String, String): a String first argument is treated
        // as the caller object.
        doFatal(caller, logKey, addMsg, null);

    }

    /**
     * 据调用者的名字来获得相应的日志器实例， 据参数的key值从属性文件中获得相应的信息并附加给定的信息作为记录的信息并输出，设置其级别是FATAL;
     * 
     * @param caller： 调用者的类或者类的实例；
     * @param logKey： 属性文件中相关的key值；
     * @param t： 记录的异常信息；
     */
    public static final void fatal(Object caller, String logKey, Throwable t) {
        doFatal(caller, logKey, null, t);
    }

    /**
     * 据调用者的名字来获得相应的日志器实例， 据参数的key值从属性文件中获得相应的信息并附加给定的信息作为记录的信息并输出，设置其级别是FATAL;
     * 
     * @param caller: 调用者的类或者类的实例；
     * @param logKey： 属性文件中相关的key值；
     * @param addMsg：附加的信息， null表示 没有附加信息；
     * @param t： 记录的异常信息；
     */
    public static final void fatal(Object caller, String logKey,
            String addMsg, Throwable t) {
        doFatal(caller, logKey, addMsg, t);

    }

    /**
     * fatal
     * 
     * @param callerName
     * @param logKey
     * @param addMsg
     * @param t
     */
    public static final void fatal(String callerName, String logKey,
            String addMsg, Throwable t) {
        doFatal(callerName, logKey, addMsg, t);
    }

    /**
     * 获得logger的信息
     * 
     * @param caller
     * @param messageKey
     * @return
     */
    public static final String getLogMessage(Object caller, String messageKey) {
        String message = null;
        if (caller != null) {
            // The lookup order is "<caller class>.<key>", then the bare key, then the key text
            // itself. For a caller of class a.B and key "save.fail", it tries "a.B.save.fail",
            // then "save.fail", and otherwise returns "save.fail".
            String newMessageKey = caller.getClass().getName() + "."
                    + messageKey;
            message = getLogMessage(newMessageKey);
        }
        if (message == null) {
            message = getLogMessage(messageKey);
        }
        if (message == null) {
            message = messageKey;
        }
        return message;
    }

    /**
     * getLogMessage
     * 
     * @param callerName
     * @param messageKey
     * @return
     */
    public static final String getLogMessage(String callerName,
            String messageKey) {
        // A null key returns null before any lookup, which lets doResLog log addMsg alone. Any
        // non-null key never yields null here.
        if (messageKey == null) {
            return null;
        }
        String message = null;
        String newMessageKey = callerName + "." + messageKey;
        message = getLogMessage(newMessageKey);
        if (message == null) {
            message = getLogMessage(messageKey);
        }
        if (message == null) {
            message = messageKey;
        }
        return message;
    }

    /**
     * 获得logger的信息
     * 
     * @param messageKey
     * @return
     */
    protected static final String getLogMessage(String messageKey) {
        if (messageKey == null) {
            return null;
        }
        // 没有加载资源文件时，调用者退回使用key本身
        if (presBundle == null) {
            return null;
        }
        String message = null;
        try {
            // handleGetObject looks only in this bundle, not its parents. A missing key returns
            // null instead of throwing MissingResourceException.
            message = (String) presBundle.handleGetObject(messageKey);
            Locale defLocale = Locale.getDefault();
            if (message == null) {
                return null;
            }
            // Any default locale whose language matches Locale.CHINA's ("zh") triggers
            // re-decoding. getBytes("ISO-8859-1") recovers one byte per char as read from the
            // properties file, and those bytes are decoded as GB2312.
            if (defLocale.getLanguage().equals(Locale.CHINA.getLanguage())) {
                message = new String(message.getBytes("ISO-8859-1"), "GB2312");
            }
        } catch (UnsupportedEncodingException uee) {
            // If either conversion throws, the message keeps the text it had before the failing
            // call.
            uee.printStackTrace(System.err);
        }
        return message;
    }

}
