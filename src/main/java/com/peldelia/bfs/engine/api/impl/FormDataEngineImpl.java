package com.peldelia.bfs.engine.api.impl;

import com.peldelia.bfs.bean.api.IBo;
import com.peldelia.bfs.bean.api.IBoData;
import com.peldelia.bfs.bean.api.impl.BoData;
import com.peldelia.bfs.engine.api.IFormDataEngine;
import com.peldelia.fc.bfms.api.BoDataFactory;
import com.peldelia.fc.bfms.api.BoUtil;
import com.peldelia.fc.bfms.yaxin.tran.BoDataTranUtil;

import java.util.List;

public class FormDataEngineImpl implements IFormDataEngine{
	/**
     * Get bo definition data by the bo defined name.
     *
     * @param formDefName
     *            The name of bo definition.
     * @return String of XML.
     */
    public String getBoDefine(String formDefName) {
    
    	// A null or empty name returns "" at once, and the factory and XML translation are not
    	// reached.
    	if (formDefName == null || formDefName.equals("") ) return "";
    	BoData boData= BoDataFactory.getBoData(formDefName);
    	
    	return BoDataTranUtil.translateBoDataToXml(boData);
    }
    
    /**
     * Get the bo by the bo defined name.
     *
     * @param formDefName
     *            The name of bo definition.
     * @return IBo.
     */
    public IBo getBo(String formDefName){
    	
    	// There is no blank-name check here or in getBoData and getRootPropertys; the name goes to
    	// BoUtil or BoDataFactory as given.
    	return BoUtil.getBo(formDefName);
    }
    
    /**
     * Get a interface of ibodata by the bo defined name.
     *
     * @param formDefName
     *            The name of bo definition.
     * @return IBoData.
     */
    public IBoData getBoData(String formDefName){
    	
    	return BoDataFactory.getBoData(formDefName);
    }
    
    public List getRootPropertys(String formDefName){
    	return BoUtil.getRootPropertys(formDefName);
    }
    
    /**
     * Get boDefine by form definition ID for test.
     * @param formDefID
     * @return String of BoDefine in XML
     */
    public String getBoDefineTest(String formDefID){
        
    	// Same guard as getBoDefine, keyed by form definition ID.
    	if (formDefID == null || formDefID.equals("") ) return "";
    	BoData boData= BoDataFactory.getBoDataTest(formDefID);
    	return BoDataTranUtil.translateBoDataToXml(boData);
    }
    
    /**
     * Translate Xml data to BoData for test.
     * @return BoData for the test case.
     */
    public BoData translateXmlToBoDataTest(String formDefID, String xmlData){
        
        // If either argument is null or empty, a fresh empty BoData is returned, so this path
        // gives an object rather than null.
        if (formDefID == null || formDefID.equals("") || xmlData == null || xmlData.equals(""))
            return new BoData();
        return BoDataTranUtil.translateXmlToBoDataTest(formDefID, xmlData);
    }
}
