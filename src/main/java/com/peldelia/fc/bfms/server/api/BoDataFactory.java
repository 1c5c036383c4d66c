/*
 * Exposes bo data operations to server code as static methods, each forwarding its arguments
 * unchanged to the class of the same name in com.peldelia.fc.bfms.api and returning that result as
 * it is. The class has no fields and keeps no state between calls, so the methods can be called in
 * any order. Each monitored method builds a fresh BFSUserMonitorLogger, calls begin() just before
 * the delegated call and end() just after it returns.
 */
package com.peldelia.fc.bfms.server.api;

import com.peldelia.bfs.bean.api.impl.BoData;
import com.peldelia.bfs.bean.api.impl.GroupData;
import com.peldelia.fc.bfms.log.monitor.BFSUserMonitorLogger;
import com.peldelia.fc.bfms.log.monitor.MonitorLogger;

import java.util.ArrayList;

/**
 * Static facade over com.peldelia.fc.bfms.api.BoDataFactory. That class has the same simple name,
 * so every call gives its full package. Most methods here time the delegated call with a monitor
 * logger.
 */
public class BoDataFactory {
	/**
	 * Like getBoData, this method is not wrapped in monitoring, and it takes a form definition id
	 * instead of a form name.
	 */
	public static BoData getBoDataTest(String formDefID) {
		return com.peldelia.fc.bfms.api.BoDataFactory
				.getBoDataTest(formDefID);
	}

	public static BoData getBoData(String formName) {
		return com.peldelia.fc.bfms.api.BoDataFactory.getBoData(formName);
	}

	public static boolean addBoGroupData(BoData boData, String groupFullName) {
		MonitorLogger m = new BFSUserMonitorLogger(
				"com.peldelia.fc.bfms.server.api.BoDataFactory.addBoGroupData");
		m.begin();
		boolean ret = com.peldelia.fc.bfms.api.BoDataFactory.addBoGroupData(
				boData, groupFullName);
		m.end();
		return ret;
	}

	/**
	 * Names the property by its full name alone, while one setBoPropertyData overload splits it
	 * into a group full name and a property name.
	 */
	public static String getBoPropertyData(BoData boData, String propertyFullName) {
		MonitorLogger m = new BFSUserMonitorLogger(
				"com.peldelia.fc.bfms.server.api.BoDataFactory.getBoPropertyData");
		m.begin();
		String ret = com.peldelia.fc.bfms.api.BoDataFactory.getBoPropertyData(
				boData, propertyFullName);
		m.end();
		return ret;
	}

	/**
	 * All three setBoPropertyData overloads pass the same monitor name, so their timings share one
	 * label.
	 */
	public static boolean setBoPropertyData(BoData boData, String groupFullName, String propertyName, String value) {
		MonitorLogger m = new BFSUserMonitorLogger(
				"com.peldelia.fc.bfms.server.api.BoDataFactory.setBoPropertyData");
		m.begin();
		boolean ret = com.peldelia.fc.bfms.api.BoDataFactory.setBoPropertyData(
				boData, groupFullName, propertyName, value);
		m.end();
		return ret;
	}

	public static boolean setBoPropertyData(BoData boData,
			String propertyFullName, String value) {
		MonitorLogger m = new BFSUserMonitorLogger(
				"com.peldelia.fc.bfms.server.api.BoDataFactory.setBoPropertyData");
		m.begin();
		boolean ret = com.peldelia.fc.bfms.api.BoDataFactory.setBoPropertyData(
				boData, propertyFullName, value);
		m.end();
		return ret;
	}

	/**
	 * Works on a GroupData the caller already holds, such as one returned by getGroupData, instead
	 * of finding a group inside a BoData.
	 */
	public static boolean setBoPropertyData(GroupData groupData,
			String propertyName, String value) {
		MonitorLogger m = new BFSUserMonitorLogger(
				"com.peldelia.fc.bfms.server.api.BoDataFactory.setBoPropertyData");
		m.begin();
		boolean ret = com.peldelia.fc.bfms.api.BoDataFactory.setBoPropertyData(
				groupData, propertyName, value);
		m.end();
		return ret;
	}

	public static GroupData getGroupData(BoData boData, String groupFullName) {
		MonitorLogger m = new BFSUserMonitorLogger(
				"com.peldelia.fc.bfms.server.api.BoDataFactory.getGroupData");
		m.begin();
		GroupData retGD = com.peldelia.fc.bfms.api.BoDataFactory.getGroupData(
				boData, groupFullName);
		m.end();
		return retGD;
	}

	/**
	 * Returns the delegate's raw ArrayList; this signature does not fix the element type, so
	 * callers cast each element.
	 */
	public static ArrayList getChildGroupDatas(BoData boData,
			String groupFullName) {
		MonitorLogger m = new BFSUserMonitorLogger(
				"com.peldelia.fc.bfms.server.api.BoDataFactory.getChildGroupDatas");
		m.begin();
		ArrayList retAL = com.peldelia.fc.bfms.api.BoDataFactory
				.getChildGroupDatas(boData, groupFullName);
		m.end();
		return retAL;
	}

}
