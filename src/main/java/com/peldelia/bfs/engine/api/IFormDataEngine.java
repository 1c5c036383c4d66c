package com.peldelia.bfs.engine.api;

import com.peldelia.bfs.bean.api.IBo;
import com.peldelia.bfs.bean.api.IBoData;
import com.peldelia.bfs.bean.api.impl.BoData;

import java.util.List;

/**
 * Looks up business-object definitions and data by definition name; the Test methods take a form
 * definition ID instead. In FormDataEngineImpl, blank input gives "" or an empty BoData from the
 * XML and Test methods, while the other lookups pass it through unchecked.
 */
public interface IFormDataEngine {
	/**
     * Get bo definition data by the bo defined name.
     *
     * @param formDefName
     *            The name of bo definition.
     * @return String of XML.
     */
    String getBoDefine(String formDefName);
    
    /**
     * Get a interface of ibodata by the bo defined name.
     *
     * @param formDefName
     *            The name of bo definition.
     * @return IBoData.
     */
    IBoData getBoData(String formDefName);

    /**
     * Get the bo by the bo defined name.
     *
     * @param formDefName
     *            The name of bo definition.
     * @return IBo.
     */
    IBo getBo(String formDefName);
   
    /**
     * Get the root properties of the bo by the bo defined name.
     *
     * @param formDefName
     *            The name of bo definition.
     * @return List of root properties.
     */
    List getRootPropertys(String formDefName);
    
    /**
     * Get boDefine by form definition ID for test.
     * @param formDefID
     * @return String of BoDefine in XML
     */
    String getBoDefineTest(String formDefID);
    
    /**
     * Translate Xml data to BoData for test.
     * @return BoData for the test case.
     */
    BoData translateXmlToBoDataTest(String formDefID, String xmlData);
}
