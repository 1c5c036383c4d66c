/*
 * Turns every variable definition from MetaDataEngineTemp.getVarBeanList into a new InputVarBean
 * and appends it, in order, to the caller's list.
 */
package com.peldelia.fc.bfms.bfsoutput;

import com.kp.bean.VarBean;
import com.peldelia.fc.bfms.bfsinput.bean.InputVarBean;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;

import java.util.List;

/**
 * 输出变量模型信息
 */
public class OutputVar {
	/**
	 * Existing entries of list are kept and new ones are added after them; the method returns 0
	 * whatever the count, including none.
	 */
	public static int load(List list)
	{
		InputVarBean inputBean = null;
		MetaDataEngineTemp mdetmp=new MetaDataEngineTemp();
		List varBeanList=mdetmp.getVarBeanList();
		for(int i = 0; i < varBeanList.size(); i++) {
			inputBean=new InputVarBean();
			VarBean varBean=((VarBean)varBeanList.get(i));			
			inputBean.setVARID(varBean.getVARID());
			inputBean.setVARNAME(varBean.getVARNAME());
			inputBean.setVARCHNAME(varBean.getVARCHNAME());
			inputBean.setVARTYPE(varBean.getVARTYPE());	
			inputBean.setREFLECTOR(varBean.getREFLECTOR());
			inputBean.setNAMESPCEID(varBean.getNAMESPCEID());		
			inputBean.setPARAMS(varBean.getPARAMS());	
			list.add(inputBean);
		}//for
		return 0;
		
	}//end method
}
