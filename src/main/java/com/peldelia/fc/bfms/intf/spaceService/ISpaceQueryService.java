package com.peldelia.fc.bfms.intf.spaceService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 表单名字空间树查询接口
 *
 */
public interface ISpaceQueryService {

	/**
	 * 获得树查询的SQL
	 */
	public String getSpaceQuerySQL(HttpServletRequest request,HttpSession session);
	
}
