package com.peldelia.bfs.bean.api.impl;

import com.peldelia.bfs.bean.api.IBo;
import com.peldelia.bfs.bean.api.IBoData;
import com.peldelia.bfs.bean.api.IGroupData;

/**
 * Data of one business object: the definition and the root group row.
 */
public class BoData implements IBoData {
	private Bo bo;
	private GroupData rootData;

	public IBo getBo() {
		return bo;
	}

	public void setBo(Bo bo) {
		this.bo = bo;
	}

	public IGroupData getRootData() {
		return rootData;
	}

	public void setRootData(GroupData rootData) {
		this.rootData = rootData;
	}
}
