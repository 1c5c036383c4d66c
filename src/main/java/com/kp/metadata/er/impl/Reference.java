/*
 * Links two entities and answers IReference queries about each side.
 */
package com.kp.metadata.er.impl;

import com.kp.metadata.MetaDataElement;
import com.kp.metadata.er.IEntity;
import com.kp.metadata.er.IReference;

public class Reference extends MetaDataElement implements IReference{
	/**
	 * Both entities must be set, because the name, count and field-name getters dereference them.
	 */
	public Entity entity1;
	public Entity entity2;
	private String isExpand=null;
	public String getIsExpand() {
		return isExpand;
	}
	public void setIsExpand(String isExpand) {
		this.isExpand = isExpand;
	}
	public IEntity getEntity1() {
		return entity1;
	}

	/**
	 * Counts and names come from each entity's fields list, not from allFields or keyFields; DbBo
	 * reads entity1.keyFields directly instead.
	 */
	public int getEntity1FieldCount() {
		return entity1.fields.size();
	}

	public String getEntity1FieldName(int index) {
		return ((Field)(entity1.fields.get(index))).getName();
	}

	public String getEntity1Name() {
		return entity1.getName();
	}

	public IEntity getEntity2() {
		return entity2;
	}

	public int getEntity2FieldCount() {
		return entity2.fields.size();
	}

	public String getEntity2FieldName(int index) {
		return ((Field)(entity2.fields.get(index))).getName();
	}

	public String getEntity2Name() {
		return entity2.getName();
	}
	
}
