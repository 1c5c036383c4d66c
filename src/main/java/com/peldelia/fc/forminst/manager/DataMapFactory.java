/*
 * Copies every full property name of a BoData into the caller's dataMap, keyed to its value list;
 * the map is filled in place, same names are overwritten, and it is returned.
 */
package com.peldelia.fc.forminst.manager;

import com.kp.formdata.bo.impl.BoData;
import com.kp.persistance.PersistenceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataMapFactory {

	public static HashMap boData2daMap(BoData boData, HashMap dataMap)
			throws PersistenceException {

		List kpNames = boData.getAllFullNames();
		Map map = boData.getKpNameValueList();

		for (int i = 0; kpNames != null && i < kpNames.size(); i++) {

			String kpName = (String) kpNames.get(i);
			List propDatas = (ArrayList) map.get(kpName);

			dataMap.put(kpName, propDatas);

		}

		return dataMap;
	}
}
