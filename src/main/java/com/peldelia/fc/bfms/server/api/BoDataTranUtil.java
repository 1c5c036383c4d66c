package com.peldelia.fc.bfms.server.api;

import com.kp.formdata.bo.impl.BoData;
import com.peldelia.bfs.bean.api.IBoData;

/** 
 * @ClassName: BoDataTranUtil 
 * @Description: ClassObject与XML的转换工具
 * 	1. conversion 方法将 bfs 的 BoData Bean 转换为 formdata 的 BoData 对象
 * 	2.	translateBoDataToXml 方法根据BoData，返回由BoData装配的Xml字符串
 * 	3.	translateXmlToBoData 方法根据formDefName和Xml字符串，返回由Xml装配的BoData
 */
public class BoDataTranUtil {
	/**
	 * Two BoData classes meet here. The parameter is the bfs bean type, and the result is the
	 * imported com.kp.formdata.bo.impl.BoData.
	 */
	public static  BoData  conversion(com.peldelia.bfs.bean.api.impl.BoData boDataBean){
		return com.peldelia.fc.bfms.yaxin.tran.BoDataTranUtil.conversion(boDataBean);
	}
	
	/**
	 * This class does no monitor logging. Every method calls
	 * com.peldelia.fc.bfms.yaxin.tran.BoDataTranUtil directly.
	 */
	public static String translateBoDataToXml(IBoData boData) {
		return com.peldelia.fc.bfms.yaxin.tran.BoDataTranUtil.translateBoDataToXml(boData);
	}

	/**
	 * Returns the bfs bean BoData, not the imported type, so the return type is written in full.
	 */
	public static com.peldelia.bfs.bean.api.impl.BoData translateXmlToBoData(String formDefName, String xmlData) {
		return com.peldelia.fc.bfms.yaxin.tran.BoDataTranUtil.translateXmlToBoData(formDefName, xmlData);
	}
	
	public static com.peldelia.bfs.bean.api.impl.BoData translateXmlToBoDataTest(String formDefID, String xmlData){
		return com.peldelia.fc.bfms.yaxin.tran.BoDataTranUtil.translateXmlToBoDataTest(formDefID,xmlData);
	}

}
