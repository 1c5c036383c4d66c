/*
 * Declares lookups by name: getLookUpDatas returns a Map array filtered by keys and a value, with
 * int start and limit, and getChNames takes an ids array and returns a String array.
 */
package com.peldelia.fc.bfms.server.api;

import java.util.Map;

public abstract interface ILookUpOperation {
	public abstract Map[] getLookUpDatas(String lookupname, String[] filterKeys,
			String filterValue, int start, int limit);

	public abstract String[] getChNames(String lookupname, String[] ids);
}
