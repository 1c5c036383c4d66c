<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.util.HashMap,java.util.Map,com.peldelia.fc.bfms.server.api.impl.FunsOperation" %>
<%@ include file="/WEB-INF/jspf/console.jspf" %>
<%
	// Functions (Java or JavaScript) the form rules can call.
	request.setCharacterEncoding("UTF-8");
	String action = param(request, "action", "");
	FunsOperation facade = new FunsOperation();
	String answer = "";
	try {
		if ("list".equals(action)) {
			String funchname = param(request, "funchname", "");
			String javaorjs = param(request, "javaorjs", "");
			String funtype = param(request, "funtype", "");
			String sysfun = param(request, "sysfun", "");
			int begin = Integer.parseInt(param(request, "begin", "0"));
			int length = Integer.parseInt(param(request, "length", "10"));
			answer = show(facade.getFunsListWithPage(funchname, javaorjs, funtype, sysfun, String.valueOf(begin), String.valueOf(length)))
					+ pager(query("action", "list", "funchname", funchname, "javaorjs", javaorjs, "funtype", funtype, "sysfun", sysfun),
							begin, length, facade.getFunsListCount(funchname, javaorjs, funtype, sysfun));
		} else if ("create".equals(action)) {
			Map funs = new HashMap();
			String[] fields = { "funname", "funchname", "javaorjs", "funtype", "fundesc", "params", "sysfun" };
			for (int i = 0; i < fields.length; i++) {
				funs.put(fields[i], param(request, fields[i], ""));
			}
			answer = code(facade.InsertFuns(funs), "1=created;2=duplicate name;0=failed");
		} else if ("show".equals(action)) {
			answer = show(facade.getFunsPreUpdate(param(request, "funid", "")));
		} else if ("edit".equals(action)) {
			Map funs = new HashMap();
			String[] fields = { "funid", "funname", "funtype", "fundesc", "params" };
			for (int i = 0; i < fields.length; i++) {
				funs.put(fields[i], param(request, fields[i], ""));
			}
			answer = code(facade.UpdateFunsByID(funs), "1=updated;0=not updated");
		} else if ("check".equals(action)) {
			answer = code(facade.checkForUniqueness(param(request, "column", "funname"), param(request, "value", ""),
					param(request, "actionType", "insert"), param(request, "funid", "")),
					"0=name is free;1=display name is free;2=duplicate name;3=duplicate display name");
		} else if ("delete".equals(action)) {
			answer = code(facade.deleteFunsByID(param(request, "funid", "")), "1=deleted;0=nothing deleted");
		}
	} catch (Exception e) {
		answer = error(e);
	}
%>
<html>
<head><title>Functions</title></head>
<body>
<p><a href="<%= request.getContextPath() %>/fc_bfms_mainFrame/main/index.jsp">Console</a></p>
<h1>Functions</h1>
<div id="answer"><%= answer %></div>

<h2>List</h2>
<form method="get"><input type="hidden" name="action" value="list">
	Display name contains <input name="funchname"> Language <input name="javaorjs"> Type <input name="funtype">
	System <input name="sysfun"> Begin <input name="begin" value="0"> Length <input name="length" value="10">
	<input type="submit" value="List">
</form>

<h2>Create</h2>
<form method="post"><input type="hidden" name="action" value="create">
	Name <input name="funname"> Display name <input name="funchname">
	Language <select name="javaorjs"><option>java</option><option>js</option></select>
	Type <input name="funtype"> System <input name="sysfun" value="0"><br>
	Description <input name="fundesc" size="50"> Parameters <input name="params" size="50"> <input type="submit" value="Create">
</form>

<h2>Show</h2>
<form method="get"><input type="hidden" name="action" value="show">
	Function ID <input name="funid"> <input type="submit" value="Show">
</form>

<h2>Edit</h2>
<form method="post"><input type="hidden" name="action" value="edit">
	Function ID <input name="funid"> Name <input name="funname"> Type <input name="funtype"><br>
	Description <input name="fundesc" size="50"> Parameters <input name="params" size="50"> <input type="submit" value="Save">
</form>

<h2>Check a name</h2>
<form method="get"><input type="hidden" name="action" value="check">
	<select name="column"><option>funname</option><option>funchname</option></select> <input name="value">
	<select name="actionType"><option>insert</option><option>update</option></select>
	Function ID (update) <input name="funid"> <input type="submit" value="Check">
</form>

<h2>Delete</h2>
<form method="post"><input type="hidden" name="action" value="delete">
	Function ID <input name="funid"> <input type="submit" value="Delete">
</form>
</body>
</html>
