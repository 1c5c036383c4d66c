/*
 * Checks that a stored form is ready to publish and returns a status code. NOFORMXML means its
 * form XML is empty, NOREFBO means it references no business object (key 0), and NOBO means that
 * object's metadata is not found; otherwise the result is PUBLISHEDOK. The checks run in that
 * order, so the first failure decides.
 */
package com.peldelia.fc.bfms.call;

import com.kp.bean.BoTmpBean;
import com.kp.bean.FormTmpBean;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;

public class FormTemplate {
	
    public static String  checkFormTemplate(String formDefID)
    {
       //表单是否校验通过
    	MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
    	FormTmpBean formTmpBean = metaDataEngineTemp.queryForm(Integer.parseInt(formDefID));
    	if(formTmpBean.getFormxml().equals(""))
    		return "NOFORMXML";
    	int refBoid = formTmpBean.getRefbodefid();
    	if(refBoid == 0)
    		return "NOREFBO";
    	
        BoTmpBean boTmpBean = metaDataEngineTemp.queryBOMeta(refBoid);
        if(boTmpBean == null)
        {
    		return "NOBO";
        }
        return "PUBLISHEDOK";
  }
}
