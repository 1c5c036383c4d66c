/*
 * Formats with LogUtil and writes through BFMSLogger: rule tables at info level, and exceptions
 * with compiler output at error level.
 */
package com.peldelia.fc.bfms.logger;

import com.peldelia.fc.bfms.log.util.LogUtil;

import java.util.Hashtable;

public class LoggerUtil {

	public static void printHashtable(Hashtable tranlist) {
		String str = LogUtil.printHashtable(tranlist);
		BFMSLogger.info(str.toString());
	}
	
	public static void printException(Exception e, String compileOutStream) {
		String str = LogUtil.printException(e, compileOutStream);
		BFMSLogger.error(str.toString());
	}
}
