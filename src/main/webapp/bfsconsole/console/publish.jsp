<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="com.peldelia.fc.bfms.server.api.impl.FormTemplateOperation,com.peldelia.fc.bfms.interfaceClass.console.DomainService" %>
<%@ include file="/WEB-INF/jspf/console.jspf" %>
<%
	// Publishing: design library -> test library -> runtime library; unpublish; publish a new version.
	request.setCharacterEncoding("UTF-8");
	String action = param(request, "action", "");
	String resultString = DomainService.getDomainInfo(request, session);
	FormTemplateOperation facade = new FormTemplateOperation();
	String checks = "-1=the form has no XML;-2=the form refers to no BO;-3=its BO is missing;0=failed";
	String answer = "";
	try {
		String formdefid = param(request, "formdefid", "");
		// unpublish and publish a new version take the console tree id, the form id plus 2000000
		String treeID = formdefid.length() == 0 ? "" : String.valueOf(Integer.parseInt(formdefid) + 2000000);
		if ("publish".equals(action)) {
			answer = code(facade.publishTemplateByID(formdefid), "1=published;" + checks);
		} else if ("toTestLibrary".equals(action)) {
			answer = code(facade.moveToTestdb(formdefid), "1=copied to the test library;" + checks);
		} else if ("toRuntime".equals(action)) {
			answer = code(facade.moveToRuntimeLib(formdefid), "1=copied to the runtime library;0=not in the test library");
		} else if ("unpublish".equals(action)) {
			answer = code(facade.unpublishTemplateByID(treeID), "-1=failed");
		} else if ("publishNewVersion".equals(action)) {
			answer = code(facade.publishNewVersionByID(treeID), "1=new version published;" + checks);
		} else if ("deleteTest".equals(action)) {
			answer = code(facade.delTestdb(formdefid), "1=deleted from the test library;0=failed");
		} else if ("testInfo".equals(action)) {
			answer = show(facade.getTempTestdbInfo(formdefid));
		} else if ("testList".equals(action)) {
			String packid = param(request, "packid", "");
			int begin = Integer.parseInt(param(request, "begin", "0"));
			int length = Integer.parseInt(param(request, "length", "10"));
			answer = show(facade.getTemplateTestdbListWithPage(packid, String.valueOf(begin), String.valueOf(length), "", resultString))
					+ pager(query("action", "testList", "packid", packid), begin, length,
							facade.getTemplateTestdbListCount(packid, "", resultString));
		} else if ("published".equals(action)) {
			answer = show(facade.getPublishTemplateTreeList(param(request, "packid", "")));
		}
	} catch (Exception e) {
		answer = error(e);
	}
%>
<html>
<head><title>Publishing</title></head>
<body>
<p><a href="<%= request.getContextPath() %>/fc_bfms_mainFrame/main/index.jsp">Console</a></p>
<h1>Publishing</h1>
<div id="answer"><%= answer %></div>

<h2>Publish</h2>
<% String[][] steps = { { "publish", "Publish (test library, then runtime)" }, { "toTestLibrary", "Copy to the test library" },
		{ "toRuntime", "Copy from the test library to runtime" }, { "unpublish", "Unpublish" },
		{ "publishNewVersion", "Publish as a new version" }, { "deleteTest", "Delete from the test library" } };
	for (int i = 0; i < steps.length; i++) { %>
<form method="post"><input type="hidden" name="action" value="<%= steps[i][0] %>">
	Form ID <input name="formdefid"> <input type="submit" value="<%= steps[i][1] %>">
</form>
<% } %>

<h2>Test library</h2>
<form method="get"><input type="hidden" name="action" value="testInfo">
	Form ID <input name="formdefid"> <input type="submit" value="Show">
</form>
<form method="get"><input type="hidden" name="action" value="testList">
	Pack ID <input name="packid"> Begin <input name="begin" value="0"> Length <input name="length" value="10">
	<input type="submit" value="List">
</form>

<h2>Runtime library</h2>
<form method="get"><input type="hidden" name="action" value="published">
	Pack ID <input name="packid"> <input type="submit" value="Published forms">
</form>
</body>
</html>
