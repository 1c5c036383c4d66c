<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="com.peldelia.fc.bfms.interfaceClass.console.JdbcRunSQLRepository,com.peldelia.fc.bfms.interfaceClass.console.XMLConfig" %>
<%@ include file="/WEB-INF/jspf/console.jspf" %>
<%
	// Pass-throughs: a value of the configuration (bfms.xml) and one SQL statement run on the form database.
	request.setCharacterEncoding("UTF-8");
	String action = param(request, "action", "");
	String answer = "";
	try {
		if ("config".equals(action)) {
			answer = show(XMLConfig.getKey(param(request, "module", ""), param(request, "group", ""), param(request, "key", "")));
		} else if ("sql".equals(action)) {
			answer = code(JdbcRunSQLRepository.runFormatSQL(param(request, "sql", "")), "-1=failed");
		}
	} catch (Exception e) {
		answer = error(e);
	}
%>
<html>
<head><title>Configuration and SQL</title></head>
<body>
<p><a href="<%= request.getContextPath() %>/fc_bfms_mainFrame/main/index.jsp">Console</a></p>
<h1>Configuration and SQL</h1>
<div id="answer"><%= answer %></div>

<h2>Configuration value</h2>
<form method="get"><input type="hidden" name="action" value="config">
	Module <input name="module" value="global"> Group <input name="group" value="common"> Key <input name="key" value="deleteFile">
	<input type="submit" value="Read">
</form>

<h2>Run one SQL statement (rows changed)</h2>
<form method="post"><input type="hidden" name="action" value="sql">
	<textarea name="sql" rows="4" cols="80"></textarea><br>
	<input type="submit" value="Run">
</form>
</body>
</html>
