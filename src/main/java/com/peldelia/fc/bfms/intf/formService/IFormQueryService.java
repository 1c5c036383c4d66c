/*
 * Supplies a form query SQL string built from the current servlet request and session.
 */
package com.peldelia.fc.bfms.intf.formService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public interface IFormQueryService {

	/**
	 * 获得表单查询的SQL
	 */
	public String getFormQuerySQL(HttpServletRequest request,HttpSession session);
	
}
