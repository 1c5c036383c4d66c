/*
 * Routes form template, instance and version management calls to the DAO that DAOFactory supplies,
 * forwarding every argument and returning the DAO's result as is. The factory is asked again on
 * every call, so the DAO behind each request is chosen there and nothing is cached in this class.
 */
package com.peldelia.fc.bfms.server.api.impl;

import com.peldelia.fc.bfms.DataOperation.DAOFactory;
import com.peldelia.fc.bfms.server.api.IFormInstanceOperation;

import java.util.ArrayList;
import java.util.Map;

public class FormInstOperation implements IFormInstanceOperation {
	
	public String getTemplateTreeList(String parentId,String resultString,String sqlWhere){
		return DAOFactory.getInstance().getFormInstOperation().getTemplateTreeList(parentId,resultString,sqlWhere);
	}
	
	/**
	 * The int comes back from the DAO unchanged; this layer gives no meaning to particular values.
	 */
	public int getDeleteCheck(String queryID){
		return DAOFactory.getInstance().getFormInstOperation().getDeleteCheck(queryID);
	}
	
	public int getInsertCheck(String name,String type){
		return DAOFactory.getInstance().getFormInstOperation().getInsertCheck(name, type);
	}
	
	/**
	 * begin and length arrive as strings and are passed unparsed, so any number check on the page
	 * window happens in the DAO.
	 */
	public ArrayList getInstListWithPage(String queryID,String begin,String length){
		return DAOFactory.getInstance().getFormInstOperation().getInstListWithPage(queryID, begin, length);
	}
	
	/**
	 * Takes the same queryID as getInstListWithPage, so a caller can pair a total count with one
	 * page of rows.
	 */
	public int getInstListCount(String queryID){
		return DAOFactory.getInstance().getFormInstOperation().getInstListCount(queryID);
	}
	
	public Map getTemplatePreNew(String queryID, String type,String resultString){
		return DAOFactory.getInstance().getFormInstOperation().getTemplatePreNew(queryID, type, resultString);
	}
	
	public Map getTemplatePreUpdate(String queryID, String resultString){
		return DAOFactory.getInstance().getFormInstOperation().getTemplatePreUpdate(queryID, resultString);
	}
	
	public int deleteTemplateByID(String queryID){
		return DAOFactory.getInstance().getFormInstOperation().deleteTemplateByID(queryID);
	}
	
	public int  publishTemplateByID(String queryID){
		return DAOFactory.getInstance().getFormInstOperation().publishTemplateByID(queryID);
	}
	
	public int  unpublishTemplateByID(String queryID){
		return DAOFactory.getInstance().getFormInstOperation().unpublishTemplateByID(queryID);
	}

	
	/**
	 * The map is passed whole; which keys are read, and what the returned int means, is up to the
	 * DAO.
	 */
	public int InsertVersion(Map map){
		return DAOFactory.getInstance().getFormInstOperation().InsertVersion(map);
	}
	
	public Map getVersioinInfoByID(String queryID){
		return DAOFactory.getInstance().getFormInstOperation().getVersioinInfoByID(queryID);
	}
}
