package com.kp.metadata.er.impl;

import com.kp.metadata.MetaDataElement;
import com.kp.metadata.er.IERModel;
import com.kp.metadata.er.IEntity;
import com.kp.metadata.er.IReference;

import java.util.ArrayList;
import java.util.List;

/**
 * ER model of a business object: its tables (Entity) and the foreign-key references between them
 * (Reference, entity1 holds the key, entity2 is the referenced table). The lists are public
 * because callers fill and read them directly.
 */
public class ERModel extends MetaDataElement implements IERModel {

	public List entitys = new ArrayList();

	public List references = new ArrayList();

	public ERModel() {
	}

	public int getEntityCount() {
		return entitys.size();
	}

	public IEntity getEntity(int index) {
		return (IEntity) entitys.get(index);
	}

	public String getEntityName(int index) {
		return getEntity(index).getName();
	}

	public int getReferenceCount() {
		return references.size();
	}

	public IReference getReference(int index) {
		return (IReference) references.get(index);
	}

	public String getReferenceName(int index) {
		return ((Reference) references.get(index)).getName();
	}

	/**
	 * The references going out of entityName (its entity1, case-insensitive) to another table
	 * listed in entityNames. An entity with none is a master table of that group. Never null.
	 */
	public List getInnerReferencesFrom(String entityName, List entityNames) {
		List result = new ArrayList();
		for (int i = 0; i < references.size(); i++) {
			Reference reference = (Reference) references.get(i);
			String from = reference.entity1.getName();
			String to = reference.entity2.getName();
			if (!from.equalsIgnoreCase(entityName) || to.equalsIgnoreCase(entityName)) {
				continue;
			}
			for (int j = 0; j < entityNames.size(); j++) {
				if (to.equalsIgnoreCase((String) entityNames.get(j))) {
					result.add(reference);
					break;
				}
			}
		}
		return result;
	}
}
