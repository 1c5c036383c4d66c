/*
 * Detects the hosting application server once, when the class loads, and keeps its type and
 * major/minor version in a single shared instance. init tries WebSphere, then WebLogic, then
 * JBoss, then the Tomcat version class, then the catalina.home property. The first probe that
 * reaches its return ends the search. Each probe swallows its exceptions, so a missing server
 * class just moves on to the next probe. When nothing matches, the type stays null and the version
 * reads "0.0".
 */
package com.peldelia.fc.common;

import java.lang.reflect.Method;

public class AppServerInfo {

	public static String TOMCAT = "tomcat";

	public static String JBOSS = "jboss";

	public static String WEBLOGIC = "weblogic";

	public static String WEBSPHERE = "websphere";

	/**
	 * Must stay above the static block: static initializers run in textual order, so init needs
	 * this already assigned.
	 */
	private static AppServerInfo instance = new AppServerInfo();

	private String appServerType;

	private int appServerMajor;

	private int appServerMinor;

	static {
		init();
	}

	private static void init() {
		// WebSphere
		try {
			String wasdir = System.getProperty("was.install.root");
			if (!(wasdir == null) && !("".equals(wasdir.trim()))) {
				instance.setAppServerType(WEBSPHERE);
				// WebSphere and the catalina.home fallback set fixed versions (6.1 and 5.5) rather
				// than reading the real one.
				instance.setAppServerMajor(6);
				instance.setAppServerMinor(1);
				return;
			}
		} catch (Exception e) {
		}

		// WebLogic
		try {
			Class<?> weblogicInfo = Class
					.forName("weblogic.common.internal.VersionInfo");
			Method theOne = weblogicInfo.getMethod("theOne", null);
			Method getMajor = weblogicInfo.getMethod("getMajor", null);
			Method getMinor = weblogicInfo.getMethod("getMinor", null);
			Object weblogic = theOne.invoke(null, null);
			instance.setAppServerType(WEBLOGIC);
			instance.setAppServerMajor((Integer) getMajor.invoke(weblogic,
					null));
			instance.setAppServerMinor((Integer) getMinor.invoke(weblogic,
					null));
			return;
		} catch (Exception e) {
		}

		// JBoss
		try {
			Class<?> jbossInfo = Class.forName("org.jboss.Version");
			Method getInstance = jbossInfo.getMethod("getInstance", null);
			Method getMajor = jbossInfo.getMethod("getMajor", null);
			Method getMinor = jbossInfo.getMethod("getMinor", null);
			Object jboss = getInstance.invoke(null, null);
			instance.setAppServerType(JBOSS);
			instance
					.setAppServerMajor((Integer) getMajor.invoke(jboss, null));
			instance
					.setAppServerMinor((Integer) getMinor.invoke(jboss, null));
			return;
		} catch (Exception e) {
		}

		// Tomcat
		try {
			Class<?> tomcatInfo = Class
					.forName("org.apache.catalina.util.ServerInfo");
			Method getServerInfo = tomcatInfo.getMethod("getServerInfo", null);
			String info = (String) getServerInfo.invoke(null, null);
			instance.setAppServerType(TOMCAT);
			// For "Apache Tomcat/7.0.52" the text after '/' splits into 7, 0 and 52, giving 7.0;
			// with no '/' the type is set but the version stays 0.0.
			int pos = info.indexOf('/');
			if (pos > 0) {
				String version = info.substring(pos + 1);
				String[] v = version.split("\\.");
				if (v.length > 0) {
					// If parseInt throws here, TOMCAT is already set and the return is skipped, so
					// the catalina.home probe below runs next.
					instance.setAppServerMajor(Integer.parseInt(v[0]));
				}
				if (v.length > 1) {
					instance.setAppServerMinor(Integer.parseInt(v[1]));
				}
			}
			return;
		} catch (Exception e) {
		}

		// Tomcat Dir
		try {
			String tomcatdir = System.getProperty("catalina.home");
			if (tomcatdir == null || "".equals(tomcatdir.trim())) {
				return;
			}
			instance.setAppServerType(TOMCAT);
			instance.setAppServerMajor(5);
			instance.setAppServerMinor(5);
			return;
		} catch (Exception e) {
		}

	}

	public static AppServerInfo getInstance() {
		return instance;
	}
	
	public String getAppServerInfo() {
		return appServerType+" "+getAppServerVersion();
	}
	
	public String getAppServerVersion() {
		return appServerMajor+"."+appServerMinor;
	}

	public void setAppServerType(String appServerType) {
		this.appServerType = appServerType;
	}

	public String getAppServerType() {
		return appServerType;
	}

	public int getAppServerMajor() {
		return appServerMajor;
	}

	public void setAppServerMajor(int appServerMajor) {
		this.appServerMajor = appServerMajor;
	}

	public int getAppServerMinor() {
		return appServerMinor;
	}

	public void setAppServerMinor(int appServerMinor) {
		this.appServerMinor = appServerMinor;
	}

}
