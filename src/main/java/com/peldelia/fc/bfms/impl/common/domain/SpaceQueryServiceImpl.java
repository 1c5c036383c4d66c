/*
 * Supplies a fixed SQL condition DOMAINID = 0 for space queries, with an unquoted numeric zero,
 * ignoring request and session.
 */
package com.peldelia.fc.bfms.impl.common.domain;

import com.peldelia.fc.bfms.intf.spaceService.ISpaceQueryService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class SpaceQueryServiceImpl implements ISpaceQueryService {

	public String getSpaceQuerySQL(HttpServletRequest request, HttpSession session) {
		return "DOMAINID = 0";
	}
}
