package com.kp.metadata.validation;

/**
 * Parameter of a dialog or ajax rule: name of the parameter and xpath of the data it maps to.
 */
public class Rule_Param {

	private String name;

	private String xpath;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getXpath() {
		return xpath;
	}

	public void setXpath(String xpath) {
		this.xpath = xpath;
	}
}
