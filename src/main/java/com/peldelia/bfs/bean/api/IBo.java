package com.peldelia.bfs.bean.api;

/**
 * Public view of a business object definition.
 */
public interface IBo {

	String getName();
}
