/*
 * Gives callers that hold only the IBoData interface static calls to add a group or set a
 * property. Each call casts to the concrete BoData, forwards to
 * com.peldelia.fc.bfms.api.BoDataFactoryForHandle inside a begin/end monitor span, and returns the
 * delegate's boolean unchanged.
 */
package com.peldelia.fc.bfms.server.api;

import com.peldelia.bfs.bean.api.IBoData;
import com.peldelia.bfs.bean.api.impl.BoData;
import com.peldelia.fc.bfms.log.monitor.BFSUserMonitorLogger;
import com.peldelia.fc.bfms.log.monitor.MonitorLogger;

public class BoDataFactoryForHandle {

	public static boolean addBoGroupData(IBoData boData, String groupFullName) {
		MonitorLogger m = new BFSUserMonitorLogger(
				"com.peldelia.fc.bfms.server.api.BoDataFactoryForHandle.addBoGroupData");
		m.begin();
		// The cast runs after m.begin(). An IBoData that is not a
		// com.peldelia.bfs.bean.api.impl.BoData throws ClassCastException here.
		boolean ret = com.peldelia.fc.bfms.api.BoDataFactoryForHandle
				.addBoGroupData((BoData) boData, groupFullName);
		m.end();
		return ret;
	}

	public static boolean setBoPropertyData(IBoData boData,
			String propertyFullName, String value) {
		MonitorLogger m = new BFSUserMonitorLogger(
				"com.peldelia.fc.bfms.server.api.BoDataFactoryForHandle.setBoPropertyData");
		m.begin();
		// Casts the same way as addBoGroupData, also after m.begin(), and names the property by
		// its full name alone.
		boolean ret = com.peldelia.fc.bfms.api.BoDataFactoryForHandle
				.setBoPropertyData((BoData) boData, propertyFullName, value);
		m.end();
		return ret;
	}

}
