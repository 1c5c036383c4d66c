package com.peldelia.fc.forminst.entity;

import java.util.HashMap;

/**
 * Holder for one form instance. Fields are public and also have accessors, so either path changes
 * the same state. IDs are kept as strings even when filled from numeric keys.
 */
public class FormInst {
	public String formInstID;
	public String formDefID;
	public String formDefName;
	public String version;
	public String boDefID;

	/**
	 * @return the boDefID
	 */
	public String getBoDefID() {
		return boDefID;
	}

	/**
	 * @param boDefID
	 *            the boDefID to set
	 */
	public void setBoDefID(String boDefID) {
		this.boDefID = boDefID;
	}
	
	/**
	 * @return the formDefID
	 */
	public String getFormDefID() {
		return formDefID;
	}

	/**
	 * @param formDefID
	 *            the formDefID to set
	 */
	public void setFormDefID(String formDefID) {
		this.formDefID = formDefID;
	}

	public String getFormDefName() {
		return formDefName;
	}

	public void setFormDefName(String formDefName) {
		this.formDefName = formDefName;
	}

	/**
	 * @return the formInstID
	 */
	public String getFormInstID() {
		return formInstID;
	}

	/**
	 * @param formInstID
	 *            the formInstID to set
	 */
	public void setFormInstID(String formInstID) {
		this.formInstID = formInstID;
	}

	/**
	 * setKeyMap stores the caller's map itself, so later changes the caller makes to that map show
	 * here.
	 */
	public HashMap keyMap;

	/**
	 * @return the keyMap
	 */
	public HashMap getKeyMap() {
		return keyMap;
	}

	/**
	 * @param keyMap
	 *            the keyMap to set
	 */
	public void setKeyMap(HashMap keyMap) {
		this.keyMap = keyMap;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
