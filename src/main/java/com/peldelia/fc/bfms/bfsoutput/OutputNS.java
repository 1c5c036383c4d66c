package com.peldelia.fc.bfms.bfsoutput;

import com.kp.bean.NameSpaceBean;
import com.peldelia.fc.bfms.bfsinput.bean.InputNameSpaceBean;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;

/**
 * 输出名字空间
 */
public class OutputNS {
	/**
	 * Copies namespace id into inputBean and resolves the parent's name. When no record holds id,
	 * inputBean is left as it is and -1 is returned.
	 */
	public static int load(InputNameSpaceBean inputBean,String id)
	{
		MetaDataEngineTemp mdetmp=new MetaDataEngineTemp();
		NameSpaceBean nspb=mdetmp.getNameSpaceById(id);
		NameSpaceBean nsp=null;
		if(nspb==null)
			return -1;
		inputBean.setNAMESPACEID(nspb.getNAMESPACEID());
		inputBean.setSPACENAME(nspb.getSPACENAME());
		inputBean.setCREATOR(nspb.getCREATOR());
		inputBean.setDISPLAYORDER(nspb.getDISPLAYORDER());
		inputBean.setDOMAINID(nspb.getDOMAINID());
		inputBean.setPARENTID(nspb.getPARENTID());
        
        nsp=mdetmp.getNameSpaceById(nspb.getPARENTID());
        // A missing parent gives an empty name rather than null.
        if(nsp==null)
        	inputBean.setRefNamespaceDefName("");
        else
        	inputBean.setRefNamespaceDefName(nsp.getSPACENAME());
        return 0;
	}
}
