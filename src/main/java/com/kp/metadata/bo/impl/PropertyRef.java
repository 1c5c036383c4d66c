/*
 * Property usable as an expression leaf: its value is its name, so a compound expression shows it
 * by name.
 */
package com.kp.metadata.bo.impl;

import com.kp.metadata.bo.IExpression;

public class PropertyRef extends Property implements IExpression{
	public PropertyRef(){
		super();
	}
	
	public PropertyRef(String name,String label, int dataType) {
		super(name,label,dataType);
		
	}

	public String getValue() {
		return getName();
	}
	
}
