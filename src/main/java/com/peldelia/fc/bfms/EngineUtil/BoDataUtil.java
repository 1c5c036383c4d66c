package com.peldelia.fc.bfms.EngineUtil;

import com.kp.formdata.bo.impl.BoData;

import java.util.List;

/**
 * @Annotation Bo及Data工具类
 */
public class BoDataUtil {
	
	/**
	 * 得到BoData中的某个属性Data
	 * @param bd //根数据节点
	 * @param FullName //节点全路径(abc/cd)
	 * @return
	 */
	public static List getPropertyData(BoData bd,String FullName){
		return null;
	}
}
