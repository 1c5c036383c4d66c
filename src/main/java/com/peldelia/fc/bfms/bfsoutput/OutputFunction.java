/*
 * Converts every function definition returned by MetaDataEngineTemp.getFuncBeanList into a new
 * InputFunctionBean and appends each, in the same order, to the caller's list.
 */
package com.peldelia.fc.bfms.bfsoutput;

import com.kp.bean.FunctionBean;
import com.peldelia.fc.bfms.bfsinput.bean.InputFunctionBean;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;

import java.util.List;

/**
 * 输出表达式模型
 */
public class OutputFunction {
	/**
	 * list is only appended to and never cleared, so calling load twice on one list duplicates
	 * every entry; the method always returns 0.
	 */
	public static int load(List list)
	{
		InputFunctionBean inputBean = null;
		MetaDataEngineTemp mdetmp=new MetaDataEngineTemp();
		List funcBeanList=mdetmp.getFuncBeanList();
		for(int i = 0; i < funcBeanList.size(); i++) {
			inputBean=new InputFunctionBean();
			FunctionBean funcBean=((FunctionBean)funcBeanList.get(i));			
			inputBean.setFUNID(funcBean.getFUNID());
			inputBean.setFUNNAME(funcBean.getFUNNAME());
			inputBean.setFUNCHNAME(funcBean.getFUNCHNAME());
			inputBean.setJAVAORJS(funcBean.getJAVAORJS());
			inputBean.setFUNTYPE(funcBean.getFUNTYPE());
			inputBean.setFUNDESC(funcBean.getFUNDESC());
			inputBean.setPARAMS(funcBean.getPARAMS());
			inputBean.setSYSFUN(funcBean.getSYSFUN());
			list.add(inputBean);
		}//for
		return 0;
		
	}//end method
}
