/*
 * Models one node of a namespace tree, linked upward through parent and downward through a
 * children list, with an id, a spaceName, a display order and a numeric parent id kept alongside.
 * setParent and setChildren do not update each other, so callers link both sides themselves.
 */
package com.kp.metadata;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: 名空间</p>
 * <p>Description: BO、FORM等以metaTree的方法存放</p>
 */

/**
 * NameSpace是按照树型组织的，结构和java的包结构一样。
 */

public class NameSpace{	
	private NameSpace parent=null;  
	private List children = new ArrayList(); 
	private String name = null;  
	private String nameSpaceId;
	private String spaceName;
	private int displayOrder;
	private int parentId;
	
/**
 * Returns the live list, so callers adding or removing entries change this node's children.
 */
public List getChildren(){
		return children;
	}
	
	public void setChildren(List children) {
		this.children = children;
	}

	public NameSpace getParent() {
		return parent;
	}


	public void setParent(NameSpace parent) {
		this.parent = parent;
	}

	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Walks parent links to build a slash-separated path: a root "com" with child "kp" yields
	 * "com/kp".
	 */
	public String toString(){
		if(parent==null)
			return name;
		return parent.toString()+"/"+name;
	}
	
	public int getDisplayOrder() {
		return displayOrder;
	}
	
	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}
	
	public String getNameSpaceId() {
		return nameSpaceId;
	}
	
	public void setNameSpaceId(String nameSpaceId) {
		this.nameSpaceId = nameSpaceId;
	}
	
	public int getParentId() {
		return parentId;
	}
	
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
	
	public String getSpaceName() {
		return spaceName;
	}

	public void setSpaceName(String spaceName) {
		this.spaceName = spaceName;
	}
}
