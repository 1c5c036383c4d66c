<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.util.Map,com.peldelia.fc.bfms.server.api.impl.FormInstOperation,com.peldelia.fc.bfms.interfaceClass.console.DomainService,com.peldelia.fc.bfms.interfaceClass.console.FormService" %>
<%@ include file="/WEB-INF/jspf/console.jspf" %>
<%
	// The older form-instance console: template tree, stored instances, versions, publish and delete.
	request.setCharacterEncoding("UTF-8");
	String action = param(request, "action", "");
	String resultString = DomainService.getDomainInfo(request, session);
	FormInstOperation facade = new FormInstOperation();
	String answer = "";
	try {
		String formdefid = param(request, "formdefid", "");
		// several operations take the console tree id, the form id plus 2000000
		String treeID = formdefid.length() == 0 ? "" : String.valueOf(Integer.parseInt(formdefid) + 2000000);
		if ("tree".equals(action)) {
			answer = show(facade.getTemplateTreeList(param(request, "parentId", ""), resultString,
					FormService.getFormQuerySQL(request, session)));
		} else if ("instances".equals(action)) {
			String formdefname = param(request, "formdefname", "");
			int begin = Integer.parseInt(param(request, "begin", "0"));
			int length = Integer.parseInt(param(request, "length", "10"));
			answer = show(facade.getInstListWithPage(formdefname, String.valueOf(begin), String.valueOf(length)))
					+ pager(query("action", "instances", "formdefname", formdefname), begin, length,
							facade.getInstListCount(formdefname));
		} else if ("create".equals(action)) {
			// a new form in a pack (type namespaceid) or the next version of a form (type formdefname)
			String type = param(request, "type", "namespaceid");
			Map form = facade.getTemplatePreNew(param(request, "queryID", ""), type, resultString);
			String[] fields = { "formdefname", "formchname", "description", "versiondesc" };
			for (int i = 0; i < fields.length; i++) {
				String value = param(request, fields[i], "");
				if (value.length() > 0) {
					form.put(fields[i], value);
				}
			}
			answer = show(form) + code(facade.InsertVersion(form), "1=created;0=failed");
		} else if ("show".equals(action)) {
			answer = show(facade.getTemplatePreUpdate(formdefid, resultString)) + show(facade.getVersioinInfoByID(treeID));
		} else if ("check".equals(action)) {
			answer = code(facade.getInsertCheck(param(request, "value", ""), param(request, "column", "formdefname")),
					"0=name is free;1=display name is free;2=duplicate name;3=duplicate display name");
		} else if ("deleteCheck".equals(action)) {
			answer = code(facade.getDeleteCheck(treeID), "1=can be deleted;2=published in the runtime library;3=has form instances");
		} else if ("delete".equals(action)) {
			answer = code(facade.deleteTemplateByID(treeID), "1=deleted;0=failed");
		} else if ("publish".equals(action)) {
			answer = code(facade.publishTemplateByID(treeID),
					"1=published;-1=the form has no XML;-2=the form refers to no BO;-3=its BO is missing;0=failed");
		} else if ("unpublish".equals(action)) {
			answer = code(facade.unpublishTemplateByID(treeID), "-1=failed");
		}
	} catch (Exception e) {
		answer = error(e);
	}
%>
<html>
<head><title>Form instances (older console)</title></head>
<body>
<p><a href="<%= request.getContextPath() %>/fc_bfms_mainFrame/main/index.jsp">Console</a></p>
<h1>Form instances (older console)</h1>
<div id="answer"><%= answer %></div>

<h2>Template tree</h2>
<form method="get"><input type="hidden" name="action" value="tree">
	Namespace or pack ID <input name="parentId" value="1"> <input type="submit" value="Children">
</form>

<h2>Stored instances</h2>
<form method="get"><input type="hidden" name="action" value="instances">
	Form name <input name="formdefname"> Begin <input name="begin" value="0"> Length <input name="length" value="10">
	<input type="submit" value="List">
</form>

<h2>Create</h2>
<form method="post"><input type="hidden" name="action" value="create">
	<select name="type"><option value="namespaceid">new form in pack ID</option><option value="formdefname">next version of form name</option></select>
	<input name="queryID"> Name <input name="formdefname"> Display name <input name="formchname"><br>
	Description <input name="description" size="40"> Version description <input name="versiondesc" size="40">
	<input type="submit" value="Create">
</form>

<h2>Show</h2>
<form method="get"><input type="hidden" name="action" value="show">
	Form ID <input name="formdefid"> <input type="submit" value="Show">
</form>

<h2>Check a name</h2>
<form method="get"><input type="hidden" name="action" value="check">
	<select name="column"><option>formdefname</option><option>formchname</option></select> <input name="value">
	<input type="submit" value="Check">
</form>

<h2>Publish, unpublish, delete</h2>
<% String[][] steps = { { "publish", "Publish" }, { "unpublish", "Unpublish" }, { "deleteCheck", "Delete check" },
		{ "delete", "Delete" } };
	for (int i = 0; i < steps.length; i++) { %>
<form method="post"><input type="hidden" name="action" value="<%= steps[i][0] %>">
	Form ID <input name="formdefid"> <input type="submit" value="<%= steps[i][1] %>">
</form>
<% } %>
</body>
</html>
