package com.kp.metadata.event;

/**
 * Target control of a collapse (hidden-event) or linkage rule: data is the target's kpid, label
 * its kpname.
 */
public class EventTarget {

	private String data;

	private String label;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
