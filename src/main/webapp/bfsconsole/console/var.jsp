<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.util.HashMap,java.util.Map,com.peldelia.fc.bfms.DataOperation.DAOFactory,com.peldelia.fc.bfms.DataOperation.IVarOperation" %>
<%@ include file="/WEB-INF/jspf/console.jspf" %>
<%
	// Form variables: global (type 0) and local to a namespace (type 1).
	request.setCharacterEncoding("UTF-8");
	String action = param(request, "action", "");
	IVarOperation facade = DAOFactory.getInstance().getVarOperation();
	String answer = "";
	try {
		if ("list".equals(action)) {
			String namespaceid = param(request, "namespaceid", "");
			String vartype = param(request, "vartype", "0");
			int begin = Integer.parseInt(param(request, "begin", "0"));
			int length = Integer.parseInt(param(request, "length", "10"));
			answer = show(facade.getVarListWithPage(namespaceid, String.valueOf(begin), String.valueOf(length), vartype))
					+ pager(query("action", "list", "namespaceid", namespaceid, "vartype", vartype), begin, length,
							facade.getVarListCount(namespaceid, vartype));
		} else if ("create".equals(action)) {
			Map var = new HashMap();
			String[] fields = { "varname", "varchname", "vartype", "reflector", "namespaceid", "params" };
			for (int i = 0; i < fields.length; i++) {
				var.put(fields[i], param(request, fields[i], ""));
			}
			answer = code(facade.InsertVar(var), "1=created;2=duplicate name;0=failed");
		} else if ("show".equals(action)) {
			answer = show(facade.getVarPreUpdate(param(request, "varid", "")));
		} else if ("edit".equals(action)) {
			answer = code(facade.UpdateVarByID(param(request, "varid", ""), param(request, "reflector", ""),
					param(request, "params", "")), "1=updated;0=not updated");
		} else if ("check".equals(action)) {
			String column = param(request, "column", "varname");
			answer = code(facade.checkForUniqueness(column, param(request, "value", ""), param(request, "actionType", "insert"),
					param(request, "varid", "")), "0=name is free;1=display name is free;2=duplicate name;3=duplicate display name");
		} else if ("deleteCheck".equals(action)) {
			// takes the console tree id (the id plus 2000000) and looks for published forms and form instances with that id
			answer = code(facade.getDeleteCheck(String.valueOf(Integer.parseInt(param(request, "varid", "")) + 2000000)),
					"1=nothing refers to it;2=a published form has this id;3=a form instance has this id");
		} else if ("delete".equals(action)) {
			answer = code(facade.deleteVarByID(param(request, "varid", "")), "1=deleted;0=failed");
		}
	} catch (Exception e) {
		answer = error(e);
	}
%>
<html>
<head><title>Variables</title></head>
<body>
<p><a href="<%= request.getContextPath() %>/fc_bfms_mainFrame/main/index.jsp">Console</a></p>
<h1>Variables</h1>
<div id="answer"><%= answer %></div>

<h2>List</h2>
<form method="get"><input type="hidden" name="action" value="list">
	Type <select name="vartype"><option value="0">0 global</option><option value="1">1 local</option></select>
	Namespace ID (local) <input name="namespaceid" value="1">
	Begin <input name="begin" value="0"> Length <input name="length" value="10"> <input type="submit" value="List">
</form>

<h2>Create</h2>
<form method="post"><input type="hidden" name="action" value="create">
	Name <input name="varname"> Display name <input name="varchname">
	Type <select name="vartype"><option value="0">0 global</option><option value="1">1 local</option></select>
	Namespace ID (local) <input name="namespaceid" value="1"><br>
	Class (IVar) <input name="reflector" size="50"> Parameters <input name="params"> <input type="submit" value="Create">
</form>

<h2>Show</h2>
<form method="get"><input type="hidden" name="action" value="show">
	Variable ID <input name="varid"> <input type="submit" value="Show">
</form>

<h2>Edit</h2>
<form method="post"><input type="hidden" name="action" value="edit">
	Variable ID <input name="varid"> Class (IVar) <input name="reflector" size="50"> Parameters <input name="params">
	<input type="submit" value="Save">
</form>

<h2>Check a name</h2>
<form method="get"><input type="hidden" name="action" value="check">
	<select name="column"><option>varname</option><option>varchname</option></select> <input name="value">
	<select name="actionType"><option>insert</option><option>update</option></select>
	Variable ID (update) <input name="varid"> <input type="submit" value="Check">
</form>

<h2>Delete</h2>
<form method="get"><input type="hidden" name="action" value="deleteCheck">
	Variable ID <input name="varid"> <input type="submit" value="Delete check">
</form>
<form method="post"><input type="hidden" name="action" value="delete">
	Variable ID <input name="varid"> <input type="submit" value="Delete">
</form>
</body>
</html>
