/*
 * Lookups on a data tree node: its top and master entity data, entity data by identifier, a
 * property by name and group, and the child entity data.
 */
package com.kp.persistance;

import com.kp.formdata.er.impl.EntityData;
import com.kp.metadata.bo.impl.Property;

import java.util.List;

public interface IDataTreeNode {
	public EntityData getTopEntityData()throws PersistenceException;
	public EntityData getEntityData(String identifierId);
	public Property getProperty(String propName,String groupId);
	public EntityData getMasterEntityData();
	public List getChildOf(EntityData parentEntityData);

}
