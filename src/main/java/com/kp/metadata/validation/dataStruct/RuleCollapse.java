/*
 * Pairs one control id with a list of targets; the list starts empty and the getter returns the
 * stored object, so targets can be added through it.
 */
package com.kp.metadata.validation.dataStruct;

import java.util.ArrayList;
import java.util.List;

public class RuleCollapse {
	private String kpId;
	private List targetList = new ArrayList();
	public String getKpId() {
		return kpId;
	}
	public void setKpId(String kpId) {
		this.kpId = kpId;
	}
	public List getTargetList() {
		return targetList;
	}
	public void setTargetList(List targetList) {
		this.targetList = targetList;
	}
}
