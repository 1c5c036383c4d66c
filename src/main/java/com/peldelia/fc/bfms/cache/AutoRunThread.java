/*
 * Runs one refresh pass. It drops BUSICACHE entries whose local cluster mark differs from the
 * database value. It then marks the config and page HTML caches stale when their file's
 * modification time has changed, so they reload on next use. The three checks run in this order on
 * shared singletons.
 */
package com.peldelia.fc.bfms.cache;

import com.peldelia.fc.bfms.jdbc.MetaDataEngineForCluster;
import com.peldelia.fc.common.BusicCacheCommon;
import com.peldelia.fc.common.FileManager;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AutoRunThread extends Thread{
	
	public void run(){
		// 1。BUSICACHE 定时同步
		runForBusicCache();
		
		// 2。CONFIG 定时同步
		runForConfigCache();
		
		// 3。PAGEHTML 定时同步
		runForPageHtmlCache();
	}
	
	/*
	 * 检查 BUSICACHE 缓存的数据
	 */
	private void runForBusicCache(){
		Map cacheMap_old = BusiCacheManager.getCacheMap();
		
		// The loop iterates over a snapshot, so removing entries from the live map inside it does
		// not change which keys are visited.
		Map cacheMap = new HashMap(cacheMap_old);
		
		//以防有新增的FORM，要再加载数据库
		MetaDataEngineForCluster metaDataEngineForCluster = new MetaDataEngineForCluster();
		Map dbMap = metaDataEngineForCluster.getAllClusterValue();

		
		
		// 刷入本地的CACHEMAP，如果有，则代表不需要更新缓存，如果没有，则更新本地缓存
		Iterator it = cacheMap.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();

			String coreKey = getCoreKey(key);
			String cacheValue = BusiCacheManager.getInClusterMap(coreKey);
			String dbValue = (String)dbMap.get(coreKey);
			// An entry is removed when its local mark is missing or differs from the database
			// value, including when the database has no value for that key.
			if(cacheValue!=null && cacheValue.equals(dbValue)){
				
			}else{
				// 不相等的情况，说明该缓存信息需要被移除
				BusiCacheManager.removeInCacheMap(key);
			}
		}
	}

	private static String getCoreKey(String key){
		// A key without RulePrifix is its own core key. Any other key maps to FormPrifix plus its
		// second "_"-separated part, e.g. parts P and 42 give FormPrifix + "42", so such keys need
		// at least one "_".
		if (key.indexOf(BusicCacheCommon.RulePrifix)==-1){
			return key;
		}
		String[] keys = key.split("_");
		return BusicCacheCommon.FormPrifix+keys[1];
	}
	
	private void runForPageHtmlCache(){
		PageHtmlCacheClass pageHtmlCacheClass = PageHtmlCacheClass.getInstance();
		long oldLastModified = pageHtmlCacheClass.getLastModified();
		String absolutePath = FileManager.pageHtmlFilename;
		File configfile = new File(absolutePath);
		// File.lastModified returns 0 for a missing file, so a file that disappears also counts as
		// changed unless the stored time was 0.
		long newLastModified = configfile.lastModified();

		if (oldLastModified != newLastModified) {
			// 不相等，说明文件修改时间被修改过，需要清除缓存
			pageHtmlCacheClass.setIsLive(false);
		}

	}
	
	private void runForConfigCache(){

		ConfigCacheClass configCacheClass= ConfigCacheClass.getInstance();
		long oldLastModified = configCacheClass.getLastModified();
		String absolutePath = FileManager.bfmsXmlFilename;
		File configfile = new File(absolutePath);
		long newLastModified = configfile.lastModified();

		if (oldLastModified != newLastModified) {
			// 不相等，说明文件修改时间被修改过，需要清除缓存
			configCacheClass.setIsLive(false);
		}

	}
}
