/*
 * Static pass-through to the cache-package class of the same name, returning its int results
 * unchanged.
 */
package com.peldelia.fc.bfms.interfaceClass.console;

/**
 * Shares its simple name with the target class, so calls use the fully qualified name.
 */
public class BusiCacheManager {
	

	public static int removeAndSynFormCache(String formDefID){
		return com.peldelia.fc.bfms.cache.BusiCacheManager.removeAndSynFormCache(formDefID);
	}

	public static int removeAndSynDataSourceCache(String formDefName,String versionSign){
		return com.peldelia.fc.bfms.cache.BusiCacheManager.removeAndSynDataSourceCache(formDefName, versionSign);
	}
	


}
