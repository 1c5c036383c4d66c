package com.peldelia.fc.bfms.intf.rightService;

import java.util.List;

/**
 * 权限服务的扩展接口
 *
 */
public interface IRightService {

	/**
	 * 获得用户可用的名字空间id(String)列表
	 */
	public List getNameSpaceIdsFromUserId(String userid);

}
