/*
 * Exposes the form engine's definition, instance and HTML-building operations behind IFormEngine,
 * with most calls wrapped in a BFSUserMonitorLogger begin/end pair. A few methods do more than
 * forward. saveFormInst rewrites the submitted XML before saving. refreshFormCache goes to
 * BusiCacheManager instead of the engine and logs one line per ID. queryFormElementsByType
 * forwards without any monitor bracket. The class keeps no fields, so there is no call order to
 * observe between methods.
 */
package com.peldelia.fc.bfms.server.api.impl;

import com.peldelia.bfs.bean.api.IBoData;
import com.peldelia.fc.bfms.interfaceClass.console.BusiCacheManager;
import com.peldelia.fc.bfms.log.monitor.BFSUserMonitorLogger;
import com.peldelia.fc.bfms.log.monitor.MonitorLogger;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.server.api.IFormEngine;

import java.util.HashMap;

/**
 * Adapter over com.peldelia.bfs.engine.api.impl.FormEngine: each method builds a fresh engine,
 * passes its arguments through and returns the result unchanged. The monitor label in each method
 * is the full method name, so keep it in step if a method is renamed.
 */
public class FormEngineImpl implements IFormEngine {
	public FormEngineImpl() {
	}

	public boolean deleteFormInstance(java.lang.String formInstanceID){
		MonitorLogger m = new BFSUserMonitorLogger("com.peldelia.fc.bfms.server.api.impl.FormEngineImpl.deleteFormInstance");
		m.begin();
		FormPersistenceImpl formPersistenceImpl = new FormPersistenceImpl();
		boolean ret = formPersistenceImpl.deleteFormInstance(formInstanceID);
		m.end();
		return ret;
	}

	/**
	 * The list comes straight from the engine as a raw List, so callers cast its elements
	 * themselves.
	 */
	public java.util.List getFormInstances(java.lang.String formDefName){
		MonitorLogger m = new BFSUserMonitorLogger("com.peldelia.fc.bfms.server.api.impl.FormEngineImpl.getFormInstances");
		m.begin();
		com.peldelia.bfs.engine.api.impl.FormEngine formEngine = new com.peldelia.bfs.engine.api.impl.FormEngine();
		java.util.List retL = formEngine.getFormInstances(formDefName);
		m.end();
		return retL;
	}

	/**
	 * Works from a definition name. getFormParametersTest passes a definition ID to the engine's
	 * test variant instead.
	 */
	public java.util.List getFormParameters(java.lang.String formDefName){
		MonitorLogger m = new BFSUserMonitorLogger("com.peldelia.fc.bfms.server.api.impl.FormEngineImpl.getFormParameters");
		m.begin();
		com.peldelia.bfs.engine.api.impl.FormEngine formEngine = new com.peldelia.bfs.engine.api.impl.FormEngine();
		java.util.List retL = formEngine.getFormParameters(formDefName);
		m.end();
		return retL;
	}

	/**
	 * The query string is handed to the engine untouched; this layer neither builds nor checks it.
	 */
	public java.util.List getFormTemplates(java.lang.String formQuerySql){
		MonitorLogger m = new BFSUserMonitorLogger("com.peldelia.fc.bfms.server.api.impl.FormEngineImpl.getFormTemplates");
		m.begin();
		com.peldelia.bfs.engine.api.impl.FormEngine formEngine = new com.peldelia.bfs.engine.api.impl.FormEngine();
		java.util.List retL = formEngine.getFormTemplates(formQuerySql);
		m.end();
		return retL;
	}

	/**
	 * Lists the sub-forms of one frame template, chosen by its definition name. getFrameTemplates
	 * lists the templates themselves.
	 */
	public java.util.List getFrameTemplateSubForms(java.lang.String frameDefName){
		MonitorLogger m = new BFSUserMonitorLogger("com.peldelia.fc.bfms.server.api.impl.FormEngineImpl.getFrameTemplateSubForms");
		m.begin();
		com.peldelia.bfs.engine.api.impl.FormEngine formEngine = new com.peldelia.bfs.engine.api.impl.FormEngine();
		java.util.List retL = formEngine.getFrameTemplateSubForms(frameDefName);
		m.end();
		return retL;
	}

