/*
 * Saves a form instance by passing its IDs, name, data XML and user map to a new
 * FormInstanceManager and returning its boolean result.
 */
package com.peldelia.fc.bfms.api;

import com.kp.formengine.FormInstanceManager;

import java.util.Map;

public class FormRun
{
	public boolean saveFormInst(String formDefID,String formInstID,String formDefName,String dataXml,Map userInfo) throws Exception{
			FormInstanceManager formInstanceManager=new FormInstanceManager();
			return formInstanceManager.saveFormInst(formDefID, formInstID, formDefName,dataXml, userInfo);
	}
}
