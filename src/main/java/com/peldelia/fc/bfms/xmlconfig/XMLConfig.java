/*
 * Static facade over the ConfigCacheClass singleton. Both methods delegate directly to it, so
 * service lists and keyed settings reflect whatever that cache currently holds.
 */
package com.peldelia.fc.bfms.xmlconfig;

import com.peldelia.fc.bfms.cache.ConfigCacheClass;

import java.util.List;

/**
 * 
 * XMLConfig XML配置信息的统一处理类.
 *
 */
public class XMLConfig {

	/**
	 * 获取服务集合
	 * 
	 * 
	 * @return List 服务集合
	 */
	public static List getDataServiceMap() {
		return ConfigCacheClass.getInstance().getDataServiceMap();
	}

	/**
	 * 获取服务配置
	 * 
	 * 
	 * @return String 服务配置
	 */
	public static String getKey(String modelName, String groupName, String keyName) {
		return ConfigCacheClass.getInstance().getKey(modelName, groupName, keyName);
	}

}
