package com.peldelia.fc.bfms.DataOperation;

import java.util.ArrayList;
import java.util.Map;

/**
 * Variable definition operations. The paging bounds begin and length are passed as strings, like
 * the paged queries of the db2 operation classes.
 */
public interface IVarOperation
{
    public int getDeleteCheck(String varID);
    
    public int getInsertCheck(String varDefName, String domainID);
        
    public ArrayList getVarListWithPage(String pageID, String begin, String length, String str);

    public int getVarListCount(String queryID, String resultStr);
    
    public Map getVarPreUpdate(String varDefID);
    
    public int deleteVarByID(String varDefID);
    
    public int InsertVar(Map saveMap);
    
    public Map getVersioinInfoByID(String queryID);
    
    public int UpdateVarByID(String saveString, String varDefID, String string);
    
    public int checkForUniqueness(String str,String chname,String def,String versionsign);
}
