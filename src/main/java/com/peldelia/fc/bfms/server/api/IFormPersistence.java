/*
 * Declares storing and removing form instances: insertFormInstance takes a definition id, an
 * IBoData and params and returns a String, and deleteFormInstance returns a boolean.
 */
package com.peldelia.fc.bfms.server.api;

import com.peldelia.bfs.bean.api.IBoData;

import java.util.Map;

public abstract interface IFormPersistence {
	public abstract boolean deleteFormInstance(String instanceID);

	public abstract String insertFormInstance(String formDefID, IBoData boData,
			Map params);
}
