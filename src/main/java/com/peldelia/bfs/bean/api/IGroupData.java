package com.peldelia.bfs.bean.api;

import com.peldelia.bfs.bean.api.impl.Group;

import java.util.List;

/**
 * Public view of one group row: its definition, child group rows and property values. The lists
 * are the live lists of the row.
 */
public interface IGroupData {

	Group getGroup();

	List getChildGroupDatas();

	List getPropertyDatas();
}
