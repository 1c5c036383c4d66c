package com.kp.metadata.form.impl.property;

import java.util.ArrayList;
import java.util.List;

/**
 * Control rule of a form: when condition (business-logic text) holds, the targets
 * (ControlTarget) are changed. id names the generated function bfs_logic_<id>.
 */
public class ControlRule {

	private String id;

	private String condition;

	private List targets = new ArrayList();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	/**
	 * The live list of ControlTarget.
	 */
	public List getTargets() {
		return targets;
	}

	public void addTarget(ControlTarget target) {
		targets.add(target);
	}
}
