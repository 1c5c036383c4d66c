/*
 * Links a source control id to a target control id with an action string; all three are plain
 * text, null until their setters run.
 */
package com.kp.metadata.validation.dataStruct;

public class RuleLink {
	private String sourceKpId;
	private String targetKpId;
	private String action;
	public String getAction() {
		return action;
	}
	public String getSourceKpId() {
		return sourceKpId;
	}
	public String getTargetKpId() {
		return targetKpId;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public void setSourceKpId(String sourceKpId) {
		this.sourceKpId = sourceKpId;
	}
	public void setTargetKpId(String targetKpId) {
		this.targetKpId = targetKpId;
	}
}
