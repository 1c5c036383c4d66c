/*
 * Adds batch operations to IFormPersistence: removing form instances from the cache and loading
 * several instances by ID.
 */
package com.peldelia.bfs.engine.persistence.api;

import com.peldelia.bfs.engine.api.IFormPersistence;

import java.util.List;

public interface IFormInstancePersistence  extends IFormPersistence {

    public boolean clearFormInstancesInCache(List formInstanceIDs); 
      
    public List getFormInstances(List formInstanceIDs);
   
    
}
