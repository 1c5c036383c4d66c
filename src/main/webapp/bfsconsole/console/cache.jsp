<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="com.peldelia.fc.bfms.interfaceClass.console.BusiCacheManager" %>
<%@ include file="/WEB-INF/jspf/console.jspf" %>
<%
	// Drops a form or a data source from this server's cache and marks it changed for the other servers.
	request.setCharacterEncoding("UTF-8");
	String action = param(request, "action", "");
	String answer = "";
	try {
		if ("form".equals(action)) {
			answer = code(BusiCacheManager.removeAndSynFormCache(param(request, "formdefid", "")), "1=done");
		} else if ("dataSource".equals(action)) {
			answer = code(BusiCacheManager.removeAndSynDataSourceCache(param(request, "formdefname", ""),
					param(request, "versionsign", "")), "1=done");
		}
	} catch (Exception e) {
		answer = error(e);
	}
%>
<html>
<head><title>Cache</title></head>
<body>
<p><a href="<%= request.getContextPath() %>/fc_bfms_mainFrame/main/index.jsp">Console</a></p>
<h1>Cache</h1>
<div id="answer"><%= answer %></div>

<h2>Refresh a form</h2>
<form method="post"><input type="hidden" name="action" value="form">
	Form ID <input name="formdefid"> <input type="submit" value="Refresh the form">
</form>

<h2>Refresh the data source of a form version</h2>
<form method="post"><input type="hidden" name="action" value="dataSource">
	Form name <input name="formdefname"> Version <input name="versionsign"> <input type="submit" value="Refresh the data source">
</form>
</body>
</html>
