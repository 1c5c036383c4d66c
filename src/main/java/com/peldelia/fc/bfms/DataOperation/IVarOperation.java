/*
 * Declares the operations a variable-definition store offers: a paged list and a matching count,
 * both filtered by a query ID and a type, a lookup before update, insert, delete and update by ID,
 * and checks before insert and delete and for uniqueness that return an int.
 */
package com.peldelia.fc.bfms.DataOperation;

import java.util.ArrayList;
import java.util.Map;

/**
 * Each String begin and length pair in a paged call sets a page start and size for the
 * implementation.
 */
public interface IVarOperation
{
    public int getDeleteCheck(String varID);
    
    public int getInsertCheck(String varDefName, String type);
        
    public ArrayList getVarListWithPage(String queryID, String begin, String length, String type);

    public int getVarListCount(String queryID, String type);
    
    public Map getVarPreUpdate(String varDefID);
    
    public int deleteVarByID(String varDefID);
    
    public int InsertVar(Map saveMap);
    
    public Map getVersioinInfoByID(String queryID);
    
    public int UpdateVarByID(String varDefID, String reflector, String params);
    
    public int checkForUniqueness(String columnName,String value,String actionType,String index);
}
