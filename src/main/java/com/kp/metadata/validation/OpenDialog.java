package com.kp.metadata.validation;

/**
 * Dialog rule of a control: like an AjaxCal (on event, action with the input and output
 * parameters), but the page action opens in a window (winType, winWidth, winHeight).
 */
public class OpenDialog extends AjaxCal {

	private String winType;

	private String winWidth;

	private String winHeight;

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
}