	/**
	 * Takes no filter, so the choice of which frame templates to list rests with the engine.
	 */
	public java.util.List getFrameTemplates(){
		MonitorLogger m = new BFSUserMonitorLogger("com.peldelia.fc.bfms.server.api.impl.FormEngineImpl.getFrameTemplates");
		m.begin();
		com.peldelia.bfs.engine.api.impl.FormEngine formEngine = new com.peldelia.bfs.engine.api.impl.FormEngine();
		java.util.List retL = formEngine.getFrameTemplates();
		m.end();
		return retL;
	}

	/**
	 * serviceNo is forwarded as-is, and the engine's list is returned unchanged.
	 */
	public java.util.List getMergeFormInstances(java.lang.String serviceNo){
		MonitorLogger m = new BFSUserMonitorLogger("com.peldelia.fc.bfms.server.api.impl.FormEngineImpl.getMergeFormInstances");
		m.begin();
		com.peldelia.bfs.engine.api.impl.FormEngine formEngine = new com.peldelia.bfs.engine.api.impl.FormEngine();
		java.util.List retL = formEngine.getMergeFormInstances(serviceNo);
		m.end();
		return retL;
	}

	/**
	 * The engine's string result is returned unchanged. A null boData or params reaches the engine
	 * as null, since nothing here checks them.
	 */
	public java.lang.String insertFormInstance(java.lang.String formDefName,com.peldelia.bfs.bean.api.IBoData boData,java.util.Map params){
		MonitorLogger m = new BFSUserMonitorLogger("com.peldelia.fc.bfms.server.api.impl.FormEngineImpl.insertFormInstance");
		m.begin();
		com.peldelia.bfs.engine.api.impl.FormEngine formEngine = new com.peldelia.bfs.engine.api.impl.FormEngine();
		String ret = formEngine.insertFormInstance(formDefName, boData, params);
		m.end();
		return ret;
	}

	/**
	 * Takes the same three arguments as insertFormInstance but calls the engine's showForm.
	 */
	public java.lang.String showForm(java.lang.String formDefName,com.peldelia.bfs.bean.api.IBoData boData,java.util.Map params){
		MonitorLogger m = new BFSUserMonitorLogger("com.peldelia.fc.bfms.server.api.impl.FormEngineImpl.showForm");
		m.begin();
		com.peldelia.bfs.engine.api.impl.FormEngine formEngine = new com.peldelia.bfs.engine.api.impl.FormEngine();
		String ret = formEngine.showForm(formDefName, boData, params);
		m.end();
		return ret;
	}

	/**
	 * Only the instance ID is passed. Unlike showForm, no definition name, data or parameter map
	 * goes with it.
	 */
	public java.lang.String showFormByInstanceID(java.lang.String formInstanceID){
		MonitorLogger m = new BFSUserMonitorLogger("com.peldelia.fc.bfms.server.api.impl.FormEngineImpl.showFormByInstanceID");
		m.begin();
		com.peldelia.bfs.engine.api.impl.FormEngine formEngine = new com.peldelia.bfs.engine.api.impl.FormEngine();
		String ret = formEngine.showFormByInstanceID(formInstanceID);
		m.end();
		return ret;
	}

	/**
	 * formInstanceIDs, frameBoData and params go to the engine in the order they arrive; the list
	 * is neither copied nor checked here.
	 */
	public java.lang.String showFrameTemplate(java.lang.String frameDefName,java.util.List formInstanceIDs,com.peldelia.bfs.bean.api.IBoData frameBoData,java.util.Map params){
		MonitorLogger m = new BFSUserMonitorLogger("com.peldelia.fc.bfms.server.api.impl.FormEngineImpl.showFrameTemplate");
		m.begin();
		com.peldelia.bfs.engine.api.impl.FormEngine formEngine = new com.peldelia.bfs.engine.api.impl.FormEngine();
		String ret = formEngine.showFrameTemplate(frameDefName, formInstanceIDs, frameBoData, params);
		m.end();
		return ret;
	}
	
