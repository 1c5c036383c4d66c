package com.peldelia.fc.bfms.DataOperation;

import java.util.ArrayList;

/**
 * The count takes the same name filter as the paged list.
 */
public interface ICommonNameSpaceOperation {

	public ArrayList getNameSpaceListWithPage(String nameSpaceName,String strStart,String strLimit);

	public int getNameSpaceListCount(String nameSpaceName);
}
