/*
 * Answers every domain lookup with the fixed string "1,0", ignoring both the request and the
 * session it is given.
 */
package com.peldelia.fc.bfms.impl.common.domain;

import com.peldelia.fc.bfms.intf.domainService.IDomainService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class DomainServiceForNameSpaceImpl implements IDomainService {

	public String getDomainInfo(HttpServletRequest request, HttpSession session) {
		return "1,0";
	}
}
