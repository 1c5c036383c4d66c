/*
 * Besides the pass-through wrappers, two methods do their own work. getPrimeryKeyByFormName turns
 * a form definition name into an ID through MetaDataEngine, takes the Form from RunObjectManager's
 * cache and builds "table/key" strings from its top entity. getBoXML feeds this class's own
 * getBoData into BoDataTranUtil to turn the business-object data into XML. The class holds no
 * fields, so no call depends on an earlier one.
 */
package com.peldelia.fc.bfms.server.api.impl;

import com.kp.metadata.dbbo.DbBo;
import com.kp.metadata.form.impl.Form;
import com.peldelia.bfs.bean.api.IBo;
import com.peldelia.bfs.bean.api.IBoData;
import com.peldelia.fc.bfms.jdbc.MetaDataEngine;
import com.peldelia.fc.bfms.log.monitor.BFSUserMonitorLogger;
import com.peldelia.fc.bfms.log.monitor.MonitorLogger;
import com.peldelia.fc.bfms.run.RunObjectManager;
import com.peldelia.fc.bfms.server.api.IFormDataEngine;
import com.peldelia.fc.bfms.yaxin.tran.BoDataTranUtil;

import java.util.ArrayList;

/**
 * Adapter over the engine class of the same simple name in com.peldelia.bfs.engine.api.impl. A new
 * engine is built per call and nothing is kept between calls. Most methods bracket the call with a
 * BFSUserMonitorLogger labelled with this class's full method name, so a rename should update that
 * label too.
 */
public class FormDataEngineImpl implements IFormDataEngine {
	public FormDataEngineImpl() {
	}

	/**
	 * The definition name and the engine's returned string both pass through unchanged.
	 * getBoDefineTest below calls the engine's test variant with a definition ID instead.
	 */
	public java.lang.String getBoDefine(java.lang.String formDefName){
		MonitorLogger m = new BFSUserMonitorLogger("com.peldelia.fc.bfms.server.api.impl.FormDataEngineImpl.getBoDefine");
		m.begin();
		com.peldelia.bfs.engine.api.impl.FormDataEngineImpl formDataEngineImpl = new com.peldelia.bfs.engine.api.impl.FormDataEngineImpl();
		String ret = formDataEngineImpl.getBoDefine(formDefName);
		m.end();
		return ret;
	}

	/**
	 * 得到BO数据的方法.
	 * 
	 * @param formName
	 *            表单定义的名字
	 * @return
	 */
	public com.peldelia.bfs.bean.api.IBo getBo(java.lang.String formName){
		MonitorLogger m = new BFSUserMonitorLogger("com.peldelia.fc.bfms.server.api.impl.FormDataEngineImpl.getBo");
		m.begin();
		com.peldelia.bfs.engine.api.impl.FormDataEngineImpl formDataEngineImpl = new com.peldelia.bfs.engine.api.impl.FormDataEngineImpl();
		IBo retBo = formDataEngineImpl.getBo(formName);
		m.end();
		return retBo;
	}

	/**
	 * 取得表单对应的BO数据
	 * 
	 * @param formName
	 * @return
	 */
	public IBoData getBoData(java.lang.String formName){
		MonitorLogger m = new BFSUserMonitorLogger("com.peldelia.fc.bfms.server.api.impl.FormDataEngineImpl.getBoData");
		m.begin();
		com.peldelia.bfs.engine.api.impl.FormDataEngineImpl formDataEngineImpl = new com.peldelia.bfs.engine.api.impl.FormDataEngineImpl();
		IBoData retBoData = formDataEngineImpl.getBoData(formName);
		m.end();
		return retBoData;
	}

	/**
	 * 获得BO节点下所有的属性节点
	 * 
	 * @param formName
	 *            表单名(ID)
	 * @return
	 */
	public java.util.List getRootPropertys(java.lang.String formName){
		MonitorLogger m = new BFSUserMonitorLogger("com.peldelia.fc.bfms.server.api.impl.FormDataEngineImpl.getRootPropertys");
		m.begin();
		com.peldelia.bfs.engine.api.impl.FormDataEngineImpl formDataEngineImpl = new com.peldelia.bfs.engine.api.impl.FormDataEngineImpl();
		java.util.List retL = formDataEngineImpl.getRootPropertys(formName);
		m.end();
		return retL;
	}
	
	public java.lang.String getBoDefineTest(java.lang.String formDefID){
		MonitorLogger m = new BFSUserMonitorLogger("com.peldelia.fc.bfms.server.api.impl.FormDataEngineImpl.getBoDefineTest");
		m.begin();
		com.peldelia.bfs.engine.api.impl.FormDataEngineImpl formDataEngineImpl = new com.peldelia.bfs.engine.api.impl.FormDataEngineImpl();
		String ret = formDataEngineImpl.getBoDefineTest(formDefID);
		m.end();
		return ret;
	}
	
	/**
	 * 通过表单定义名查询该表单主表的所有主键，名称 返回List List的元素格式  TABLENAME/PK1
	 * 参数：formName 表单定义名
	 */
	public java.util.List getPrimeryKeyByFormName(String formName){
		// The name is mapped to a definition ID first, because the cache lookup below is made by
		// ID, not by name.
		MetaDataEngine metaDataEngine = new MetaDataEngine();
		String formDefID=metaDataEngine.getFormDefID(formName);
		Form form = RunObjectManager.getFormFromCache(formDefID);
		// A form missing from the cache gives an empty list rather than null. That path starts no
		// monitor bracket, so only found forms appear in the timing log.
		if(form!=null){
			MonitorLogger m = new BFSUserMonitorLogger("com.peldelia.fc.bfms.server.api.impl.FormDataEngineImpl.getPrimeryKeyByFormName");
			m.begin();
			DbBo dbbo = form.getDbbo();
			String tableName=dbbo.getTopEntity().getName();
			java.util.List keyList=dbbo.getAllTopEntityKeyFields();
			java.util.List retKeyList=new ArrayList();
			// Every entry is prefixed with the same top-entity name and keeps the order of
			// getAllTopEntityKeyFields. For example, a top entity ORDERS with key fields ID and
			// VER gives ["ORDERS/ID", "ORDERS/VER"]; each key is joined through its toString.
			for(int i=0;i<keyList.size();i++){
				retKeyList.add(tableName+"/"+keyList.get(i));
			}
			m.end();
			return retKeyList;
		}else{
			// A new list is returned on each call, so a caller may add to it without touching
			// other results.
			return new ArrayList();
		}
	}
	
	/**
	 * 通过表单定义名取得form中的数据
	 * 参数formName type java.lang.String
	 */ 
	public String getBoXML(String formName) {
		MonitorLogger m = new BFSUserMonitorLogger("com.peldelia.fc.bfms.server.api.impl.FormDataEngineImpl.getBoXML");
		m.begin();
		// This goes through this class's getBoData, not the engine directly, so that method's own
		// monitor bracket runs nested inside this one.
		IBoData iBoData  = getBoData(formName);
		// All XML layout is decided by BoDataTranUtil; this method adds nothing around its output.
		String  boXML = BoDataTranUtil.translateBoDataToXml(iBoData);
		m.end();
		return  boXML;
	}
}
