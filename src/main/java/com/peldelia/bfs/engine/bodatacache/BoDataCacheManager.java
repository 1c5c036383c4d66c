/*
 * Gives one shared instance over the static cache. pushBoData stores an entry and the other
 * methods read or remove entries by form instance ID, all by delegating to BoDataCacheContainer.
 */
package com.peldelia.bfs.engine.bodatacache;

import com.peldelia.bfs.bean.api.IBoData;

import java.util.Map;

public class BoDataCacheManager {

	private static BoDataCacheManager cacheManager = new BoDataCacheManager(); 
	
	/**
	 * Private, so the eagerly created instance from getInstance is the only one.
	 */
	private BoDataCacheManager() {
		super();
	}
	
	public static BoDataCacheManager getInstance() {
		return cacheManager;
	}
	
	public void pushBoData( String formInstID, String formDefineName, IBoData boDataBean, Map paramMap ) {
		BoDataCacheContainer.put( formInstID, formDefineName, boDataBean, paramMap );
	}
	
	/**
	 * These three getters need a cached entry for the ID: get returns null otherwise, and reading
	 * its field throws NullPointerException.
	 */
	public IBoData getBoData( String formInstID ) {
		return BoDataCacheContainer.get(formInstID).boData;
	}
	
	public Map getParam( String formInstID ) { 
		return BoDataCacheContainer.get(formInstID).paramMap;
	}
	
	public String getFormDefineName( String formInstID ) {
		return BoDataCacheContainer.get(formInstID).formDefineName;
	}
	
	public BoDataCacheBean  getBoDataCacheBean( String formInstID ) {
		return BoDataCacheContainer.get(formInstID);
	}
	
	public void clear( String formInstID ) {
		BoDataCacheContainer.clear(formInstID);
	}

	public void clear() {
		BoDataCacheContainer.clear();
	}
}
