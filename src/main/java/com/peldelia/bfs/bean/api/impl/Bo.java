/*
 * Holds a business object definition as plain fields set one by one. Only two can be read back:
 * getName answers the IBo view, and getRoot gives the group tree. The other fields have setters
 * but no getters in this class.
 */
package com.peldelia.bfs.bean.api.impl;

import com.peldelia.bfs.bean.api.IBo;

import java.util.Date;

/**
 * Business object definition handed to the public API; filled from the engine's Bo by
 * BoTranUtil. The root group holds the group and property tree.
 */
public class Bo implements IBo {
	/**
	 * The int fields read as 0 until they are set.
	 */
	private int boDefId;
	private String boDefName;
	private String boChName;
	private String description;
	private String boXml;
	private Date createTime;
	private String creator;
	private int nameSpaceId;
	/**
	 * This is the value getName returns, kept apart from boDefName. It stays null until setName is
	 * called.
	 */
	private String name;
	private String label;
	private String desc;
	/**
	 * Null until setRoot is called; getRoot returns this same Group, not a copy.
	 */
	private Group root;

	public void setBoDefId(int boDefId) {
		this.boDefId = boDefId;
	}

	public void setBoDefName(String boDefName) {
		this.boDefName = boDefName;
	}

	public void setBoChName(String boChName) {
		this.boChName = boChName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setBoXml(String boXml) {
		this.boXml = boXml;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setNameSpaceId(int nameSpaceId) {
		this.nameSpaceId = nameSpaceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public Group getRoot() {
		return root;
	}

	public void setRoot(Group root) {
		this.root = root;
	}
}
