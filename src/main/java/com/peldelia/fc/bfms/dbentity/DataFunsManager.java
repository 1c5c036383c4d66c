/*
 * Passes data-function list and parameter requests to MetaDataEngineTemp. It uses the Cal variant
 * when type is "0" and the Cascade variant for any other value.
 */
package com.peldelia.fc.bfms.dbentity;

import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;

public class DataFunsManager {
	public static String getDataFunList(String type) {
		try {
			MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
			// A null type throws on equals; the catch turns that into an empty string, the same
			// result as any engine failure.
			if (type.equals("0")) {
				return metaDataEngineTemp.getDataFunListForCal();
			}
			return metaDataEngineTemp.getDataFunListForCascade();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getDataFunParams(String dataFunName, String type) {
		try {
			MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
			if (type.equals("0")) {
				return metaDataEngineTemp.getDataFunParamsForCal(dataFunName);
			}
			return metaDataEngineTemp.getDataFunParamsForCascade(dataFunName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
