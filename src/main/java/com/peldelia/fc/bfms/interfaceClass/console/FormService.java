/*
 * Static pass-through that builds the form query SQL from the servlet request and session.
 */
package com.peldelia.fc.bfms.interfaceClass.console;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class FormService {
	
	public static String getFormQuerySQL(HttpServletRequest request,HttpSession session) {
		return com.peldelia.fc.bfms.call.FormService.getFormQuerySQL(request,session);
	}
}
