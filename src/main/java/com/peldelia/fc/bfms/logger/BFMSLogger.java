/*
 * Static info and error shortcuts that forward to the logger returned by LogFactory.getBFMSLogger
 * on each call.
 */
package com.peldelia.fc.bfms.logger;

import com.peldelia.fc.bfms.log.util.LogFactory;

/**
 * BFMS应用日志, 写到logconfig.properties配置的日志"com.peldelia.fc.bfms.logger".
 */
public class BFMSLogger {

	public static void info(String msg) {
		LogFactory.getBFMSLogger().info(msg);
	}

	public static void error(String msg) {
		LogFactory.getBFMSLogger().error(msg);
	}
}
