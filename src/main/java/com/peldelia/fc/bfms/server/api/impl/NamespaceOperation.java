/*
 * Implements INamespaceOperation by passing each call, with its arguments unchanged, to a
 * namespace data object from the DAOFactory singleton, which is fetched again on every call. The
 * two methods whose names end in ForCommonNameSpaceOperation reach a different data object,
 * getCommonNameSpaceOperation, and leave out the queryID that their plain counterparts take. The
 * class has no fields, so instances keep no state between calls.
 */
package com.peldelia.fc.bfms.server.api.impl;

import com.peldelia.fc.bfms.DataOperation.DAOFactory;
import com.peldelia.fc.bfms.server.api.INamespaceOperation;

import java.util.ArrayList;
import java.util.Map;

public class NamespaceOperation implements INamespaceOperation {
	public String getNameSpaceTreeList(String parentID, String userId, String sqlWhere) {
		return DAOFactory.getInstance().getNamespaceOperation().getNameSpaceTreeList(parentID, userId, sqlWhere);
	}

	/**
	 * begin and length are strings passed on as given; getNameSpaceListCount takes the same
	 * queryID and resultString without them.
	 */
	public ArrayList getNameSpaceListWithPage(String queryID, String begin, String length, String resultString) {
		return DAOFactory.getInstance().getNamespaceOperation()
				.getNameSpaceListWithPage(queryID, begin, length, resultString);
	}

	public int getNameSpaceListCount(String queryID, String resultString) {
		return DAOFactory.getInstance().getNamespaceOperation().getNameSpaceListCount(queryID, resultString);
	}

	public int deleteNamespaceByID(String queryID, String resultString) {
		return DAOFactory.getInstance().getNamespaceOperation().deleteNamespaceByID(queryID, resultString);
	}

	public int InsertNamespace(String spaceName, String displayOrder, String parentID, String resultString) {
		return DAOFactory.getInstance().getNamespaceOperation()
				.InsertNamespace(spaceName, displayOrder, parentID, resultString);
	}

	public Map getNameSpaceByID(String queryID, String resultString) {
		return DAOFactory.getInstance().getNamespaceOperation().getNameSpaceByID(queryID, resultString);
	}

	public int UpdateNamespaceByID(String queryID, String spacename, String displayorder) {
		return DAOFactory.getInstance().getNamespaceOperation().UpdateNamespaceByID(queryID, spacename, displayorder);
	}

	/**
	 * Reaches the common namespace data object, whose paged list takes only begin, length and
	 * resultString; the count method below pairs with it using resultString alone.
	 */
	public ArrayList getNameSpaceListWithPageForCommonNameSpaceOperation(String begin, String length,
			String resultString) {
		return DAOFactory.getInstance().getCommonNameSpaceOperation().getNameSpaceListWithPage(begin, length,
				resultString);
	}

	public int getNameSpaceListCountForCommonNameSpaceOperation(String resultString) {
		return DAOFactory.getInstance().getCommonNameSpaceOperation().getNameSpaceListCount(resultString);
	}

	public String getParentId(String namespaceId) {
		return DAOFactory.getInstance().getNamespaceOperation().getParentId(namespaceId);
	}

	/**
	 * Checks whether the value of the given column is unique.
	 * 
	 * @param columnName
	 * @param value
	 * @param actionType
	 * @param index
	 * @return int
	 */
	public int checkForUniqueness(String columnName, String value, String actionType, String index) {
		// columnName, actionType and index go through unchecked, and the int result comes straight
		// from the namespace data object.
		return DAOFactory.getInstance().getNamespaceOperation()
				.checkForUniqueness(columnName, value, actionType, index);
	}
}
