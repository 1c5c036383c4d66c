/*
 * Builds structured business-log records for a form-instance save and for the data-handling and
 * persistence steps around it, and hands each one to TPLogger. A single shared instance is created
 * when the class loads. Each public method first checks the inherited isLog() switch, then builds
 * a fresh LogContext and stamps it with the attributes from setCommonAttribute. It then adds its
 * own position and business fields and calls TPLogger.log with the inherited getSender() value.
 * Because TPLogger.log receives a null message, the @other value set here survives into the
 * written record, and TPLogger removes it afterwards.
 */
package com.peldelia.fc.bfms.log.sys;

import com.peldelia.fc.bfms.log.util.LogUtil;

import java.util.Map;

/**
 * 描述: 具体的业务员日志管理器 <br>
 */

public class SaveFormInstLogManager extends LogManager {
	
	// 类的唯一实例
	private static SaveFormInstLogManager instance = new SaveFormInstLogManager();

	/**
	 * Private, so the object is reached only through the static accessors.
	 */
	private SaveFormInstLogManager() {
	}

	/**
	 * 获取日志管理器的实例（返回当前的唯一实例）
	 * 
	 * @return LogManager
	 */
	public static SaveFormInstLogManager get_New_Instance() {
		// Despite its name, no new object is made: this returns the same shared instance as
		// get_Cur_Instance, so callers of either method get one object.
		return get_Cur_Instance();
	}

	/**
	 * get_Cur_Instance
	 * 
	 * @return
	 */
	public static SaveFormInstLogManager get_Cur_Instance() {
		// The field is already set by its initializer, so a new object is created here only if the
		// field has become null.
		if (instance == null) {
			instance = new SaveFormInstLogManager();
		}

		return instance;

	}

	/**
	 * setCommonAttribute
	 * 
	 * @param myLogContext
	 * @return
	 */
	private LogContext setCommonAttribute(LogContext myLogContext) {
		// Sets the attributes shared by every record this manager emits: module BIZ, use case
		// saveFormInst, a fixed appId, consume 0 and subprocess true. The passed context is
		// changed in place and the same object is returned. Callers that need another use case
		// must set it after this call, or it is reset to saveFormInst.
		myLogContext.setAttribute("@module", "BIZ");
		myLogContext.setUseCaseName("saveFormInst");
		myLogContext.setAttribute("@appId", "defaultAppID");
		myLogContext.setAttribute("@consume", "0");
		myLogContext.setAttribute("@subprocess", "true");

		return myLogContext;
	}

	/**
	 * log_FormEngine_saveFormInst
	 * 
	 * @param formDefID
	 * @param formInstID
	 * @param formDefName
	 * @param dataXml
	 */
	public void log_FormEngine_saveFormInst(String formDefID,
			String formInstID, String formDefName, String dataXml, Map map) {
		// Nothing is built or sent when isLog() is false. Otherwise each call creates its own
		// LogContext, so no context is shared between calls.
		if (this.isLog() == true) {
			// 构造上下文
			LogContext myLogContext = new LogContext();
 
			// 设置通用属性
			myLogContext = this.setCommonAttribute(myLogContext);

			// Fields are joined by plain string concatenation, so a null argument shows as the
			// text null; for example, formDefID F1 with a null formInstID gives
			// formDefID=F1,formInstID=null,... and dataXml is embedded as is. Unlike the other
			// methods, no @blName is set here, and the position is begin.
			myLogContext
					.setAttribute("@bizContext",
							"formDefID=" + formDefID + ",formInstID="
									+ formInstID + ",formDefName="
									+ formDefName + ",dataXml=" + dataXml);

			// 在流程里面的位置（开始?处理中？结束?）
			myLogContext
					.setAttribute("@position", "begin");

			// 在other属性中添加map的数据
			myLogContext.setAttribute("@other",
					"<root><map>\n" + LogUtil.mapToString(map) + "\n</map></root>");
			// 处理器
			TPLogger.log(this.getSender(), TPLogger.LEVEL_INFO, null, null,
					myLogContext, null);
		}
	}

