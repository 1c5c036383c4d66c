/*
 * Stores and loads form instances through FormInstDAO and keeps the shared cache in step. Inserts
 * cache the new entry and deletes remove it. Batch loads read the cache first and ask the DAO only
 * for the rest. PersistenceExceptions are logged, not thrown, so callers see null, false or empty
 * slots.
 */
package com.peldelia.bfs.engine.persistence.api.impl;

import com.kp.metadata.form.impl.Form;
import com.kp.persistance.PersistenceException;
import com.peldelia.bfs.bean.api.IBoData;
import com.peldelia.bfs.db.FormInstDAO;
import com.peldelia.bfs.engine.bodatacache.BoDataCacheBean;
import com.peldelia.bfs.engine.bodatacache.BoDataCacheManager;
import com.peldelia.bfs.engine.persistence.api.IFormInstancePersistence;
import com.peldelia.bfs.engine.util.EngineConstants;
import com.peldelia.fc.bfms.logger.LoggerUtil;
import com.peldelia.fc.bfms.run.RunObjectManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FormInstancePersistence implements IFormInstancePersistence {
	private FormInstDAO instDAO = null;

	public FormInstancePersistence() {
		this.instDAO = new FormInstDAO();
	}

	BoDataCacheManager manager = BoDataCacheManager.getInstance();

	public boolean clearFormInstancesInCache(List formInstanceIDs) {
		Iterator iterator = formInstanceIDs.iterator();

		while (iterator.hasNext()) {
			String formInstID = (String) iterator.next();
			manager.clear(formInstID);
		}
		// Returns true for any list; an element that is not a String throws ClassCastException.
		return true;
	}

	public List getFormInstances(List formInstanceIDs) {
		List list = new ArrayList(formInstanceIDs.size());
		// one slot per requested ID so results keep the request order
		for (int i = 0; i < formInstanceIDs.size(); i++) {
			list.add(null);
		}
		List dbIDList = new ArrayList();

		Map map = null;
		// A cache hit becomes a map holding the ID, the form looked up by its define name, the
		// business data and the parameters. A miss is queued for a single DAO call.
		for (int i = 0; i < formInstanceIDs.size(); i++) {
			String formInstID = (String) formInstanceIDs.get(i);
			BoDataCacheBean data = manager.getBoDataCacheBean(formInstID);
			if (data != null) {
				map = new HashMap();
				map.put("FormInstID", formInstID);
				Form form = RunObjectManager
						.getFormFromCacheByDefineName(data
								.getFormDefineName());
				map.put(EngineConstants.KEY_FORM, form);
				map.put(EngineConstants.KEY_BODATA, data.getBoData());
				map.put(EngineConstants.KEY_PARAMS, data.getParamMap());
				list.set(i, map);
			} else {
				dbIDList.add(formInstID);
			}
		}
		List l = null;
		try {
			l = instDAO.getFormInstancs(dbIDList);
		} catch (PersistenceException e) {
			// On failure the uncached slots stay null.
			LoggerUtil.printException(e, null);
		}
		if (l != null) {
			for (Iterator iterator = l.iterator(); iterator.hasNext();) {
				Map tmp = (Map) iterator.next();
				String formInstID = (String) tmp.get("FormInstID");
				// indexOf finds the first occurrence. With IDs ["7","9","7"] and 7 uncached, rows
				// for 7 fill slot 0 and slot 2 stays null.
				int index = formInstanceIDs.indexOf(formInstID);
				list.set(index, tmp);
			}
		}
		return list;
	}

	public boolean deleteFormInstance(String formInstanceID) {

		// The cache entry is dropped before the delete, so it is gone even if the delete fails.
		manager.clear(formInstanceID);
		// A non-numeric ID throws NumberFormatException, which is not caught here.
		int instanceId = Integer.parseInt(formInstanceID);
		try {
			int ret = instDAO.deleteFormInstance(instanceId);
			// Only DAO results 0 and 2 count as success.
			if (ret == 0 || ret == 2) {
				return true;
			}
		} catch (PersistenceException e) {
			LoggerUtil.printException(e, null);
		}
		return false;
	}

	public String insertFormInstance(String formDefName, IBoData boData,
			Map params) {
		int ret;
		try {
			ret = instDAO.insertFormInstance(formDefName, boData, params);
			// A result of zero or less returns null and caches nothing.
			if (ret <= 0)
				return null;
			// The positive result becomes the new ID, e.g. 42 becomes "42", and the data is cached
			// under it.
			String formInstID = String.valueOf(ret);
			manager.pushBoData(formInstID, formDefName, boData, params);
			return formInstID;
		} catch (PersistenceException e) {
			LoggerUtil.printException(e, null);
		}
		return null;
	}
}