	/**
	 * Unlike showForm, no business-object data is passed, and contextPath is the extra last
	 * argument.
	 */
	public java.lang.String createOrShowFormInst(java.lang.String formDefName,java.util.Map params, String contextPath){
		MonitorLogger m = new BFSUserMonitorLogger("com.peldelia.fc.bfms.server.api.impl.FormEngineImpl.createOrShowFormInst");
		m.begin();
		com.peldelia.bfs.engine.api.impl.FormEngine formEngine = new com.peldelia.bfs.engine.api.impl.FormEngine();
		String ret = formEngine.createOrShowFormInst(formDefName,params,contextPath);
		m.end();
		return ret;
	}
	
	/**
	 * Whatever IBoData the engine returns for the instance, including null, passes straight
	 * through.
	 */
	public IBoData getFormInstanceBoData(java.lang.String formInstanceID){
		MonitorLogger m = new BFSUserMonitorLogger("com.peldelia.fc.bfms.server.api.impl.FormEngineImpl.getFormInstanceBoData");
		m.begin();
		com.peldelia.bfs.engine.api.impl.FormEngine formEngine = new com.peldelia.bfs.engine.api.impl.FormEngine();
		IBoData retIBoData = formEngine.getFormInstanceBoData(formInstanceID);
		m.end();
		return retIBoData;
	}
	
	/**
	 * Test counterpart of showForm whose first argument is a definition ID; the other two
	 * arguments match showForm.
	 */
	public java.lang.String showFormTest(java.lang.String formDefID,com.peldelia.bfs.bean.api.IBoData boData,java.util.Map params){
		MonitorLogger m = new BFSUserMonitorLogger("com.peldelia.fc.bfms.server.api.impl.FormEngineImpl.showFormTest");
		m.begin();
		com.peldelia.bfs.engine.api.impl.FormEngine formEngine = new com.peldelia.bfs.engine.api.impl.FormEngine();
		String ret = formEngine.showFormTest(formDefID, boData, params);
		m.end();
		return ret;
	}
	
	public java.util.List getFormParametersTest(java.lang.String formDefID){
		MonitorLogger m = new BFSUserMonitorLogger("com.peldelia.fc.bfms.server.api.impl.FormEngineImpl.getFormParametersTest");
		m.begin();
		com.peldelia.bfs.engine.api.impl.FormEngine formEngine = new com.peldelia.bfs.engine.api.impl.FormEngine();
		java.util.List ret = formEngine.getFormParametersTest(formDefID);
		m.end();
		return ret;
	}
	
	/**
	 * keyMap is declared as HashMap rather than Map, so callers must pass that concrete type. All
	 * four arguments go through in their declared order.
	 */
	public java.lang.String createFormHTMLs(java.lang.String formDefName, HashMap keyMap , java.util.Map params,String contextPath){
		MonitorLogger m = new BFSUserMonitorLogger("com.peldelia.fc.bfms.server.api.impl.FormEngineImpl.createFormHTMLs");
		m.begin();
		com.peldelia.bfs.engine.api.impl.FormEngine formEngine = new com.peldelia.bfs.engine.api.impl.FormEngine();
		String ret = formEngine.createFormHTMLs(formDefName,keyMap,params,contextPath);
		m.end();
		return ret;
	}
	
	/**
	 * Only a context path is given, with no form name or data.
	 */
	public java.lang.String createPageHtml(java.lang.String contextPath){
		MonitorLogger m = new BFSUserMonitorLogger("com.peldelia.fc.bfms.server.api.impl.FormEngineImpl.createPageHtml");
		m.begin();
		com.peldelia.bfs.engine.api.impl.FormEngine formEngine = new com.peldelia.bfs.engine.api.impl.FormEngine();
		String ret = formEngine.createPageHtml(contextPath);
		m.end();
		return ret;
	}
	
