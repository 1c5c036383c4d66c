/*
 * Declares the operations a window-definition store offers: a paged list and a matching count
 * filtered by window name and URL, a lookup by ID and before update, insert, delete, update from a
 * map, and checks before insert and for uniqueness.
 */
package com.peldelia.fc.bfms.DataOperation;

import java.util.ArrayList;
import java.util.Map;

public interface IWindowOperation
{
    public ArrayList getWinListWithPage(String query_windowname, String query_windowurl, String begin, String length);

    public int getWinListCount(String query_windowname, String query_windowurl);
    
    public int deleteWinByID(String winID);
    
    public int getInsertCheck(String winDefName);
    
    public int InsertWin(Map map);
    
    public Map getWinByID(String winDefID);
    
    public Map getWinPreUpdate(String winDefID);
    
    public int UpdateWinByID(Map map);
    
    public int checkForUniqueness(String columnName,String value,String actionType,String index);
}
