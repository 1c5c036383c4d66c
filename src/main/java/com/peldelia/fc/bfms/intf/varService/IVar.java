package com.peldelia.fc.bfms.intf.varService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 获取场景处理引擎变量的扩展接口
 *
 */
public interface IVar {

	/**
	 * 获得变量的值
	 */
	public String getValue(HttpServletRequest request,HttpSession session);
	
}
