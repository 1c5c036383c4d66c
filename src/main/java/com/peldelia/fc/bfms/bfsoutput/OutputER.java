/*
 * Loads one ER definition through MetaDataEngineTemp into an InputERBean and resolves the names of
 * its namespace and data source. outputER renders the filled bean as text, while both loaders in
 * OutputPack call load directly.
 */
package com.peldelia.fc.bfms.bfsoutput;

import com.kp.bean.ErTmpBean;
import com.kp.bean.NameSpaceBean;
import com.peldelia.fc.bfms.bfsinput.bean.InputERBean;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;

/**
 *  输出ER模型
 */
public class OutputER {
	
	public static String outputER(int erDefId)
	{
		InputERBean inputERBean=new InputERBean();
		
		load(inputERBean,erDefId);
		return inputERBean.toOutputString();
	}
	
	/**
	 * Always returns 0. If ERdefId matches no ER definition, inputERBean is left unchanged and
	 * none of the reference lookups run.
	 */
	public static int load(InputERBean inputERBean,int ERdefId) //说明：ER信息+ref->NS+ERDS
	{
        
        ErTmpBean erTmpBean;
        NameSpaceBean NSB=null;
        
        String dsDefName=null;
        MetaDataEngineTemp mdetmp=new MetaDataEngineTemp();
        //载入ER模型
        erTmpBean = mdetmp.queryERMeta(ERdefId);
        if(erTmpBean!=null)
        {
        	
        	inputERBean.setERDEFID(erTmpBean.getErDefId());
        	inputERBean.setERDEFNAME(erTmpBean.getErDefName());
        	inputERBean.setERCHNAME(erTmpBean.getErChName());
        	inputERBean.setDESCRIPTION(erTmpBean.getDescription());
        	inputERBean.setBOXML(erTmpBean.getBoXml());
        	inputERBean.setDBBOXML(erTmpBean.getDbBoXml());
        	inputERBean.setCREATOR(erTmpBean.getCreator());
        	inputERBean.setDOMAINID(erTmpBean.getDomainId());
        	inputERBean.setNAMESPACEID(erTmpBean.getNameSpaceId());
        	inputERBean.setCURRENTSTATE(erTmpBean.getCurrentstate());
        	inputERBean.setCREATETIME(erTmpBean.getCreateTime());
	        
	        NSB=mdetmp.getNameSpaceById(erTmpBean.getNameSpaceId());
	        // An unknown namespace id gives an empty reference name, not null.
	        if(NSB==null)
	        	inputERBean.setRefNamespaceDefName("");
	        else
	        	inputERBean.setRefNamespaceDefName(NSB.getSPACENAME());
        	
	            // The lookup uses ERDEFNAME read back from the bean, so it must follow the
	            // setERDEFNAME copy above.
	            dsDefName=mdetmp.getDataSourceNameByERName(inputERBean.getERDEFNAME());
	            // An ER with no data source records an empty name, and OutputPack passes that
	            // empty name on to OutputDS.load.
	            if(dsDefName==null)
	            	inputERBean.setRefDSDefName("");
	            else 
	            	inputERBean.setRefDSDefName(dsDefName);
        }
        
        return 0;
	}//load
}
