<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.text.SimpleDateFormat,java.util.Date,com.peldelia.fc.bfms.interfaceClass.console.CopyNewVersion,com.peldelia.fc.bfms.interfaceClass.console.CreateNewVersion,com.peldelia.fc.bfms.interfaceClass.console.FormKeyMgr,com.peldelia.fc.bfms.interfaceClass.console.FormTemplate" %>
<%@ include file="/WEB-INF/jspf/console.jspf" %>
<%
	// Versions of a form: next version sign, pre-publish check, new version, copy as a new form.
	request.setCharacterEncoding("UTF-8");
	String action = param(request, "action", "");
	String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	String answer = "";
	try {
		if ("nextVersion".equals(action)) {
			answer = show(FormKeyMgr.getNextVersionSign(param(request, "formdefname", "")));
		} else if ("check".equals(action)) {
			answer = show(FormTemplate.checkFormTemplate(param(request, "formdefid", "")));
		} else if ("newVersion".equals(action)) {
			answer = "<p>New form ID</p>" + show(CreateNewVersion.createNewVersion(param(request, "formdefid", ""),
					param(request, "versionsign", ""), now));
		} else if ("copy".equals(action)) {
			answer = code(CopyNewVersion.copyNewVersion(param(request, "formdefid", ""), param(request, "formdefname", ""),
					param(request, "formchname", ""), param(request, "packid", ""), now), "1=copied as version 1.0;0=failed");
		}
	} catch (Exception e) {
		answer = error(e);
	}
%>
<html>
<head><title>Versions</title></head>
<body>
<p><a href="<%= request.getContextPath() %>/fc_bfms_mainFrame/main/index.jsp">Console</a></p>
<h1>Versions</h1>
<div id="answer"><%= answer %></div>

<h2>Next version sign</h2>
<form method="get"><input type="hidden" name="action" value="nextVersion">
	Form name <input name="formdefname"> <input type="submit" value="Next version">
</form>

<h2>Pre-publish check</h2>
<form method="get"><input type="hidden" name="action" value="check">
	Form ID <input name="formdefid"> <input type="submit" value="Check">
</form>

<h2>New version</h2>
<form method="post"><input type="hidden" name="action" value="newVersion">
	Form ID <input name="formdefid"> Version <input name="versionsign"> <input type="submit" value="Create the version">
</form>

<h2>Copy as a new form</h2>
<form method="post"><input type="hidden" name="action" value="copy">
	Form ID <input name="formdefid"> New name <input name="formdefname"> Display name <input name="formchname">
	Pack ID <input name="packid"> <input type="submit" value="Copy">
</form>
</body>
</html>
