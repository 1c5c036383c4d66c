/*
 * Reads the bo definition structure of a form: getBo returns the Bo for a form name, getRoot turns
 * that Bo into its root Group, and the other methods return root properties or child groups and
 * properties, found by form name and optionally a group full name. Each call forwards to
 * com.peldelia.fc.bfms.api.BoUtil and returns its result unchanged, and the class holds no state.
 */
package com.peldelia.fc.bfms.server.api;

import com.peldelia.bfs.bean.api.impl.Bo;
import com.peldelia.bfs.bean.api.impl.Group;
import com.peldelia.fc.bfms.log.monitor.BFSUserMonitorLogger;
import com.peldelia.fc.bfms.log.monitor.MonitorLogger;

import java.util.ArrayList;

/**
 * Static facade over com.peldelia.fc.bfms.api.BoUtil. getBo and getRootPropertys pass straight
 * through, and the other methods are wrapped in monitor logging.
 */
public class BoUtil {
	public static Bo getBo(String formName) {
		return com.peldelia.fc.bfms.api.BoUtil.getBo(formName);
	}

	/**
	 * Takes a Bo instead of a form name, so the Bo can come from getBo.
	 */
	public static Group getRoot(Bo bo) {
		MonitorLogger m = new BFSUserMonitorLogger(
				"com.peldelia.fc.bfms.server.api.BoUtil.getRoot");
		m.begin();
		Group retG = com.peldelia.fc.bfms.api.BoUtil.getRoot(bo);
		m.end();
		return retG;
	}

	public static ArrayList getRootPropertys(String formName) {
		return com.peldelia.fc.bfms.api.BoUtil.getRootPropertys(formName);
	}

	public static ArrayList getRootChildGroups(String formName) {
		MonitorLogger m = new BFSUserMonitorLogger(
				"com.peldelia.fc.bfms.server.api.BoUtil.getRootChildGroups");
		m.begin();
		ArrayList retAL = com.peldelia.fc.bfms.api.BoUtil
				.getRootChildGroups(formName);
		m.end();
		return retAL;
	}

	/**
	 * Shares its monitor name with the one-argument overload, so both show up under one label;
	 * groupFullName is passed through unchanged.
	 */
	public static ArrayList getRootChildGroups(String formName,
			String groupFullName) {
		MonitorLogger m = new BFSUserMonitorLogger(
				"com.peldelia.fc.bfms.server.api.BoUtil.getRootChildGroups");
		m.begin();
		ArrayList retAL = com.peldelia.fc.bfms.api.BoUtil.getRootChildGroups(
				formName, groupFullName);
		m.end();
		return retAL;
	}

	/**
	 * Returns a raw ArrayList, and unlike getRootChildGroups it has no overload without
	 * groupFullName.
	 */
	public static ArrayList getRootChildPropertys(String formName,
			String groupFullName) {
		MonitorLogger m = new BFSUserMonitorLogger(
				"com.peldelia.fc.bfms.server.api.BoUtil.getRootChildPropertys");
		m.begin();
		ArrayList retAL = com.peldelia.fc.bfms.api.BoUtil
				.getRootChildPropertys(formName, groupFullName);
		m.end();
		return retAL;
	}
}
