/*
 * Reads one BO definition through MetaDataEngineTemp and copies it into an InputBOBean. It then
 * resolves the names the BO refers to: its business pack, its ER definition and its data source.
 * outputBo wraps load and renders the filled bean with toOutputString, while OutputPack calls load
 * directly on beans it already holds.
 */
package com.peldelia.fc.bfms.bfsoutput;

import com.kp.bean.BoTmpBean;
import com.kp.bean.BusiPackBean;
import com.kp.bean.ErTmpBean;
import com.peldelia.fc.bfms.bfsinput.bean.InputBOBean;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;

/**
 * 输出BO元数据
 */
public class OutputBO {
	/**
	 * 输出BO元数据 
	 * @param boDefId
	 * @return
	 */
	public static String outputBo(int boDefId)
	{
		InputBOBean boBean=new InputBOBean();
		load(boBean,boDefId);
		
		return boBean.toOutputString();
	}
	/**
	 * Fills boBean in place and always returns 0, so a caller can't tell from the result whether
	 * boDefId was found; when it is not found, boBean keeps whatever it already held.
	 */
	public static int load(InputBOBean boBean,int boDefId)
    {
        BoTmpBean boTmpBean;
        BusiPackBean btspack=null;
        ErTmpBean ertmpbean=null;
        
        String dsDefName=null;
        MetaDataEngineTemp mdetmp=new MetaDataEngineTemp();
        //载入BO模型
        boTmpBean = mdetmp.queryBOMeta(boDefId);
        if(boTmpBean!=null)
        {
	        boBean.setBODEFID(boTmpBean.getBoDefId());
	        boBean.setBOCHNAME(boTmpBean.getBoChName());
	        boBean.setBODEFNAME(boTmpBean.getBoDefName());
	        boBean.setBOXML(boTmpBean.getBoXml());
	        boBean.setCREATETIME(boTmpBean.getCreateTime());
	        boBean.setCREATOR(boTmpBean.getCreator());
	        boBean.setDBBOXML(boTmpBean.getDbBoXml());
	        boBean.setDESCRIPTION(boTmpBean.getDescription());
	        boBean.setDOMAINID(boTmpBean.getDomainId());
	        boBean.setISVERIFY(boTmpBean.getIsVerify());
	        boBean.setNAMESPACEID(boTmpBean.getNameSpaceId());
	        
	        // Each reference lookup below that finds nothing stores an empty string rather than
	        // null, so once the BO exists none of the three Ref names is left unset.
	        btspack=mdetmp.getBusiPackById(boBean.getNAMESPACEID());
	        if(btspack==null)
	        	boBean.setRefBusiPackDefName("");
	        else
	        	boBean.setRefBusiPackDefName(btspack.getPACKCHNAME());
	        
	        //载入ER信息
	            ertmpbean = mdetmp.queryERMeta(mdetmp.getERdefId(boDefId));
	            if(ertmpbean==null)
	            {
	            	boBean.setRefERDefName("");
	            }
	            else
	            {
	            	boBean.setRefERDefName(ertmpbean.getErDefName());
	            }
                //载入DS信息,此可能为空,即ds可能为空
	            dsDefName=mdetmp.getDataSourceNameByBOName(boBean.getBODEFNAME());
	            // The data source is looked up by BODEFNAME read back from the bean, so the
	            // setBODEFNAME copy above must run first.
	            if(dsDefName==null)
	            	boBean.setRefDSDefName("");
	            else 
	            	boBean.setRefDSDefName(dsDefName);
        }
        return 0;
    }
}
