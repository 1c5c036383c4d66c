/*
 * Keeps cached form instances in one process-wide static map keyed by form instance ID, reached
 * only through static methods.
 */
package com.peldelia.bfs.engine.bodatacache;

import com.peldelia.bfs.bean.api.IBoData;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BoDataCacheContainer {

	/**
	 * The synchronizedMap wrapper locks each single map call, but a containsKey followed by get or
	 * remove is two separate calls.
	 */
	private static Map boDataMap = Collections.synchronizedMap(new HashMap());

    public static void put(String formInstID, String formDefineName, IBoData boDataBean, Map paramMap) {
    	
    	BoDataCacheBean bean = new BoDataCacheBean();
    	bean.formInstID 	  = formInstID;
    	bean.formDefineName   = formDefineName;
    	bean.boData 		  = boDataBean;
    	bean.paramMap 		  = paramMap;
    	
    	// A second put for the same ID replaces the earlier bean.
    	boDataMap.put( formInstID, bean );
    }

    public static BoDataCacheBean get( String formInstID ) {
    	
    	// An unknown ID gives null, and the manager's field getters rely on this check.
    	if( false == boDataMap.containsKey(formInstID) ) {
    		return null;
    	}
    	
    	return (BoDataCacheBean)boDataMap.get( formInstID );
    }
    
    public static void clear( String formInstID ) {
    	if( boDataMap.containsKey(formInstID) ) {
    		boDataMap.remove(formInstID);
    	}
    }
    
    public static void clear() {
    	boDataMap.clear();
    }
}
