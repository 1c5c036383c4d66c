/*
 * Holds the display settings that one condition format applies to a control, identified by
 * controlId and controlName. Every setting, including the hide, readonly, bold, lean, underline
 * and delline flags and the two colours, is stored as plain text with no parsing or default, so
 * each stays null until its setter is called. The getters return the stored text unchanged.
 */
package com.kp.metadata.validation;

public class ConditionFormat_Target {
	private String controlId;
	
	private String controlName;

	/**
	 * The kp_ setters take parameters named without the underscore but assign straight to these
	 * fields.
	 */
	private String kp_hide;

	private String kp_readonly;

	private String kp_bold;

	private String kp_lean;

	private String kp_underline;
	
	private String kp_delline;

	private String kp_fontColor;

	private String kp_backGroundColor;
	
	public String getControlId() {
		return controlId;
	}

	public String getControlName() {
		return controlName;
	}

	public String getKp_backGroundColor() {
		return kp_backGroundColor;
	}

	public String getKp_bold() {
		return kp_bold;
	}

	public String getKp_delline() {
		return kp_delline;
	}

	public String getKp_fontColor() {
		return kp_fontColor;
	}

	public String getKp_hide() {
		return kp_hide;
	}

	public String getKp_lean() {
		return kp_lean;
	}

	public String getKp_readonly() {
		return kp_readonly;
	}

	public String getKp_underline() {
		return kp_underline;
	}

	public void setControlId(String controlId) {
		this.controlId = controlId;
	}

	public void setControlName(String controlName) {
		this.controlName = controlName;
	}

	public void setKp_backGroundColor(String kpBackgroundColor) {
		kp_backGroundColor = kpBackgroundColor;
	}

	public void setKp_bold(String kpBold) {
		kp_bold = kpBold;
	}

	public void setKp_delline(String kpDelline) {
		kp_delline = kpDelline;
	}

	public void setKp_fontColor(String kpFontColor) {
		kp_fontColor = kpFontColor;
	}

	public void setKp_hide(String kpHide) {
		kp_hide = kpHide;
	}

	public void setKp_lean(String kpLean) {
		kp_lean = kpLean;
	}

	public void setKp_readonly(String kpReadonly) {
		kp_readonly = kpReadonly;
	}

	public void setKp_underline(String kpUnderline) {
		kp_underline = kpUnderline;
	}
}
