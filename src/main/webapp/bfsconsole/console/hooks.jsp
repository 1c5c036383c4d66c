<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="com.peldelia.fc.bfms.call.rightService.RightServiceCall,com.peldelia.fc.bfms.interfaceClass.console.DomainService,com.peldelia.fc.bfms.interfaceClass.console.FormService,com.peldelia.fc.bfms.interfaceClass.console.SpaceService" %>
<%@ include file="/WEB-INF/jspf/console.jspf" %>
<%
	// What the configured hooks answer for this session: domain, namespace and form scope, rights.
	request.setCharacterEncoding("UTF-8");
	String action = param(request, "action", "");
	String answer = "";
	try {
		if ("domain".equals(action)) {
			answer = show(DomainService.getDomainInfo(request, session));
		} else if ("domainForNameSpace".equals(action)) {
			answer = show(DomainService.getDomainInfoForNameSpace(request, session));
		} else if ("space".equals(action)) {
			answer = show(SpaceService.getSpaceQuerySQL(request, session));
		} else if ("formQuery".equals(action)) {
			answer = show(FormService.getFormQuerySQL(request, session));
		} else if ("rights".equals(action)) {
			answer = show(RightServiceCall.getNameSpaceIdsFromUserIdForSQL(param(request, "userId", "")));
		}
	} catch (Exception e) {
		answer = error(e);
	}
%>
<html>
<head><title>Scope hooks</title></head>
<body>
<p><a href="<%= request.getContextPath() %>/fc_bfms_mainFrame/main/index.jsp">Console</a></p>
<h1>Scope hooks</h1>
<div id="answer"><%= answer %></div>

<% String[][] hooks = { { "domain", "Domain (creator,domain)" }, { "domainForNameSpace", "Domain for namespaces" },
		{ "space", "Namespace query condition" }, { "formQuery", "Form query condition" } };
	for (int i = 0; i < hooks.length; i++) { %>
<form method="get"><input type="hidden" name="action" value="<%= hooks[i][0] %>"><input type="submit" value="<%= hooks[i][1] %>"></form>
<% } %>
<form method="get"><input type="hidden" name="action" value="rights">
	User ID <input name="userId" value="<%= esc(session.getAttribute("userId")) %>"> <input type="submit" value="Namespaces the user may use">
</form>
</body>
</html>
