/*
 * Derives a domain string from the current servlet request and session.
 */
package com.peldelia.fc.bfms.intf.domainService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public interface IDomainService {

	public String getDomainInfo(HttpServletRequest request,HttpSession session);
	
}
