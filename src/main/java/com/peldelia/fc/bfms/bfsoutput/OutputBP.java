/*
 * Copies one business pack record, found by its id, into an InputBusiPackBean and adds the name of
 * the namespace it belongs to.
 */
package com.peldelia.fc.bfms.bfsoutput;

import com.kp.bean.BusiPackBean;
import com.kp.bean.NameSpaceBean;
import com.peldelia.fc.bfms.bfsinput.bean.InputBusiPackBean;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;

/**
 * 输出业务包元数据
 */
public class OutputBP {
	public static int load(InputBusiPackBean inputBean,int packId)
	{
		MetaDataEngineTemp mdetmp=new MetaDataEngineTemp();
		BusiPackBean btp=mdetmp.getBusiPackById(packId);
		// An unknown packId leaves inputBean untouched, and the result is 0 either way.
		if(btp==null)
			return 0;
		NameSpaceBean nspb = null;
		inputBean.setPACKID(btp.getPACKID());
		
		inputBean.setCREATETIME(btp.getCREATETIME());
		inputBean.setCREATOR(btp.getCREATOR());
		inputBean.setDESCRIPTION(btp.getDESCRIPTION());
		inputBean.setDOMAINID(btp.getDOMAINID());
		inputBean.setNAMESPACEID(btp.getNAMESPACEID());
		inputBean.setPACKCHNAME(btp.getPACKCHNAME());
		inputBean.setPACKDEFNAME(btp.getPACKDEFNAME());		
        
        nspb=mdetmp.getNameSpaceById(btp.getNAMESPACEID());
        // A missing namespace is recorded as an empty name rather than null.
        if(nspb==null)
        	inputBean.setRefNamespaceDefName("");
        else
        	inputBean.setRefNamespaceDefName(nspb.getSPACENAME());
        return 0;
	}
}
