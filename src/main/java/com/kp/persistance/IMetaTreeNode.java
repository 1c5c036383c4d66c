/*
 * Navigation of metadata tree nodes: a child node by name, the master entity, an entity by
 * identifier within a DbBo, and the property mapped to a raw field name.
 */
package com.kp.persistance;

import com.kp.metadata.bo.impl.Property;
import com.kp.metadata.dbbo.DbBo;
import com.kp.metadata.er.IEntity;

public interface IMetaTreeNode {
    public IMetaTreeNode getChildNode(String name) ;
    public IEntity getMasterEntity(IMetaTreeNode masterNode)throws PersistenceException;
    public IEntity getEntity(String identifierId,DbBo dbbo);
    public Property getPropertyFromFieldName(String rawFieldName);
}
