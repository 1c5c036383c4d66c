package com.peldelia.bfs.bean.api;

/**
 * Public view of one property value and its definition.
 */
public interface IPropertyData {

	IProperty getPro();

	String getValue();
}