	/**
	 * log_FormInstanceManager_saveFormInst
	 * 
	 * @param formDefID
	 * @param formInstID
	 * @param formDefName
	 * @param dataXml
	 */
	public void log_FormInstanceManager_saveFormInst(String formDefID,
			String formInstID, String formDefName, String dataXml, Map map) {
		// Same flow as log_FormEngine_saveFormInst, but tagged with a @blName and with position
		// processing.
		if (this.isLog() == true) {
			//构造上下文
			LogContext myLogContext = new LogContext();
			
			//设置通用属性
			myLogContext = this.setCommonAttribute(myLogContext);
			
			//调用类和方法
			myLogContext.setAttribute("@blName", "com.kp.formengine.FormInstanceManager.saveFormInst");
			
			myLogContext.setAttribute("@bizContext", "formDefID=" + formDefID +
							",formInstID="+ formInstID +
							",formDefName="+ formDefName +
							",dataXml="+ dataXml);
			
			//在流程里的位置
			myLogContext.setAttribute("@position", "processing");
			
			// The map is rendered by LogUtil.mapToString and wrapped in root and map elements.
			// TPLogger is called with a null message, so this @other value is not replaced before
			// output.
			myLogContext.setAttribute("@other",
					"<root><map>\n" + LogUtil.mapToString(map) + "\n</map></root>");
			
			//处理器
			TPLogger.log(
					this.getSender(),
					TPLogger.LEVEL_INFO,
					null,
					null,
					myLogContext,
					null);
		}
	}
	
	/**
	 * log_RunFormInst_saveFormInst
	 * @param formDefID
	 * @param formDefName
	 * @param isPreview
	 */
	public void log_RunFormInst_saveFormInst(String formDefID, String formDefName, boolean isPreview){
		// Records the run-time save step without a map or @other; isPreview is written as true or
		// false inside @bizContext.
		if (this.isLog() == true) {
			//构造上下文
			LogContext myLogContext = new LogContext();
			
			//设置通用属性
			myLogContext = this.setCommonAttribute(myLogContext);
			
			//调用类和方法
			myLogContext.setAttribute("@blName", "com.peldelia.fc.forminst.run.RunFormInst.saveFormInst");
			
			myLogContext.setAttribute("@bizContext", "formDefID=" + formDefID +
					",formDefName="+ formDefName+
					",isPreview="+isPreview);
			
			//在流程的中位置
			myLogContext.setAttribute("@position", "processing");
			
			//处理器
			TPLogger.log(
					this.getSender(),
					TPLogger.LEVEL_INFO,
					null,
					null,
					myLogContext,
					null);
			
			
		}
	}
	
	
	/**
	 * log_DataHandle_callDataHandleBefore
	 * 
	 * @param formDefName
	 */
	public void log_DataHandle_callDataHandleBefore(String formDefName) {
		// Records the start of the data handler call at INFO.
		if (this.isLog() == true) {
			//构造上下文
			LogContext myLogContext = new LogContext();
			
			//设置通用属性
			myLogContext = this.setCommonAttribute(myLogContext);
			
			// This must follow setCommonAttribute, which sets the use case to saveFormInst; here
			// it is overridden to QueryHandle for this record.
			myLogContext.setUseCaseName("QueryHandle");
			
			myLogContext.setAttribute("@blName", "com.peldelia.fc.bfms.datahandle.DataHandle.callDataHandleBefore");
			
			myLogContext.setAttribute("@bizContext", "formDefName=" + formDefName);
			
			//在流程里面的分析，处理中
			myLogContext.setAttribute("@position", "processing");
			
			
			// Message key and message are both null, so the output is the serialized context
			// alone.
			TPLogger.log(
					this.getSender(),
					TPLogger.LEVEL_INFO,
					null,
					null,
					myLogContext,
					null);
		}
	}
	
	/**
	 * log_DataHandle_callDataHandleBefore_Error
	 * 
	 * @param formDefName
	 * @param e
	 */
	public void log_DataHandle_callDataHandleBefore_Error(String formDefName,
			Exception e) {
		// Error counterpart of log_DataHandle_callDataHandleBefore: it sets the same attributes,
		// adds the exception text in @other and logs at ERROR.
		if (this.isLog() == true) {
			//构造上下文
			LogContext myLogContext = new LogContext();
			
			//设置通用属性
			myLogContext = this.setCommonAttribute(myLogContext);
			
			myLogContext.setUseCaseName("QueryHandle");
			
			myLogContext.setAttribute("@blName", "com.peldelia.fc.bfms.datahandle.DataHandle.callDataHandleBefore");
			
			myLogContext.setAttribute("@bizContext", "formDefName=" + formDefName);
			
			//在流程里面的分析，处理中
			myLogContext.setAttribute("@position", "processing");
			
			//记录异常
			myLogContext.setAttribute("@other",
					LogUtil.exceptionToString(e));
			
			// At ERROR, TPLogger routes through Logger.error. With a null key the resource lookup
			// returns null, so the context text is logged without a bracketed suffix. The
			// Exception is not passed as the Throwable, so only the text from
			// LogUtil.exceptionToString carries it.
			TPLogger.log(
					this.getSender(),
					TPLogger.LEVEL_ERROR,
					null,
					null,
					myLogContext,
					null);
			
		}
	}
	
