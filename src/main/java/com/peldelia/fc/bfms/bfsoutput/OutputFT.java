/*
 * Copies one form definition into an InputFTBean and resolves the names it points to: the
 * referenced BO, a business pack looked up by the form's namespace id, and the data source bound
 * to the form's name and version. outputFT renders the filled bean, and OutputPack.load uses load
 * as the first step when it collects a form's dependencies.
 */
package com.peldelia.fc.bfms.bfsoutput;

import com.kp.bean.BoTmpBean;
import com.kp.bean.BusiPackBean;
import com.kp.bean.FormTmpBean;
import com.peldelia.fc.bfms.bfsinput.bean.InputFTBean;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;

/**
 * 输出表单元数据
 */
public class OutputFT {
	
	public static String outputFT(int formDefId)
	{
		InputFTBean inputFTBean=new InputFTBean();
		
		load(inputFTBean,formDefId);
		return inputFTBean.toOutputString();
	}
	
	public static int load(InputFTBean inputFTBean,int formDefId)
	{
        FormTmpBean formTmpBean;
        BoTmpBean bottmpBean=null;
        BusiPackBean btspack=null;

        String dsDefName=null;
        MetaDataEngineTemp mdetmp=new MetaDataEngineTemp();
        //载入表单模型
        formTmpBean = mdetmp.queryForm(formDefId);
        
        inputFTBean.setFORMDEFID(formTmpBean.getFormdefid());
        inputFTBean.setFORMDEFNAME(formTmpBean.getFormdefname());
        inputFTBean.setFORMCHNAME(formTmpBean.getFormchname());
        inputFTBean.setDESCRIPTION(formTmpBean.getDescription());
        inputFTBean.setVERSIONSIGN(formTmpBean.getVersionsign());
        inputFTBean.setVERSIONDESC(formTmpBean.getVersiondesc());
        inputFTBean.setCURRENTSTATE(formTmpBean.getCurrentstate());
        inputFTBean.setFORMXML(formTmpBean.getFormxml());
        inputFTBean.setCREATETIME(formTmpBean.getCreatetime());
        inputFTBean.setCREATOR(formTmpBean.getCreator());
        inputFTBean.setDOMAINID(formTmpBean.getDomainid());
        inputFTBean.setNAMESPACEID(formTmpBean.getNamespaceid());
        inputFTBean.setREFBODEFID(formTmpBean.getRefbodefid());
        inputFTBean.setFORMTYPE(formTmpBean.getFormtype());
        // REFBODEFID is read from the form and then used to fetch the BO, whose name becomes
        // RefBODefName; an unknown BO id gives an empty name.
        bottmpBean=mdetmp.queryBOMeta(formTmpBean.getRefbodefid());
        if(bottmpBean==null)
        	{
        	bottmpBean=new BoTmpBean();
        	inputFTBean.setRefBODefName("");
        	}
        else
        	inputFTBean.setRefBODefName(bottmpBean.getBoDefName());
        
        
        //对packId可能为空的情况进行处理
        {
        	// The pack is fetched with the NAMESPACEID copied into the bean above, so that setter
        	// must run first; if no pack is found the name is empty.
        	btspack=mdetmp.getBusiPackById(inputFTBean.getNAMESPACEID());
	        if(btspack==null)
	        	inputFTBean.setRefBuisPackDefName("");
	        else 
	        	inputFTBean.setRefBuisPackDefName(btspack.getPACKCHNAME());
        }
            //载入DS信息,此可能为空,即ds可能为空
        dsDefName=mdetmp.getDataSourceNameByFormNameAndVersion(inputFTBean.getFORMDEFNAME(),inputFTBean.getVERSIONSIGN());
            // The data source is found by FORMDEFNAME and VERSIONSIGN read back from the bean, so
            // both setters must run before that lookup; a null result is stored as an empty
            // string.
            if(dsDefName==null)
            	inputFTBean.setRefDSDefName("");
            else 
            	inputFTBean.setRefDSDefName(dsDefName);        
        
        return 0;
	}//load
}
