/*
 * Passes a request for the internal function list, with or without a locale, to a new
 * MetaDataEngineTemp and returns its string.
 */
package com.peldelia.fc.bfms.dbentity;

import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;

/**
 * 内部函数管理
 * 
 */
public class FunsManager {

	/**
	 * 得到所有的内部函数列表
	 * 
	 * @param javaOrJs
	 * @return 函数列表，出错时返回空串
	 */
	public static String getFunList(String javaOrJs) {

		try {
			MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
			// Any exception becomes "", which looks the same to callers as an empty list.
			return metaDataEngineTemp.getFuns(javaOrJs);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

	}

	/**
	 * 
	 * 根据Local语言得到所有的内部函数
	 * 
	 * @param javaOrJs
	 * @param locale
	 * @return 函数列表，出错时返回空串
	 */
	public static String getFunList(String javaOrJs, String locale) {
		try {
			MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
			return metaDataEngineTemp.getFuns(javaOrJs,locale);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

	}
}
