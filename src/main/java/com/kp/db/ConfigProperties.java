/*
 * Resolves a home path once at class load and shares it through a single eagerly built instance;
 * getEformHome returns null if no source gives a value.
 */
package com.kp.db;

import java.util.ResourceBundle;

public class ConfigProperties {
	private static ConfigProperties instance = new ConfigProperties();
	private String eformHome = null;

	private ConfigProperties() {
		eformHome = System.getProperty("bfs.home");
		if (eformHome == null) {
			eformHome = System.getProperty("BFS_HOME");
		}

		// The bundle is consulted only when both system properties are absent.
		if (eformHome == null) {
			try {
				ResourceBundle bundle = ResourceBundle.getBundle("eformHomeConfig");
				eformHome = bundle.getString("eformHome");
				System.out.println("eformHome=" + eformHome);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static ConfigProperties getInstance() {
		return instance;
	}

	public String getEformHome() {
		return eformHome;
	}

}
