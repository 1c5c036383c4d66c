package com.peldelia.bfs.bean.api;

/**
 * Public view of the data of one business object: its definition and its root group data.
 */
public interface IBoData {

	IBo getBo();

	IGroupData getRootData();
}
