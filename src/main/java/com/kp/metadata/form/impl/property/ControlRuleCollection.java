/*
 * Collects ControlRule objects in insertion order in a list created by the constructor;
 * getControlRules returns that same list, so changes made through it alter the collection.
 */
package com.kp.metadata.form.impl.property;

import java.util.ArrayList;
import java.util.List;

public class ControlRuleCollection {
	List controlRules; 

	public ControlRuleCollection(){
		controlRules=new  ArrayList();
	}
	public List getControlRules() {
		return controlRules;
	}

	public void addControlRule(ControlRule controlRule){
		this.controlRules.add(controlRule);
	}
}
