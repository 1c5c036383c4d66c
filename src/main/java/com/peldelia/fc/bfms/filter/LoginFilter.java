/*
 * Lets the login page and login handler paths through unchanged. Any other path passes only when
 * an existing session holds loginFlag equal to "true"; otherwise the request is forwarded on the
 * server to the login page. Filter init parameters can override both paths.
 */
package com.peldelia.fc.bfms.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class LoginFilter implements Filter {

	private String loginPage = "/fc_bfms_mainFrame/main/login.jsp";
	private String loginHandle = "/login";
	
	public void destroy() {
		
	}
	
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {		
		HttpServletRequest httpRequest = (HttpServletRequest)request;
		
		// getSession(false) does not create a session, so a visitor who has none counts as not
		// logged in.
		HttpSession  session = httpRequest.getSession(false);
		String path = httpRequest.getServletPath();
		
		if (loginPage.equals(path) || loginHandle.equals(path)) {
	        chain.doFilter(request, response);
	        return;
	    }

	    boolean isLogin = false;

	    if (session != null) {
	        String loginFlag = (String)session.getAttribute("loginFlag");
	        if ("true".equals(loginFlag)) {
	            isLogin = true;
	        }
	    }

	    if (isLogin) {
	        chain.doFilter(request, response);
	    }
	    else {
	    	httpRequest.getRequestDispatcher(loginPage).forward(
	    			request, response);
	    }
	}

	/**
	 * A missing parameter leaves its default path in place.
	 */
	public void init(FilterConfig config) throws ServletException {
		String pagePath = config.getInitParameter("loginPage");
	    if (pagePath != null) {
	        loginPage = pagePath;
	    }

	    String pageHandle = config.getInitParameter("loginHandle");
	    if (pageHandle != null) {
	        loginHandle = pageHandle;
	    }
	}
}