	/**
	 * Test counterpart of createFormHTMLs, with the same argument order and a definition ID as the
	 * first argument.
	 */
	public java.lang.String createFormHTMLsTest(java.lang.String formDefID, HashMap keyMap , java.util.Map params,String contextPath){
		MonitorLogger m = new BFSUserMonitorLogger("com.peldelia.fc.bfms.server.api.impl.FormEngineImpl.createFormHTMLsTest");
		m.begin();
		com.peldelia.bfs.engine.api.impl.FormEngine formEngine = new com.peldelia.bfs.engine.api.impl.FormEngine();
		String ret = formEngine.createFormHTMLsTest(formDefID,keyMap,params,contextPath);
		m.end();
		return ret;
	}
	
	public boolean saveFormInst(java.lang.String formDefID, java.lang.String formInstID, java.lang.String formDefName, java.lang.String dataXml,java.util.Map map){
		MonitorLogger m = new BFSUserMonitorLogger("com.peldelia.fc.bfms.server.api.impl.FormEngineImpl.saveFormInst");
		m.begin();
		com.peldelia.bfs.engine.api.impl.FormEngine formEngine = new com.peldelia.bfs.engine.api.impl.FormEngine();
		//去掉首尾空白，并将换行转为字符实体
		dataXml = dataXml.trim();
		// "\r\n" holds no regex metacharacters, so replaceAll matches only a CR LF pair, and a
		// lone LF or CR is left as it is. Trimming first drops line breaks at either end instead
		// of encoding them. For example, "<a>x\r\ny</a>\r\n" becomes "<a>x&#xA;y</a>". In XML
		// attribute values a literal line break is normalized to a space, while &#xA; is kept as a
		// newline. A null dataXml throws NullPointerException before the engine is reached.
		dataXml = dataXml.replaceAll("\r\n", "&#xA;");
		// The engine receives the trimmed, encoded XML, while the other four arguments are
		// unchanged.
		boolean ret = formEngine.saveFormInst(formDefID, formInstID, formDefName, dataXml,map);
		m.end();
		return ret;
	}
	
	/**
	 * Unlike saveFormInst, dataXml reaches the engine exactly as given, without trimming or CR LF
	 * encoding, and it is not dereferenced here.
	 */
	public boolean saveFormInstTest(java.lang.String formDefID, java.lang.String formInstID, java.lang.String formDefName, java.lang.String dataXml,java.util.Map map){
		MonitorLogger m = new BFSUserMonitorLogger("com.peldelia.fc.bfms.server.api.impl.FormEngineImpl.saveFormInstTest");
		m.begin();
		com.peldelia.bfs.engine.api.impl.FormEngine formEngine = new com.peldelia.bfs.engine.api.impl.FormEngine();
		boolean ret = formEngine.saveFormInstTest(formDefID, formInstID, formDefName, dataXml,map);
		m.end();
		return ret;
	}