	/**
	 * log_DataHandle_callDataHandleAfter
	 * 
	 * @param formDefName
	 */
	public void log_DataHandle_callDataHandleAfter(String formDefName) {
		// Records the completion of the data handler call; it mirrors the before-call record with
		// a different @blName.
		if (this.isLog() == true) {
			//构造上下文
			LogContext myLogContext = new LogContext();
			
			//设置通用属性
			myLogContext = this.setCommonAttribute(myLogContext);
			
			myLogContext.setUseCaseName("QueryHandle");
			
			//方法名字
			myLogContext.setAttribute("@blName", "com.peldelia.fc.bfms.datahandle.DataHandle.callDataHandleAfter");
			
			//上下文
			myLogContext.setAttribute("@bizContext", "formDefName=" + formDefName);
			
			//在流程中的位置
			myLogContext.setAttribute("@position", "processing");
			
			//处理器
			TPLogger.log(
					this.getSender(),
					TPLogger.LEVEL_INFO,
					null,
					null,
					myLogContext,
					null);
 
		}
	}

	/**
	 * log_DataHandle_callDataHandleAfter_Error
	 * 
	 * @param formDefName
	 * @param e
	 */
	public void log_DataHandle_callDataHandleAfter_Error(String formDefName,
			Exception e) {
		// Error counterpart of log_DataHandle_callDataHandleAfter: it adds the exception text in
		// @other and logs at ERROR.
		if (this.isLog() == true) {
			//构造上下文
			LogContext myLogContext = new LogContext();
			
			//设置通用属性
			myLogContext = this.setCommonAttribute(myLogContext);
			
			myLogContext.setUseCaseName("QueryHandle");
			
			//方法名字
			myLogContext.setAttribute("@blName", "com.peldelia.fc.bfms.datahandle.DataHandle.callDataHandleAfter");
			
			//上下文
			myLogContext.setAttribute("@bizContext", "formDefName=" + formDefName);
			
			//在流程中的位置
			myLogContext.setAttribute("@position", "processing");
			
			//记录异常
			myLogContext.setAttribute("@other",
					LogUtil.exceptionToString(e));
			
			//处理器
			TPLogger.log(
					this.getSender(),
					TPLogger.LEVEL_ERROR,
					null,
					null,
					myLogContext,
					null);
		}
	}

	/**
	 * log_Bo2DbMapping_updateBoData
	 * 
	 * @param formDefName
	 */
	public void log_Bo2DbMapping_updateBoData(String formDefName) {
		// Records the persistence update at INFO under use case QueryHandle.
		if (this.isLog() == true) {
			//构造上下文
			LogContext myLogContext = new LogContext();
			
			//设置通用属性
			myLogContext = this.setCommonAttribute(myLogContext);
			
			myLogContext.setUseCaseName("QueryHandle");
			
			//方法名字
			myLogContext.setAttribute("@blName", "com.kp.persistance.Bo2DbMapping.updateBoData");
			
			myLogContext.setAttribute("@bizContext", "formDefName=" + formDefName);
			
			//在流程里面的位置
			myLogContext.setAttribute("@position", "processing");
			
			//处理器
			TPLogger.log(
					this.getSender(),
					TPLogger.LEVEL_INFO,
					null,
					null,
					myLogContext,
					null);
			
			
		}
	}

	/**
	 * log_Bo2DbMapping_updateBoData_Error
	 * 
	 * @param formDefName
	 * @param boDataXML
	 * @param e
	 */
	public void log_Bo2DbMapping_updateBoData_Error(String formDefName,
			String boDataXML, Exception e) {
		// Besides the exception text in @other, this record carries the business data XML under
		// its own @boDataXML attribute.
		if (this.isLog() == true) {
			//构造上下文
			LogContext myLogContext = new LogContext();
			
			//设置通用属性
			myLogContext = this.setCommonAttribute(myLogContext);
			
			myLogContext.setUseCaseName("QueryHandle");
			
			//方法名字
			myLogContext.setAttribute("@blName", "com.kp.persistance.Bo2DbMapping.updateBoData");
			
			myLogContext.setAttribute("@bizContext", "formDefName=" + formDefName);
			
			//在流程里面的位置
			myLogContext.setAttribute("@position", "processing");
			
			//业务数据
			myLogContext.setAttribute("@boDataXML", boDataXML);
			
			//记录异常
			myLogContext.setAttribute("@other",
					LogUtil.exceptionToString(e));
			
			// 处理器
			TPLogger.log(
					this.getSender(),
					TPLogger.LEVEL_ERROR,
					null,
					null,
					myLogContext,
					null);
			
		}
	}
}
