package com.kp.metadata.validation;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog rule of a control: on event, the page action opens in a window (winType, winWidth,
 * winHeight) with the input parameters; the output parameters receive its answer.
 */
public class OpenDialog {

	private String id;

	private String event;

	private String action;

	private String winType;

	private String winWidth;

	private String winHeight;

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

	public String getWinType() {
		return winType;
	}

	public void setWinType(String winType) {
		this.winType = winType;
	}

	public String getWinWidth() {
		return winWidth;
	}

	public void setWinWidth(String winWidth) {
		this.winWidth = winWidth;
	}

	public String getWinHeight() {
		return winHeight;
	}

	public void setWinHeight(String winHeight) {
		this.winHeight = winHeight;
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
