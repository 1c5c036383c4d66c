/*
 * Resolves the configured space-service implementation by class name, instantiates it reflectively
 * on each call and returns the SQL it builds.
 */
package com.peldelia.fc.bfms.call;

import com.peldelia.fc.bfms.intf.spaceService.ISpaceQueryService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 功能：调用空间服务的扩展实现类
 */
public class SpaceService {
	
	/**
	 * 功能：通过空间服务的扩展实现类获取空间查询SQL
	 * @return 返回空间查询SQL,出错返回空字符串
	 */
	public static String getSpaceQuerySQL(HttpServletRequest request,HttpSession session){
		String className = ImplClassCommon.getClassName("formHiberarchy","spaceService","implement");
		try{
			// An unknown class, one not implementing ISpaceQueryService, or a failing call yields
			// "".
			ISpaceQueryService gsi = (ISpaceQueryService)Class.forName(className).newInstance();
			return gsi.getSpaceQuerySQL(request,session);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return "";
	}

}
