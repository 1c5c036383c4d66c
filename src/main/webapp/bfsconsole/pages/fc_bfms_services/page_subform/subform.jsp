<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.net.URLDecoder,java.util.Enumeration,java.util.HashMap,com.peldelia.fc.bfms.server.api.impl.FormEngineImpl" %>
<%@ include file="/WEB-INF/jspf/console.jspf" %>
<%@ include file="/WEB-INF/jspf/runtime.jspf" %>
<%
	// The sub-form a ChildForm embeds in an iframe: formDefName comes URL-encoded twice, every other
	// parameter but the scroll flags is a parameter of the sub-form. Rendered through
	// createOrShowFormInst (a new instance of the published form) and saved through FormRun.
	request.setCharacterEncoding("UTF-8");
	String name = URLDecoder.decode(param(request, "formDefName", ""), "UTF-8");
	HashMap params = new HashMap();
	for (Enumeration names = request.getParameterNames(); names.hasMoreElements();) {
		String key = (String) names.nextElement();
		if (!"formDefName".equals(key) && !"useHScroll".equals(key) && !"useVScroll".equals(key)) {
			params.put(key, request.getParameter(key));
		}
	}
	String html = new FormEngineImpl().createOrShowFormInst(name, params, request.getContextPath());
	if (html != null) {
		out.print(page(request, name, html, "run"));
		return;
	}
%>
<html>
<head><title>Sub-form</title></head>
<body>
<div id="answer"><%= refused(html) %></div>
</body>
</html>
