package com.kp.service;

import com.peldelia.fc.bfms.call.DataServiceCall;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 字典: options of a dictionary type from the configured data service.
 */
public class DictionaryManager {

	public DictionaryManager() {

	}

	/**
	 * Option value to label, in the order of the data service. Its entries are "name:value"
	 * (optionally ":parent"); an unknown type gives an empty map.
	 */
	public Map<String,String> getDictionaryByType(String dictType) {
		Map<String,String> opts = new LinkedHashMap<String,String>();
		List list = DataServiceCall.callGetDicDataByType(dictType, dictType, null);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				String[] array = ((String) list.get(i)).split(":");
				opts.put(array[1], array[0]);
			}
		}
		return opts;
	}
}
