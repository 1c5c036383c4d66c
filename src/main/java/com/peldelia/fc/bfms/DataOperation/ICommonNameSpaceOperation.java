package com.peldelia.fc.bfms.DataOperation;

import java.util.ArrayList;

/**
 * The count takes the same resultString as the paged list.
 */
public interface ICommonNameSpaceOperation {

	public ArrayList getNameSpaceListWithPage(String strStart,String strLimit,String resultString);

	public int getNameSpaceListCount(String resultString);
}
