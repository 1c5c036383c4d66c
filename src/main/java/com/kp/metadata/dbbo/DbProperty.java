/*
 * Carries the ER field and entity a business-object property is bound to, alongside the ordinary
 * property data.
 */
package com.kp.metadata.dbbo;

import com.kp.metadata.bo.impl.Property;
import com.kp.metadata.er.IEntity;
import com.kp.metadata.er.IField;

public class DbProperty extends Property{
	public IField iField;
	public IEntity iEntity;
	public DbProperty(String name, String label, int dataType) {
		super(name, label, dataType);
	}
}
