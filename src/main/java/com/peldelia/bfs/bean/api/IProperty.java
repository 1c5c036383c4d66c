package com.peldelia.bfs.bean.api;

/**
 * Public view of a property definition. The full name is the slash path from the root group.
 */
public interface IProperty {

	String getName();

	String getLabel();

	String getFullname();
}
