<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="com.peldelia.fc.bfms.bfmsbatch.InputBatch" %>
<%@ include file="/WEB-INF/jspf/console.jspf" %>
<%@ include file="/WEB-INF/jspf/transfer.jspf" %>
<%
	// Package import: data sources, namespaces, ER, packs, BOs, forms, variables, functions and
	// windows of an archive packageExport.jsp wrote, each saved or reported (one log line each).
	// Without overriding, what already exists is left as it is.
	request.setCharacterEncoding("UTF-8");
	String answer = "";
	if ("POST".equals(request.getMethod())) {
		try {
			byte[] bytes = upload(request, "file");
			String log = new InputBatch().inputBatch(new String(bytes, "ISO-8859-1"), "true".equals(request.getParameter("flag")),
					request.getParameter("override") != null);
			answer = "<pre id=\"log\">" + esc(log) + "</pre>";
		} catch (Exception e) {
			answer = error(e);
		}
	}
%>
<html>
<head><title>Import a package</title></head>
<body>
<p><a href="<%= request.getContextPath() %>/fc_bfms_mainFrame/main/index.jsp">Console</a></p>
<h1>Import a package</h1>
<div id="answer"><%= answer %></div>
<form method="post" enctype="multipart/form-data">
	<p>Package <input type="file" name="file"></p>
	<p>Archive <select name="flag"><option value="false">deploy file (exf/bfs.jar inside)</option><option value="true">bfs.jar</option></select></p>
	<p><label><input type="checkbox" name="override"> overwrite what already exists</label></p>
	<p><input type="submit" value="Import"></p>
</form>
</body>
</html>
