/*
 * Supplies a fixed SQL condition that limits form queries to DOMAINID equal to the string literal
 * '0', whatever the request.
 */
package com.peldelia.fc.bfms.impl.common.domain;

import com.peldelia.fc.bfms.intf.formService.IFormQueryService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class FormQueryServiceImpl implements IFormQueryService {
  public String getFormQuerySQL(HttpServletRequest request,HttpSession session) {
    return "DOMAINID = '0'";
  }
}
