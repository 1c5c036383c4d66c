/*
 * Builds a log4j logger hierarchy of its own, apart from the default one, with its root at DEBUG.
 * It is configured once from FileManager.log4jFileNameURL, and each getter returns a named logger
 * from it.
 */
package com.peldelia.fc.bfms.log.util;

import com.peldelia.fc.common.FileManager;

import org.apache.log4j.Hierarchy;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.spi.LoggerRepository;
import org.apache.log4j.spi.RootCategory;

/**
 * 日志工厂类. 供其他需要同步日志的模块提供接口.
 * 
 */
public class LogFactory {

	static LoggerRepository repository = new Hierarchy(new RootCategory(Level.DEBUG));

	static {
		// Runs when the class loads, before any getter returns, so the loggers already have the
		// configured appenders and levels.
		new PropertyConfigurator().doConfigure(FileManager.log4jFileNameURL, repository);
	}

	/**
	 * 获得BFMS日志Logger
	 */
	public static Logger getBFMSLogger() {
		return repository.getLogger("com.peldelia.fc.bfms.logger");
	}

	/**
	 * 获得用户访问日志Logger
	 */
	public static Logger getUserAccessMonitorLogger() {
		return repository.getLogger("bfs.userAccessMonitor");
	}

	/**
	 * 获得SYS日志Logger
	 */
	public static Logger getSysLogger() {
		return repository.getLogger("bfs.sys");
	}
}
