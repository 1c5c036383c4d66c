/*
 * Static front for the BusicCacheClass singleton, which holds a local object cache keyed by prefix
 * plus id and a cluster mark map that AutoRunThread compares with the database. Each removeAndSyn
 * method drops the matching local entries and then updates that key's database mark through
 * synCacheObject. Each of these methods returns 1 whatever happens.
 */
package com.peldelia.fc.bfms.cache;

import com.kp.metadata.form.impl.Form;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineForCluster;
import com.peldelia.fc.bfms.run.RunObjectManager;
import com.peldelia.fc.common.BusicCacheCommon;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BusiCacheManager {
	
	public static void printMap(String name, Map map){
		Iterator it = map.keySet().iterator();
		while(it.hasNext()){
			String key = (String)it.next();
			String value = (String)map.get(key);
		}
	}
	
	/*
	 * 单机缓存的操作：
	 * get，put，remove
	 */
	public static Object getInCacheMap(String prefix,String keyID){
		// Prefix and id are joined with no separator, e.g. prefix P and id 7 give the key "P7".
		return BusicCacheClass.getInstance().getInCacheMap(prefix+keyID);
	}
	
	/*
	 * 集群同步标记的操作：
	 * get，put，remove
	 */
	public static String getInClusterMap(String key){
		return BusicCacheClass.getInstance().getInClusterMap(key);
	}
	
	/*
	 * 由CacheMap到Map
	 */
	public static Map getCacheMap(){
		// This returns the live map, not a copy, so callers that remove entries while iterating
		// copy it first.
		return BusicCacheClass.getInstance().getCacheMap();
	}
	
	public static void putToCacheMap(String prefix,String keyID,Object obj){
		// The map is a ConcurrentHashMap, so a null object throws NullPointerException.
		BusicCacheClass.getInstance().putToCacheMap(prefix+keyID,obj);
	}
	
	public static void putToClusterMap(String key,String value){
		BusicCacheClass.getInstance().putToClusterMap(key,value);
	}
	
	/*
	 * 由ClusterMap到Map
	 */
	public static Map getClusterMap(){
		return BusicCacheClass.getInstance().getClusterMap();
	}
	
	public static void removeInCacheMap(String key){
		BusicCacheClass.getInstance().removeInCacheMap(key);
	}
	
	public static void removeInClusterMap(String key){
		BusicCacheClass.getInstance().removeInClusterMap(key);
	}
	
	/*
	 * 步骤：
	 * 1。把本地缓存中和formdefid相关的删除
	 * 2。同步数据库中相应的缓存标记
	 */
	public static int removeAndSynFormCache(String formDefID) {
		// The form is looked up first because its name is needed for the by-name mark; if no form
		// is cached, nothing is removed or marked.
		Form form = RunObjectManager.getFormFromCache(formDefID);
		if(form!=null){
			// 1。清除本地缓存
			String formDefName=form.getFormdefname();
			// 先取相关的key值
			Map allCacheMap_old = getCacheMap();
			Map allCacheMap = new HashMap(allCacheMap_old);
			Iterator it = allCacheMap.keySet().iterator();
			while(it.hasNext()){
				String key = (String)it.next();
				boolean isCurrentForm = getIsCurrentForm(key,formDefID);
				if(isCurrentForm){
					removeInCacheMap(key);
				}
			}
			
			// 2。同步数据库缓存标记
			synCacheObject(BusicCacheCommon.FormPrifix,formDefID);
			synCacheObject(BusicCacheCommon.FormDefIDPrifix,formDefName);
			
		}
	    return 1;
	}
	
	public static int removeAndSynFormVarCache(String varName) {
		// 1。清除本地缓存
		removeInCacheMap(BusicCacheCommon.VarPrifix+varName);
		
		// 2。同步数据库缓存标记
		synCacheObject(BusicCacheCommon.VarPrifix,varName);
		
	    return 1;
	}
	
	public static int  removeAndSynDataSourceCache(String formDefName,String versionSign){
		// 1。清除本地缓存
		removeInCacheMap(BusicCacheCommon.DataSourcePrifix+formDefName+"_"+versionSign);
		// 2。同步数据库缓存标记
		synCacheObject(BusicCacheCommon.DataSourcePrifix,formDefName+"_"+versionSign);
	    return 1;
	}
	
	/*
	 * 判断某个KEY值，是不是属于当前的FORM
	 */
	private static boolean getIsCurrentForm(String key,String formDefID){
		// Keys without FormDefIDPrifix are compared by form id (the second "_"-separated part, so
		// such a key needs at least one "_"), the others by all the form name after the prefix.
		if (key.indexOf(BusicCacheCommon.FormDefIDPrifix)==-1){
			// 如果等于-1，说明是根据ID去查的，两者判断一下
			String[] keys = key.split("_", -1);
			// The -1 limit keeps trailing empty parts, so a key that ends right after its first
			// "_" compares "" with the id.
			if(keys[1].equals(formDefID)){
				return true;
			}
			
			return false;
		}else{
			// 如果不等于-1，说明是根据名字去查的FORM,先得通过ID找到FORM，判断名字是否相等
			Form form = RunObjectManager.getFormFromCache(formDefID);
			if (form==null){
				return false;
			}
			
			String formDefName=form.getFormdefname();
			String name = key.substring(key.indexOf(BusicCacheCommon.FormDefIDPrifix) + BusicCacheCommon.FormDefIDPrifix.length());
			if(name.equals(formDefName)){
				return true;
			}
			
			return false;
		}
	}
	
	/*
	 * 已存在则更新数据库中的同步标记，否则插入一条新的
	 */
	private static boolean synCacheObject(String prefix,String varName){
		MetaDataEngineForCluster metaDataEngineForCluster = new MetaDataEngineForCluster();
		String key = prefix+varName;

		int count = metaDataEngineForCluster.getCounts(key);
		
		// One or more rows update the mark. A count of 0 inserts a new row.
		if(count>=1){
			metaDataEngineForCluster.addClusterValue(key);
		}else{
			metaDataEngineForCluster.insertClusterValue(key);
		}
		
		// The result is true whichever branch ran.
		return true;
	}
	
}
