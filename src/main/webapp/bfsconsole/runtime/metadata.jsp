<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.util.ArrayList,java.util.List,com.peldelia.fc.bfms.server.api.impl.FormEngineImpl,com.peldelia.fc.bfms.server.api.impl.FormDataEngineImpl,com.peldelia.fc.bfms.api.BoVar,com.peldelia.fc.bfms.api.FormTemplate" %>
<%@ include file="/WEB-INF/jspf/console.jspf" %>
<%
	// What a published form takes and holds: its parameters (variables first, then form
	// parameters), the published templates, its elements of one type, the keys of its top table and
	// the variables its entity filters name.
	request.setCharacterEncoding("UTF-8");
	String action = param(request, "action", "");
	String name = param(request, "formDefName", "");
	FormEngineImpl engine = new FormEngineImpl();
	String answer = "";
	try {
		if ("params".equals(action)) {
			List rows = engine.getFormParameters(name);
			List lines = new ArrayList();
			for (int i = 0; i < rows.size(); i++) {
				String[] row = (String[]) rows.get(i);
				lines.add(row[0] + " " + row[1] + " (" + row[2] + ")");
			}
			answer = show(lines);
		} else if ("templates".equals(action)) {
			answer = show(new FormTemplate().getFormTemplates(request, session));
		} else if ("templatesWhere".equals(action)) {
			answer = show(engine.getFormTemplates(param(request, "where", "")));
		} else if ("elements".equals(action)) {
			answer = show(engine.queryFormElementsByType(name, param(request, "version", ""),
					Integer.parseInt(param(request, "elemType", "2"))));
		} else if ("primaryKey".equals(action)) {
			answer = show(new FormDataEngineImpl().getPrimeryKeyByFormName(name));
		} else if ("varFields".equals(action)) {
			answer = show(BoVar.getVarFileds(param(request, "formDefID", "")));
		}
	} catch (Exception e) {
		answer = error(e);
	}
%>
<html>
<head><title>Form metadata</title></head>
<body>
<p><a href="<%= request.getContextPath() %>/fc_bfms_mainFrame/main/index.jsp">Console</a></p>
<h1>Form metadata</h1>
<div id="answer"><%= answer %></div>

<h2>A published form</h2>
<form method="post">Form name <input name="formDefName" value="<%= esc(name) %>">
	<button name="action" value="params">Parameters</button>
	<button name="action" value="primaryKey">Keys of its top table</button>
</form>
<form method="post">Form name <input name="formDefName" value="<%= esc(name) %>"> Version <input name="version" value="1.0">
	Element type <select name="elemType"><option value="0">0 label</option><option value="1">1 date</option>
	<option value="2" selected>2 text input</option><option value="3">3 text area</option><option value="4">4 button</option>
	<option value="6">6 radio group</option><option value="7">7 check box</option><option value="9">9 image</option>
	<option value="10">10 section</option><option value="11">11 table, data grid</option><option value="12">12 child form</option></select>
	<button name="action" value="elements">Elements of the type (design library)</button>
</form>
<form method="post">Form ID <input name="formDefID">
	<button name="action" value="varFields">Variables of its entity filters</button>
</form>

<h2>Published templates</h2>
<form method="post"><button name="action" value="templates">Those this user may see</button></form>
<form method="post">SQL condition <input name="where" size="60">
	<button name="action" value="templatesWhere">Those matching the condition</button>
</form>
</body>
</html>
