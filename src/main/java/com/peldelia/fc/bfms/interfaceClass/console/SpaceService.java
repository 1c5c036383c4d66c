/*
 * Static pass-through that builds the space query SQL from the servlet request and session.
 */
package com.peldelia.fc.bfms.interfaceClass.console;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class SpaceService {
	
	public static String getSpaceQuerySQL(HttpServletRequest request,HttpSession session) {
		return com.peldelia.fc.bfms.call.SpaceService.getSpaceQuerySQL(request,session);
	}
}
