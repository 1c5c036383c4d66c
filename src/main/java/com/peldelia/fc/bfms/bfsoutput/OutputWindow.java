/*
 * Builds one InputWindowBean per window definition from MetaDataEngineTemp.getWindowBeanList,
 * copying id, names, URL and parameters, and appends each to the caller's list in source order.
 */
package com.peldelia.fc.bfms.bfsoutput;

import com.kp.bean.WindowBean;
import com.peldelia.fc.bfms.bfsinput.bean.InputWindowBean;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;

import java.util.List;

/**
 * 输出窗口模型
 */
public class OutputWindow {
	/**
	 * Appends without clearing list and always returns 0; an empty source list leaves list
	 * unchanged.
	 */
	public static int load(List list)
	{
		InputWindowBean inputBean = null;
		MetaDataEngineTemp mdetmp=new MetaDataEngineTemp();
		List windowListBean=mdetmp.getWindowBeanList();
		for(int i = 0; i < windowListBean.size(); i++) {
			inputBean=new InputWindowBean();
			WindowBean winBean=((WindowBean)windowListBean.get(i));			
			inputBean.setWINDOWID(winBean.getWINDOWID());
			inputBean.setWINDOWNAME(winBean.getWINDOWNAME());
			inputBean.setWINDOWCHNAME(winBean.getWINDOWCHNAME());
			inputBean.setWINDOWURL(winBean.getWINDOWURL());		
			inputBean.setPARAMS(winBean.getPARAMS());	
			list.add(inputBean);
		}//for
		return 0;
		
	}//end method
}
