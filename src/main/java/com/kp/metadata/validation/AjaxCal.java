package com.kp.metadata.validation;

import java.util.ArrayList;
import java.util.List;

/**
 * Ajax call rule of a control: on event, action is called with the input parameters and its
 * answer is written to the output parameters (lists of Rule_Param).
 */
public class AjaxCal {

	private String id;

	private String event;

	private String action;

	private List paramList_in = new ArrayList();

	private List paramList_out = new ArrayList();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * Never null.
	 */
	public List getParamList_in() {
		return paramList_in;
	}

	/**
	 * Never null.
	 */
	public List getParamList_out() {
		return paramList_out;
	}

	public void addParam_in(Rule_Param param) {
		paramList_in.add(param);
	}

	public void addParam_out(Rule_Param param) {
		paramList_out.add(param);
	}
}
