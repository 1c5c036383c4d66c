/*
 * Static facade over the call-layer domain service, forwarding the servlet request and session and
 * returning the strings built there.
 */
package com.peldelia.fc.bfms.interfaceClass.console;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class DomainService {

	/**
	 * Both methods forward request and session unchanged, and they differ only in which delegate
	 * method builds the result.
	 */
	public static String getDomainInfoForNameSpace(HttpServletRequest request,HttpSession session) {
		return com.peldelia.fc.bfms.call.DomainService.getDomainInfoForNameSpace(request,session);
	}
	public static String getDomainInfo(HttpServletRequest request,HttpSession session) {
		return com.peldelia.fc.bfms.call.DomainService.getDomainInfo(request, session);
	}

}
