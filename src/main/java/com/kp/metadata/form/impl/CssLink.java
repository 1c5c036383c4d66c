package com.kp.metadata.form.impl;

/**
 * Style sheet link of a form. uri is a rule expression; its result is the path under the context
 * path.
 */
public class CssLink {

	private String uri;

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
}
