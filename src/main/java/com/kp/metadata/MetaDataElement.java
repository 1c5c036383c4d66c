package com.kp.metadata;

/**
 * Base of the ER-model elements (model, entity, field, reference): a name and a display label.
 * Both are public fields because callers read and copy them directly.
 */
public abstract class MetaDataElement implements IMetaDataElement {

	public String name;

	public String label;

	public MetaDataElement() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
