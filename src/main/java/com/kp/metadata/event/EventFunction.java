package com.kp.metadata.event;

/**
 * Action of a linkage rule: url is the address the client calls when the source changes.
 */
public class EventFunction {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
