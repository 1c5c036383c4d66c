/*
 * Wraps the form engine for listing frame sub-forms and parameters, fetching BO definitions,
 * inserting form instances and rendering forms. Every method builds a new engine instance, so no
 * state is shared between calls. BO data arrives as XML and is translated through BoDataTranUtil
 * before reaching the engine.
 */
package com.peldelia.fc.bfms.interfaceClass.console;

import com.peldelia.bfs.engine.api.impl.FormDataEngineImpl;
import com.peldelia.bfs.engine.api.impl.FormEngine;
import com.peldelia.fc.bfms.yaxin.tran.BoDataTranUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FormInstTempMgr{
	
	/**
	 * Each engine row is a String array whose first two cells are the form's definition name and
	 * its Chinese name. These become entries such as "formA:Form A".
	 */
	public List getSubForms(String frameDefName) {
		List al = new ArrayList();
		
		List subForms = new FormEngine().getFrameTemplateSubForms(frameDefName);
		
		for(int i = 0; i < subForms.size(); i++) {
			String[] strs = (String[])subForms.get(i);
			String formDefName = strs[0];
			String formChName = strs[1];
			al.add(formDefName + ":" + formChName);
		}
		
		return al;
	}
	
	/**
	 * Parameter rows are read from indexes 1 and 2, and index 0 is not used. A row {x, "id", "Id"}
	 * becomes "id:Id".
	 */
	public List getFormParams(String frameDefName) {
		List al = new ArrayList();
		
		List params = new FormEngine().getFormParameters(frameDefName);
		
		for(int i = 0; i < params.size(); i++) {
			String[] strs = (String[])params.get(i);
			String paramName = strs[1];
			String paramChName = strs[2];
			al.add(paramName + ":" + paramChName);
		}
		
		return al;
	}
	
	public String getFormBoDataXML(String formDefName) {
		
		return new FormDataEngineImpl().getBoDefine(formDefName);
	}
	
    /**
     * The XML is translated using formDefName, so the same form name must describe both the XML
     * and the instance.
     */
    public String insertFormInstance(String serviceNo, String formDefName, String boDataXml, Map params) {
    	return new FormEngine().insertFormInstance(formDefName, BoDataTranUtil.translateXmlToBoData(formDefName, boDataXml), params);
    }
    
    public String showForm(String formDefName, String boDataXML, Map params) {
    	return new FormEngine().showForm(formDefName, BoDataTranUtil.translateXmlToBoData(formDefName, boDataXML), params);
    }
    
    /**
     * The frame's BO XML is translated against the frame definition name, not against any
     * sub-form's name.
     */
    public String showFrameTemplate(String frameDefName, List formInstanceIDs, String frameBoDataXML, Map params){
    	return new FormEngine().showFrameTemplate(frameDefName, formInstanceIDs, BoDataTranUtil.translateXmlToBoData(frameDefName, frameBoDataXML), params);
    }
    
    /**
     * Renders an existing instance by its ID alone, with no BO data or parameters.
     */
    public String showForm(String formInstanceID) {
    	return new FormEngine().showFormByInstanceID(formInstanceID);
    }
}
