<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.util.HashMap,com.peldelia.fc.bfms.server.api.impl.FormEngineImpl,com.peldelia.fc.bfms.api.FormRun" %>
<%@ include file="/WEB-INF/jspf/console.jspf" %>
<%
	// Saves what a generated form posts (hidden fields formDefID, formInstID, formDefName, dataXml)
	// into the business tables. route "engine" (the default) is FormEngineImpl.saveFormInst, licensed,
	// so false while the licence refuses; "run" is FormRun.saveFormInst (also records the instance)
	// and "test" FormEngineImpl.saveFormInstTest (test library, no instance).
	request.setCharacterEncoding("UTF-8");
	String formDefID = param(request, "formDefID", "");
	String formInstID = param(request, "formInstID", "");
	String formDefName = param(request, "formDefName", "");
	String dataXml = param(request, "dataXml", "");
	String route = param(request, "route", "engine");
	String answer = "";
	if (formDefID.length() > 0) {
		try {
			boolean saved;
			if ("run".equals(route)) {
				saved = new FormRun().saveFormInst(formDefID, formInstID, formDefName, dataXml, new HashMap());
			} else if ("test".equals(route)) {
				saved = new FormEngineImpl().saveFormInstTest(formDefID, formInstID, formDefName, dataXml, new HashMap());
			} else {
				saved = new FormEngineImpl().saveFormInst(formDefID, formInstID, formDefName, dataXml, new HashMap());
			}
			answer = "<pre class=\"code\" id=\"saved\">" + saved + (saved ? " (saved)" : " (not saved)") + "</pre>";
		} catch (Exception e) {
			answer = error(e);
		}
	}
%>
<html>
<head><title>Save form data</title></head>
<body>
<p><a href="<%= request.getContextPath() %>/fc_bfms_mainFrame/main/index.jsp">Console</a></p>
<h1>Save form data</h1>
<div id="answer"><%= answer %></div>
<p>Data XML: &lt;form&gt;&lt;elementGroup name="..." status="1 insert | 2 update | 3 delete | 0 unchanged"&gt;&lt;property
name="..." kpName="..." value="..."/&gt;...&lt;/elementGroup&gt;&lt;/form&gt;</p>
<form method="post">
	Form ID <input name="formDefID" value="<%= esc(formDefID) %>">
	Instance ID <input name="formInstID" value="<%= esc(formInstID) %>">
	Form name <input name="formDefName" value="<%= esc(formDefName) %>"><br>
	Data XML <textarea name="dataXml" rows="4" cols="80"><%= esc(dataXml) %></textarea><br>
	<button name="route" value="engine">Save (saveFormInst, licensed)</button>
	<button name="route" value="run">Save (FormRun.saveFormInst)</button>
	<button name="route" value="test">Save to the test library's form (saveFormInstTest)</button>
</form>
</body>
</html>
