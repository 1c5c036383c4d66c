package com.kp.metadata.validation;

/**
 * Client-side calculation rule of a control: ruleid, content (rule text) and name, the kpname of
 * the control that receives the result.
 */
public class JsCalValidation {

	private String ruleid;

	private String name;

	private String content;

	public String getRuleid() {
		return ruleid;
	}

	public void setRuleid(String ruleid) {
		this.ruleid = ruleid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
