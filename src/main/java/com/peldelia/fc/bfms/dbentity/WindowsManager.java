/*
 * Reads window definitions through a new MetaDataEngineTemp for each call: the full window list,
 * or the in and out parameters of one named window.
 */
package com.peldelia.fc.bfms.dbentity;

import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;

/**
 * 窗口定义管理
 * 
 */
public class WindowsManager {

	/**
	 * 得到所有的窗口列表
	 * 
	 * @return 窗口列表，出错时返回空串
	 */
	public static String getWindowList() {
		try {
			MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
			// Any exception is printed and turned into "", matching an empty window list.
			return metaDataEngineTemp.getWindowList();
		} catch (Exception e) {
			e.printStackTrace();

			return "";
		}

	}

	/**
	 * 根据窗口名得到各个窗口的传入参数及传出参数
	 * 
	 * @param windowName
	 * @return 窗口参数，出错时返回空串
	 */
	public static String getWindowParams(String windowName) {
		try {
			MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
			return metaDataEngineTemp.getWindowParams(windowName);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
