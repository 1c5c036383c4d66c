/*
 * Reads JS script match patterns through a new MetaDataEngineTemp for each call, either as a list
 * for one publish package or as one pattern with its parameters.
 */
package com.peldelia.fc.bfms.dbentity;

import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;

/**
 * JS脚本匹配模式相关的操作
 * 
 */
public class JSPatternManager {

	/**
	 * 得到指定发布包下的JS脚本匹配模式
	 * 
	 * @param busiPackID
	 * @return 匹配模式结果串，出错时返回空串
	 */
	public static String getJSPatterns(String busiPackID) {

		try {
			MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
			// A failure is logged to stderr and returned as "", so callers cannot tell it from a
			// package with no patterns.
			return metaDataEngineTemp.getJSPatterns(busiPackID);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

	}

	/**
	 * 获取指定JS脚本匹配模式信息
	 * 
	 * @param patternID
	 *            JS脚本Pattern的ID
	 * @return 匹配模式信息及参数的结果串，出错时返回空串
	 */
	public static String getJSPatternInforAndParam(String patternID) {

		try {
			MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
			return metaDataEngineTemp.getJSPatternInforAndParam(patternID);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
