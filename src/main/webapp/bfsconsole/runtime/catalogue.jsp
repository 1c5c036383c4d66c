<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="com.peldelia.fc.bfms.server.api.impl.FormService" %>
<%@ include file="/WEB-INF/jspf/console.jspf" %>
<%
	// The catalogue of published forms other systems read (FormService): one form's detail, the
	// category tree of a domain, a list and the sections of forms given by their IDs.
	request.setCharacterEncoding("UTF-8");
	String action = param(request, "action", "");
	String[] ids = param(request, "formDefIDs", "").trim().split("\\s*,\\s*");
	FormService service = new FormService();
	String answer = "";
	try {
		if ("detail".equals(action)) {
			answer = show(service.getFormDetail(param(request, "formDefName", "")));
		} else if ("category".equals(action)) {
			answer = show(service.getFormCategoryXml(param(request, "domainId", "")));
		} else if ("list".equals(action)) {
			answer = show(service.getFormListXml(ids));
		} else if ("sections".equals(action)) {
			String prefix = param(request, "sectionName", "");
			answer = show(prefix.length() == 0 ? service.getFormSectionXml(ids) : service.getFormSectionXml(ids, prefix));
		}
	} catch (Exception e) {
		answer = error(e);
	}
%>
<html>
<head><title>Form catalogue</title></head>
<body>
<p><a href="<%= request.getContextPath() %>/fc_bfms_mainFrame/main/index.jsp">Console</a></p>
<h1>Form catalogue</h1>
<div id="answer"><%= answer %></div>

<form method="post">Form name <input name="formDefName"> <button name="action" value="detail">Detail</button></form>
<form method="post">Domain <input name="domainId"> <button name="action" value="category">Category tree</button></form>
<form method="post">Form IDs (comma separated) <input name="formDefIDs"> Section name starts with <input name="sectionName">
	<button name="action" value="list">List</button>
	<button name="action" value="sections">Sections</button>
</form>
</body>
</html>
