/*
 * Declares form-instance persistence, which IFormEngine inherits: deleting an instance by ID, and
 * inserting one from bo data and parameters.
 */
package com.peldelia.bfs.engine.api;

import com.peldelia.bfs.bean.api.IBoData;

import java.util.Map;

public interface IFormPersistence {
    boolean deleteFormInstance(String formInstanceID);

    String insertFormInstance(String formInstanceID, IBoData boData, Map parameters);
}
