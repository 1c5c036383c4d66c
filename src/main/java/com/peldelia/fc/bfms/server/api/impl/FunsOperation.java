/*
 * Implements IFunctionOperation by passing each call, with its arguments unchanged, to the
 * functions data object from the DAOFactory singleton, which is fetched again on every call. The
 * class has no fields and keeps no state.
 */
package com.peldelia.fc.bfms.server.api.impl;

import com.peldelia.fc.bfms.DataOperation.DAOFactory;
import com.peldelia.fc.bfms.server.api.IFunctionOperation;

import java.util.ArrayList;
import java.util.Map;

public class FunsOperation implements IFunctionOperation {

	/**
	 * All four filters and the page window are strings passed as given; getFunsListCount takes the
	 * same four filters in the same order, without begin and length.
	 */
	public ArrayList getFunsListWithPage(String funchname, String javaorjs, String funtype, String sysfun,
			String begin, String length) {
		return DAOFactory.getInstance().getFunsOperation().getFunsListWithPage(funchname, javaorjs, funtype, sysfun,
				begin, length);
	}

	public int getFunsListCount(String funchname, String javaorjs, String funtype, String sysfun) {
		return DAOFactory.getInstance().getFunsOperation().getFunsListCount(funchname, javaorjs, funtype, sysfun);
	}

	public int deleteFunsByID(String queryID) {
		return DAOFactory.getInstance().getFunsOperation().deleteFunsByID(queryID);
	}

	public int getInsertCheck(String name) {
		return DAOFactory.getInstance().getFunsOperation().getInsertCheck(name);
	}

	/**
	 * The Map is forwarded as is; neither InsertFuns nor UpdateFunsByID checks or adds any key at
	 * this level.
	 */
	public int InsertFuns(Map map) {
		return DAOFactory.getInstance().getFunsOperation().InsertFuns(map);
	}

	public Map getFunsByID(String queryID) {
		return DAOFactory.getInstance().getFunsOperation().getFunsByID(queryID);
	}

	public Map getFunsPreUpdate(String queryID) {
		return DAOFactory.getInstance().getFunsOperation().getFunsPreUpdate(queryID);
	}

	public int UpdateFunsByID(Map map) {
		return DAOFactory.getInstance().getFunsOperation().UpdateFunsByID(map);
	}

	public int checkForUniqueness(String columnName, String value, String actionType, String index) {
		return DAOFactory.getInstance().getFunsOperation().checkForUniqueness(columnName, value, actionType, index);
	}

}
