/*
 * Implements ILookUpOperation by forwarding both calls unchanged to static LookUpManager methods,
 * so the class holds no state.
 */
package com.peldelia.fc.bfms.server.api.impl;

import com.peldelia.fc.bfms.lookup.LookUpManager;
import com.peldelia.fc.bfms.server.api.ILookUpOperation;

import java.util.Map;

public class LookUpOperation implements ILookUpOperation {

	/**
	 * begin and length arrive as ints here, and boFilterFields is a single String while
	 * boShowFields is an array.
	 */
	public Map[] getLookUpDatas(String boName, String[] boShowFields, String boFilterFields, int begin, int length) {
		return LookUpManager.getLookUpDatas(boName, boShowFields, boFilterFields, begin, length);
	}

	public String[] getChNames(String boName, String[] boShowFields) {
		return LookUpManager.getChNames(boName, boShowFields);
	};
}
