/*
 * Static entry points for converting between the kp BO model and the peldelia bean API. Each
 * overload hands its argument to one converter in the tran package: bean BoData to kp BoData, kp
 * Bo to bean Bo, and kp BoData with its IBo to IBoData.
 */
package com.peldelia.fc.bfms.yaxin;

import com.kp.formdata.bo.impl.BoData;
import com.kp.metadata.bo.IBo;
import com.peldelia.bfs.bean.api.IBoData;
import com.peldelia.bfs.bean.api.impl.Bo;
import com.peldelia.fc.bfms.yaxin.tran.BoDataTranToIBoData;
import com.peldelia.fc.bfms.yaxin.tran.BoDataTranUtil;
import com.peldelia.fc.bfms.yaxin.tran.BoTranUtil;

public class TranUtilManager {
	/**
	 * BO数据转换方法
	 * 
	 * @param boDataBean
	 * 
	 * @return BoData
	 */
	public static BoData conversion( com.peldelia.bfs.bean.api.impl.BoData boDataBean) {
		return BoDataTranUtil.conversion(boDataBean);
	}
	/**
	 * BO转换方法
	 * 
	 * @param bo
	 * 
	 * @return Bo
	 */
	public static Bo conversion(com.kp.metadata.bo.impl.Bo bo) {
		return BoTranUtil.conversion(bo);
	}
	
	/**
	 * BoData转换方法
	 * 
	 * @param boData
	 * @param bo
	 *            对应之BO
	 * @return IBoData
	 */
	public static IBoData conversion(BoData boData, IBo bo) {
		// A new converter is created on each call, so no converter instance is shared between
		// calls.
		BoDataTranToIBoData boDataTranToIBoData = new BoDataTranToIBoData();
		return boDataTranToIBoData.conversion(boData, bo);
	}
}
