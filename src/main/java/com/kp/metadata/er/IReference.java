/*
 * Links two entities and exposes, for each side, its entity, its name, and its field names by
 * index with a count.
 */
package com.kp.metadata.er;

import com.kp.metadata.IMetaDataElement;

public interface IReference extends IMetaDataElement{
	public IEntity getEntity1();
	
	public String getEntity1Name();
	
	public IEntity getEntity2();
	
	public String getEntity2Name();
	
	public int getEntity1FieldCount();
	
	public String getEntity1FieldName(int index);
	
	public int getEntity2FieldCount();
	
	public String getEntity2FieldName(int index);
}
