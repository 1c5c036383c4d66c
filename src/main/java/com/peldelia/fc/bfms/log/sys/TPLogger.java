/*
 * Turns a LogContext into one text record and writes it through the inherited Logger methods at
 * one of five integer levels. Every public entry point ends in the String-sender overload. That
 * overload checks the level against log4j, stamps the context with level name, sender and time,
 * serializes it and dispatches by level. It then removes @other from the context so a reused
 * context does not carry it into the next record.
 */
package com.peldelia.fc.bfms.log.sys;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 描述: 日志的处理函数集合(采用log4j的处理方式) <br>
 */
public class TPLogger extends Logger {
    /**
     * 把日志信息记录到日志记录器中
     * 
     * @param sender:调用该函数的类或类的实例；
     * @param level:日志的类型,主要是为了在进行日志结果输出的时候有所区别对待；
     *            Logger.LEVEL_ERROR;Logger.LEVEL_WARN;
     *            Logger.LEVEL_FATAL;Logger.LEVEL_INFO;Logger.LEVEL_DEBUG；
     * @param strMsgKey:日志ID，唯一用于标识日志的逻辑含义;
     * @param strMsg:附加的日志信息；
     * @param context:记录日志的上下文函数，如果为null,表明不能用该上下文的对象；
     */
    public static void log(Object sender, int level, String strMsgKey,
            String strMsg, LogContext context) {
        // Delegates with no Throwable.
        log(sender, level, strMsgKey, strMsg, context, (Throwable) null);
    }

    /**
     * 把日志信息记录到日志记录器中
     * 
     * @param sender:调用该函数的类或类的实例
     * @param level:日志的类型, 主要是为了在进行日志结果输出的时候有所区别对待, 取值可以是:
     *            Logger.LEVEL_ERROR;;Logger.LEVEL_WARN; LEVEL_FATAL;Logger.LEVEL_INFO;Logger.LEVEL_DEBUG
     * @param strMsgKey : 日志ID，唯一用于标识日志的逻辑含义
     * @param strMsg: 附加的日志信息
     * @param context: 记录日志的上下文函数，如果为null, 表明不能用该上下文的对象
     * @param t: 记录的异常
     */
    public static void log(Object sender, int level, String strMsgKey,
            String strMsg, LogContext context, Throwable t) {
        // A null sender falls back to LOGGER_ROOT, so the String overload never gets a null name
        // from this path.
        String sourceName = LOGGER_ROOT;
        if (sender != null) {
            sourceName = sender.getClass().getName();
        }
        if (context != null) {
            context.getAppId();
        }
        log(sourceName, level, strMsgKey, strMsg, context, t);
    }

    /**
     * 按给定的格式返回当前时间
     * 
     * @param formatStr
     * @return
     */
    private static String getCurrDateTime(String formatStr) {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads.
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat(formatStr);
        return formatter.format(date);
    }

    /**
     * log
     * 
     * @param sender
     * @param level
     * @param strMsg
     * @param context
     */
    public static void log(String sender, int level, String strMsgKey,
            String strMsg, LogContext context, Throwable t) {
        // 没有正确选定某些级别则无法记录
        if (!isEnabledFor(sender, level)) {
            // The integer is mapped by log4j's Level.toLevel, whose values 10000 to 50000 match
            // DEBUG to FATAL. A null sender name gives no logger, so the call returns here.
            return;
        }
        String strContext = "";
        if (context != null) {
            context.setLogLevel(levelToStr(level));
            context.setSender(sender);
            context.setTimeStamp(getCurrDateTime("yyyy.MM.dd 'at' HH:mm:ss SSS"));
            // A non-null strMsg replaces any @other already on the context; callers passing null
            // keep their own @other.
            if (strMsg != null) {
                context.setAttribute("@other", strMsg);
            }
            strContext = context.toString();
        }
        switch (level) {
        case Logger.LEVEL_DEBUG:
            Logger.debug(sender, strContext);
            break;
        case Logger.LEVEL_INFO:
            Logger.info(sender, strContext);
            break;
        case Logger.LEVEL_WARN:
            // Only WARN, ERROR and FATAL use strMsgKey and t. Logger resolves the key to text and
            // appends it in brackets: context text C with key K and no resource gives C[K], and a
            // null key logs C alone. DEBUG and INFO drop both.
            Logger.warn(sender, strMsgKey, strContext, t);
            break;
        case Logger.LEVEL_ERROR:
            Logger.error(sender, strMsgKey, strContext, t);
            break;
        case Logger.LEVEL_FATAL:
            Logger.fatal(sender, strMsgKey, strContext, t);
            break;
        // A level outside the five constants ends here without writing and without clearing
        // @other.
        default:
            return;
        }
        // The context belongs to the caller and may be logged again, so @other is removed after
        // output.
        if (context != null) {
            context.clear("@other");
        }
    }

    /**
     * 把日志信息记录到日志记录器中
     * 
     * @param level
     *            日志的类型,主要是为了在进行日志结果输出的时候有所区别对待, 取值可以是: LEVEL_ERROR;LEVEL_WARN; LEVEL_FATAL;LEVEL_INFO;LEVEL_DEBUG
     * @param strMsg
     *            附加的日志信息
     * @param context
     *            记录日志的上下文函数,如果为null,表明不能用该上下文的对象
     */
    public static void log(int level, String strMsgKey, String strMsg,
            LogContext context) {
        // A null sender makes the record fall back to LOGGER_ROOT.
        log((Object) null, level, strMsgKey, strMsg, context, (Throwable) null);
    }

    /**
     * levelToStr
     * 
     * @param level
     */
    private static String levelToStr(int level) {
        switch (level) {
        case Logger.LEVEL_DEBUG:
            return new String("DEBUG");
        case Logger.LEVEL_INFO:
            return new String("INFO");
        case Logger.LEVEL_WARN:
            return new String("WARN");
        case Logger.LEVEL_ERROR:
            return new String("ERROR");
        case Logger.LEVEL_FATAL:
            return new String("FATAL");
        }
        // Unknown levels are labelled DEBUG, matching log4j's default for unknown integers.
        return new String("DEBUG");
    }
}