	/**
	 * 生成用于打印的表单HTML。
	 */
	public java.lang.String printFormHTMLs(java.lang.String formDefName,HashMap keyMap ,java.util.Map params,String contextPath){
		// Takes the same arguments as createFormHTMLs and forwards them to the engine's print
		// variant.
		MonitorLogger m = new BFSUserMonitorLogger("com.peldelia.fc.bfms.server.api.impl.FormEngineImpl.printFormHTMLs");
		m.begin();
		com.peldelia.bfs.engine.api.impl.FormEngine formEngine = new com.peldelia.bfs.engine.api.impl.FormEngine();
		String ret = formEngine.printFormHTMLs(formDefName,keyMap,params,contextPath);
		m.end();
		return ret;
	}
	/**
	 * @param formDefName	表单定义名
	 * @param keyMap		关键号
	 * @param params		参数，字符串
	 * @param contextPath	上下文
	 * @param elemACMap     表单域访问控制Map的HashMap格式
	 * @return
	 * 功能：按表单域访问控制生成表单HTML。
	 */
	public  String createFormHTMLsAC(java.lang.String formDefName, HashMap keyMap , java.util.Map params,String contextPath,HashMap elemACMap){
		// elemACMap is the only argument beyond those of createFormHTMLs, and it goes to the
		// engine last.
		MonitorLogger m = new BFSUserMonitorLogger("com.peldelia.fc.bfms.server.api.impl.FormEngineImpl.createFormHTMLsAC");
		m.begin();
		com.peldelia.bfs.engine.api.impl.FormEngine formEngine = new com.peldelia.bfs.engine.api.impl.FormEngine();
		String ret = formEngine.createFormHTMLsAC(formDefName,keyMap,params,contextPath,elemACMap);
		m.end();
		return ret;
	}
	
	/**
	 * @param formDefName form定义名
	 * @param version  版本号
	 * @param elemType 域的类型
	 * @return element对象的集合 List
	 * 功能：获得element对象集合
	 */
	public java.util.List queryFormElementsByType(java.lang.String formDefName,String version, int elemType) {
		// This is the only method in this class with no monitor bracket, so its calls leave no
		// timing entries. version and elemType are passed without checks.
		com.peldelia.bfs.engine.api.impl.FormEngine formEngine = new com.peldelia.bfs.engine.api.impl.FormEngine();
		return formEngine.queryFormElementsByType(formDefName,version,elemType);
	}
	
	/**
	 * 根据表单定义名、组件访问控制Map(elemComponentACMap)和Xpath访问控制Map(elemXpathACMap)生成表单HTML。
	 * elemComponentACMap的键值是elemID，elemXpathACMap的键值是Xpath。
	 */
	public java.lang.String createFormHTMLsByComponentACAndXpathAC(java.lang.String formDefName,IBoData boData, java.util.HashMap params,java.util.HashMap elemComponentACMap,java.util.HashMap elemXpathACMap, java.lang.String contextPath) {
		// params is typed HashMap here, unlike the Map taken by showForm. The arguments go to the
		// engine in their declared order.
		MonitorLogger m = new BFSUserMonitorLogger("com.peldelia.fc.bfms.server.api.impl.FormEngineImpl.createFormHTMLsByComponentACAndXpathAC");
		m.begin();
		com.peldelia.bfs.engine.api.impl.FormEngine formEngine = new com.peldelia.bfs.engine.api.impl.FormEngine();
		String ret = formEngine.createFormHTMLsByComponentACAndXpathAC(formDefName,boData,params, elemComponentACMap, elemXpathACMap, contextPath);
		m.end();
		return ret;
	}
	
	public void refreshFormCache(java.lang.String[] formDefIDs){
		// The monitor starts before the null check, so the early-return branch has to end it
		// itself.
		MonitorLogger m = new BFSUserMonitorLogger("com.peldelia.fc.bfms.server.api.impl.FormEngineImpl.refreshFormCache");
		m.begin();
		// A null array refreshes nothing and writes no refresh log line.
		if(formDefIDs==null){
			m.end();
			return;
		}
		// Each ID is handled on its own, and a failure does not stop the loop. An empty array logs
		// nothing.
		for(int i=0;i<formDefIDs.length;i++){
			int ret = BusiCacheManager.removeAndSynFormCache(formDefIDs[i]);
			// Only a return value of 1 counts as success; any other value logs the fail line. With
			// IDs {"A","B"} where B returns 0, the log shows a success line for A, then a fail
			// line for B.
			if(ret==1){
				BFMSLogger.info("refresh form cache success:"+formDefIDs[i]+".");
			}else{
				BFMSLogger.info("refresh form cache fail:"+formDefIDs[i]+".");
			}
		}
		// The bracket ends after the last ID, so it times the whole batch rather than single
		// refreshes.
		m.end();
	}
}
