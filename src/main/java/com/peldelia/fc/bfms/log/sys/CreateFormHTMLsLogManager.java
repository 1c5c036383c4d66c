/*
 * Sends structured entries about form HTML generation, form-instance creation, cache lookups and
 * query handling through TPLogger, using one shared instance. Every public method does nothing
 * when isLog() is false. Otherwise it builds a fresh LogContext, fills the common fields through
 * setCommonAttribute, and adds a step name, a bizContext summary of its arguments and a position.
 * It then logs with the sender held by LogManager. Success methods log at info level; the _Error
 * methods log at error level and put the exception text in the @other attribute.
 */
package com.peldelia.fc.bfms.log.sys;

import com.peldelia.fc.bfms.log.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class CreateFormHTMLsLogManager extends LogManager{
	/**
	 * Created eagerly when the class loads and never reassigned to null in this class, so both
	 * getters return this one object.
	 */
	private static CreateFormHTMLsLogManager instance = new CreateFormHTMLsLogManager();
	private CreateFormHTMLsLogManager(){
		
	}	
	
	/**
	 * Despite its name, returns the existing instance; it builds a new one only if the field is
	 * null, exactly like get_Cur_Instance.
	 */
	public static CreateFormHTMLsLogManager get_New_Instance(){
		if(instance == null){
			instance = new CreateFormHTMLsLogManager();
		}
		return instance;
	}
	
	public static CreateFormHTMLsLogManager get_Cur_Instance(){
		if(instance == null){
			instance = new CreateFormHTMLsLogManager();
		}
		return instance;
	}
	/**
	 * 设置公共信息，包括请求ID，模块信息，业务信息
	 * @param myLogContext
	 */
	private LogContext setCommonAttribute(LogContext myLogContext){
		// Uses an empty string rather than null because setRequestID ignores null, so the
		// request-ID key is present; @consume is fixed at 0 and @subprocess at true for every
		// entry.
		myLogContext.setRequestID("");
		myLogContext.setAttribute(LogContext.KEY_MODUAL, "BIZ");
		// Methods logging other components overwrite this use-case name after the call, as the
		// RunObjectManager and QueryHandle methods do.
		myLogContext.setUseCaseName("createFormHTMLs");
		myLogContext.setAttribute(LogContext.KEY_APPID, "defaultAppID");
		myLogContext.setAttribute(LogContext.KEY_CONSUME, "0");
		myLogContext.setAttribute(LogContext.KEY_SUBPROCESS, "true");
		
		return myLogContext;
	}
	
	/**
	 * Logs the begin position of form HTML creation, recording keyMap and params wrapped in root,
	 * keyMap and params tags, with each map rendered by LogUtil.mapToString.
	 */
	public void log_FormEngine_createFormHTMLs(String formDefName,HashMap keyMap, Map params, String contextPath){
		if(isLog()){
			LogContext myLogContext = new LogContext();
			myLogContext = setCommonAttribute(myLogContext);
			myLogContext.setAttribute(LogContext.KEY_BIZCONTEXT, "createFormHTMLsBegin");
			myLogContext.setAttribute(LogContext.KEY_POSITION, LogContext.POS_BEGIN);

			StringBuffer sb = new StringBuffer();
			sb.append("<root>");
			sb.append("<keyMap>\n");
			sb.append(LogUtil.mapToString(keyMap));
			sb.append("\n</keyMap>");
			sb.append("<params>\n");
			sb.append(LogUtil.mapToString(params));
			sb.append("\n</params>");
			sb.append("</root>");
			// The @other attribute carries the free-form payload; LogContext.toString renders it
			// among the custom keys after the standard ones.
			myLogContext.setAttribute("@other", sb.toString());
			// Passes null for the two arguments between level and context and for the last one, as
			// every method here does.
			TPLogger.log(getSender(), TPLogger.LEVEL_INFO, null, null, myLogContext, null);
		}
	}
	
	/**
	 * Logs the keyMap used to expand a form instance, with formDefName in bizContext, at the
	 * processing position.
	 */
	public void log_FormInstFactory_expandFormInst(String formDefName,HashMap keyMap){
		if(isLog()){
			LogContext myLogContext = new LogContext();
			myLogContext = setCommonAttribute(myLogContext);
			myLogContext.setAttribute(LogContext.KEY_STEPNAME, "com.peldelia.fc.forminst.manager.FormInstFactory.expandFormInst");
			myLogContext.setAttribute(LogContext.KEY_BIZCONTEXT, "formDefName="+formDefName);
			myLogContext.setAttribute(LogContext.KEY_POSITION, LogContext.POS_DOING);
			
			StringBuffer sb = new StringBuffer();
			sb.append("<root>");
			sb.append("<keyMap>\n");
			sb.append(LogUtil.mapToString(keyMap));
			sb.append("\n</keyMap>");
			sb.append("</root>");
			
			myLogContext.setAttribute("@other", sb.toString());

			TPLogger.log(getSender(), TPLogger.LEVEL_INFO, null, null, myLogContext, null);
		}
	}
	
	public void log_FormInstFactory_createFormInst(String formDefID,String formDefName,boolean isPreview){
		if(isLog()){
			LogContext myLogContext = new LogContext();
			myLogContext = setCommonAttribute(myLogContext);
			myLogContext.setAttribute(LogContext.KEY_STEPNAME, "com.peldelia.fc.forminst.manager.FormInstFactory.createFormInst");
			myLogContext.setAttribute(LogContext.KEY_BIZCONTEXT, "formDefID="+formDefID+",formDefName="+formDefName+",isPreview="+isPreview);
			myLogContext.setAttribute(LogContext.KEY_POSITION, LogContext.POS_DOING);
			TPLogger.log(getSender(), TPLogger.LEVEL_INFO, null, null, myLogContext, null);
		}
	}
	
	public void log_RunFormInst_getFormCoreHTML(String formInstID, HashMap keyMap, Map params, String contextPath){
		if(isLog()){
			LogContext myLogContext = new LogContext();
			myLogContext = setCommonAttribute(myLogContext);
			myLogContext.setAttribute(LogContext.KEY_STEPNAME, "com.peldelia.fc.forminst.run.RunFormInst.getFormCoreHTML");
			myLogContext.setAttribute(LogContext.KEY_BIZCONTEXT, "formInstID="+formInstID+",contextPath="+contextPath);
			myLogContext.setAttribute(LogContext.KEY_POSITION, LogContext.POS_DOING);
			
			StringBuffer sb = new StringBuffer();
			sb.append("<root>");
			sb.append("<keyMap>\n");
			sb.append(LogUtil.mapToString(keyMap));
			sb.append("\n</keyMap>");
			sb.append("<params>\n");
			sb.append(LogUtil.mapToString(params));
			sb.append("\n</params>");
			sb.append("</root>");
			
			myLogContext.setAttribute("@other", sb.toString());
			TPLogger.log(getSender(), TPLogger.LEVEL_INFO, null, null, myLogContext, null);
		}
	}
	
	public void log_RunFormInst_getFormCoreHTML_HTML(String formInstID,String formDefID,String formDefName, String html){
		if(isLog()){
			LogContext myLogContext = new LogContext();
			myLogContext = setCommonAttribute(myLogContext);
			myLogContext.setAttribute(LogContext.KEY_STEPNAME, "com.peldelia.fc.forminst.run.RunFormInst.getFormCoreHTML");
			myLogContext.setAttribute(LogContext.KEY_BIZCONTEXT, "formInstID="+formInstID+",formDefID="+formDefID+",formDefName="+formDefName);
			myLogContext.setAttribute(LogContext.KEY_POSITION, LogContext.POS_DOING);
			myLogContext.setAttribute("@other", html);
			TPLogger.log(getSender(), TPLogger.LEVEL_INFO, null, null, myLogContext, null);
		}
	}
	
	/**
	 * Overrides the common use-case name with RunObjectManager before setting the step.
	 */
	public void log_RunObjectManager_getFormDefIDFromCache(String formDefName){
		if(isLog()){
			LogContext myLogContext = new LogContext();
			myLogContext = setCommonAttribute(myLogContext);
			myLogContext.setUseCaseName("RunObjectManager");
			myLogContext.setAttribute(LogContext.KEY_STEPNAME, "com.peldelia.fc.bfms.run.RunObjectManager.getFormDefIDFromCache");
			myLogContext.setAttribute(LogContext.KEY_BIZCONTEXT, "formDefName="+formDefName);
			myLogContext.setAttribute(LogContext.KEY_POSITION, LogContext.POS_DOING);
			TPLogger.log(getSender(), TPLogger.LEVEL_INFO, null, null, myLogContext, null);
		}
	}
	
	public void log_RunObjectManager_getFormDefIDFromCache_Error(String formDefName,Exception e){
		if(isLog()){
			LogContext myLogContext = new LogContext();
			myLogContext = setCommonAttribute(myLogContext);
			myLogContext.setUseCaseName("RunObjectManager");
			myLogContext.setAttribute(LogContext.KEY_STEPNAME, "com.peldelia.fc.bfms.run.RunObjectManager.getFormDefIDFromCache");
			myLogContext.setAttribute(LogContext.KEY_BIZCONTEXT, "formDefName="+formDefName);
			myLogContext.setAttribute(LogContext.KEY_POSITION, LogContext.POS_DOING);
			
			StringBuffer sb = new StringBuffer();
			sb.append(LogUtil.exceptionToString(e));
			myLogContext.setAttribute("@other", sb.toString());
			TPLogger.log(getSender(), TPLogger.LEVEL_ERROR, null, null, myLogContext, null);
		}
	}
	
	/**
	 * Logs a cache lookup of a form by its definition ID.
	 */
	public void log_RunObjectManager_getFormFromCache(String formDefID){
		if(isLog()){
			LogContext myLogContext = new LogContext();
			myLogContext = setCommonAttribute(myLogContext);
			myLogContext.setUseCaseName("RunObjectManager");
			myLogContext.setAttribute(LogContext.KEY_STEPNAME, "com.peldelia.fc.bfms.run.RunObjectManager.getFormFromCache");
			myLogContext.setAttribute(LogContext.KEY_BIZCONTEXT, "formDefID="+formDefID);
			myLogContext.setAttribute(LogContext.KEY_POSITION, LogContext.POS_DOING);
			TPLogger.log(getSender(), TPLogger.LEVEL_INFO, null, null, myLogContext, null);
		}
	}
	
	/**
	 * Error counterpart of log_RunObjectManager_getFormFromCache; the position stays processing
	 * rather than end.
	 */
	public void log_RunObjectManager_getFormFromCache_Error(String formDefID,Exception e){
		if(isLog()){
			LogContext myLogContext = new LogContext();
			myLogContext = setCommonAttribute(myLogContext);
			myLogContext.setUseCaseName("RunObjectManager");
			myLogContext.setAttribute(LogContext.KEY_STEPNAME, "com.peldelia.fc.bfms.run.RunObjectManager.getFormFromCache");
			myLogContext.setAttribute(LogContext.KEY_BIZCONTEXT, "formDefID="+formDefID);
			myLogContext.setAttribute(LogContext.KEY_POSITION, LogContext.POS_DOING);
			StringBuffer sb = new StringBuffer();
			sb.append(LogUtil.exceptionToString(e));
			myLogContext.setAttribute("@other", sb.toString());
			TPLogger.log(getSender(), TPLogger.LEVEL_ERROR, null, null, myLogContext, null);
		}
	}

	/**
	 * Logs entry into the query handle for the named form definition, under the QueryHandle use
	 * case.
	 */
	public void log_QueryHandle_callQueryHandle(String formDefName){
		if(isLog()){
			LogContext myLogContext = new LogContext();
			myLogContext = setCommonAttribute(myLogContext);
			myLogContext.setUseCaseName("QueryHandle");
			myLogContext.setAttribute(LogContext.KEY_STEPNAME, "com.peldelia.fc.bfms.datahandle.QueryHandle.callQueryHandle");
			myLogContext.setAttribute(LogContext.KEY_BIZCONTEXT, "formDefName="+formDefName);
			myLogContext.setAttribute(LogContext.KEY_POSITION, LogContext.POS_DOING);
			TPLogger.log(getSender(), TPLogger.LEVEL_INFO, null, null, myLogContext, null);
		}
	}
	
	public void log_QueryHandle_callQueryHandle_Error(String formDefName,Exception e){
		if(isLog()){
			LogContext myLogContext = new LogContext();
			myLogContext = setCommonAttribute(myLogContext);
			myLogContext.setUseCaseName("QueryHandle");
			myLogContext.setAttribute(LogContext.KEY_STEPNAME, "com.peldelia.fc.bfms.datahandle.QueryHandle.callQueryHandle");
			myLogContext.setAttribute(LogContext.KEY_BIZCONTEXT, "formDefName="+formDefName);
			myLogContext.setAttribute(LogContext.KEY_POSITION, LogContext.POS_DOING);
			StringBuffer sb = new StringBuffer();
			sb.append(LogUtil.exceptionToString(e));
			myLogContext.setAttribute("@other", sb.toString());
			TPLogger.log(getSender(), TPLogger.LEVEL_ERROR, null, null, myLogContext, null);
		}
	}
	
	/**
	 * Logs a failure of form HTML creation under the FormInstanceManager use case; unlike the
	 * begin entry, it names the form definition in bizContext.
	 */
	public void log_FormInstanceManager_createFormHTMLs_Error(String formDefName,Exception e){
		if(isLog()){
			LogContext myLogContext = new LogContext();
			myLogContext = setCommonAttribute(myLogContext);
			myLogContext.setUseCaseName("FormInstanceManager");
			myLogContext.setAttribute(LogContext.KEY_STEPNAME, "com.kp.formengine.FormInstanceManager.createFormHTMLs");
			myLogContext.setAttribute(LogContext.KEY_BIZCONTEXT, "formDefName="+formDefName);
			myLogContext.setAttribute(LogContext.KEY_POSITION, LogContext.POS_DOING);
			StringBuffer sb = new StringBuffer();
			sb.append(LogUtil.exceptionToString(e));
			myLogContext.setAttribute("@other", sb.toString());
			TPLogger.log(getSender(), TPLogger.LEVEL_ERROR, null, null, myLogContext, null);
		}
	}
}
