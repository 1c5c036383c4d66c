/*
 * Gives index-based access to an ER model's entities and references, with their names by index.
 */
package com.kp.metadata.er;

import com.kp.metadata.IMetaDataElement;

public interface IERModel extends IMetaDataElement{
	public int getEntityCount();
	
	public IEntity getEntity(int index);
	
	public String getEntityName(int index);
	
	public int getReferenceCount();
	
	public IReference getReference(int index);
	
	public String getReferenceName(int index);
}
