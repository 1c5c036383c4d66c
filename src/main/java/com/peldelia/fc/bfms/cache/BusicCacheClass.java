/*
 * Holds the two process-wide cache maps behind an eagerly created singleton. Its constructor
 * starts the AutoRunMain refresh loop, so loading the class starts periodic checking for the life
 * of the process.
 */
package com.peldelia.fc.bfms.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BusicCacheClass {

	// 单例模式，单例对象
	private static BusicCacheClass instance = new BusicCacheClass();
	
	public static BusicCacheClass getInstance() {
		return instance;
	}

	private BusicCacheClass() { //private类型的构造函数，保证其他类对象不能直接new一个该对象的实例

		// 自动运行主线程，每隔一定的时间，就去刷新MAP
		Thread autoRunMainThread = new AutoRunMain();
		// Instance field initialisers run before this body, so both maps exist before the refresh
		// thread starts.
		autoRunMainThread.start();
	}

	//缓存存放对象的MAP
	private Map CacheMap = new ConcurrentHashMap();

	public Object getInCacheMap(String key) {
		return CacheMap.get(key);
	}
	
	public Map getCacheMap() {
		// This returns the live map, so changes made by callers show in the cache.
		return CacheMap;
	}

	public void putToCacheMap(String key, Object obj) {
		instance.CacheMap.put(key, obj);
	}

	public void removeInCacheMap(String key) {
		instance.CacheMap.remove(key);
	}


	//缓存存放对象的MAP,跟数据库交互
	private Map ClusterMap = new ConcurrentHashMap();

	public String getInClusterMap(String key) {
		return (String)ClusterMap.get(key);
	}
	
	public void putToClusterMap(String key, String value) {
		instance.ClusterMap.put(key, value);
	}

	public void removeInClusterMap(String key) {
		instance.ClusterMap.remove(key);
	}
	
	public Map getClusterMap() {
		return ClusterMap;
	}
	
	
	
}
