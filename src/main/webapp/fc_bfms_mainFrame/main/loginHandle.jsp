<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.Map,com.peldelia.fc.bfms.DataOperation.DAOFactory" %><%
	request.setCharacterEncoding("UTF-8");
	String userName = request.getParameter("userName");
	String password = request.getParameter("password");
	String error;
	if (userName == null || userName.trim().length() == 0) {
		error = "Enter a user name.";
	} else {
		Map result = DAOFactory.getInstance().getUserOperation().login(userName.trim(), password == null ? "" : password);
		if (result == null) {
			error = "The user database cannot be reached.";
		} else if ("true".equals(result.get("isLogin"))) {
			session = request.getSession(true);
			session.setAttribute("loginFlag", "true");
			session.setAttribute("userId", result.get("userId"));
			session.setAttribute("userName", result.get("userName"));
			session.setAttribute("admin", result.get("admin"));
			response.sendRedirect(request.getContextPath() + "/fc_bfms_mainFrame/main/index.jsp");
			return;
		} else {
			error = "Wrong user name or password.";
		}
	}
	request.setAttribute("loginError", error);
	request.getRequestDispatcher("/fc_bfms_mainFrame/main/login.jsp").forward(request, response);
%>
