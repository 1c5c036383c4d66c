<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.util.HashMap,java.util.Map,com.peldelia.fc.bfms.DataOperation.DAOFactory,com.peldelia.fc.bfms.DataOperation.IWindowOperation" %>
<%@ include file="/WEB-INF/jspf/console.jspf" %>
<%
	// Pop-up windows (dialogs) the forms open, with their parameters.
	request.setCharacterEncoding("UTF-8");
	String action = param(request, "action", "");
	IWindowOperation facade = DAOFactory.getInstance().getWindowOperation();
	String answer = "";
	try {
		if ("list".equals(action)) {
			String windowname = param(request, "windowname", "");
			String windowurl = param(request, "windowurl", "");
			int begin = Integer.parseInt(param(request, "begin", "0"));
			int length = Integer.parseInt(param(request, "length", "10"));
			answer = show(facade.getWinListWithPage(windowname, windowurl, String.valueOf(begin), String.valueOf(length)))
					+ pager(query("action", "list", "windowname", windowname, "windowurl", windowurl), begin, length,
							facade.getWinListCount(windowname, windowurl));
		} else if ("create".equals(action)) {
			Map window = new HashMap();
			String[] fields = { "windowname", "windowchname", "windowurl", "params" };
			for (int i = 0; i < fields.length; i++) {
				window.put(fields[i], param(request, fields[i], ""));
			}
			answer = code(facade.InsertWin(window), "1=created;2=duplicate name;0=failed");
		} else if ("show".equals(action)) {
			answer = show(facade.getWinPreUpdate(param(request, "windowid", "")));
		} else if ("edit".equals(action)) {
			Map window = new HashMap();
			String[] fields = { "windowid", "windowchname", "windowurl", "params" };
			for (int i = 0; i < fields.length; i++) {
				window.put(fields[i], param(request, fields[i], ""));
			}
			answer = code(facade.UpdateWinByID(window), "1=updated;0=not updated");
		} else if ("check".equals(action)) {
			answer = code(facade.checkForUniqueness(param(request, "column", "windowname"), param(request, "value", ""),
					param(request, "actionType", "insert"), param(request, "windowid", "")),
					"0=name is free;1=display name is free;2=duplicate name;3=duplicate display name");
		} else if ("delete".equals(action)) {
			answer = code(facade.deleteWinByID(param(request, "windowid", "")), "1=deleted;0=nothing deleted");
		}
	} catch (Exception e) {
		answer = error(e);
	}
%>
<html>
<head><title>Windows</title></head>
<body>
<p><a href="<%= request.getContextPath() %>/fc_bfms_mainFrame/main/index.jsp">Console</a></p>
<h1>Windows</h1>
<div id="answer"><%= answer %></div>

<h2>List</h2>
<form method="get"><input type="hidden" name="action" value="list">
	Name contains <input name="windowname"> URL contains <input name="windowurl">
	Begin <input name="begin" value="0"> Length <input name="length" value="10"> <input type="submit" value="List">
</form>

<h2>Create</h2>
<form method="post"><input type="hidden" name="action" value="create">
	Name <input name="windowname"> Display name <input name="windowchname"> URL <input name="windowurl" size="50">
	Parameters <input name="params" size="50"> <input type="submit" value="Create">
</form>

<h2>Show</h2>
<form method="get"><input type="hidden" name="action" value="show">
	Window ID <input name="windowid"> <input type="submit" value="Show">
</form>

<h2>Edit</h2>
<form method="post"><input type="hidden" name="action" value="edit">
	Window ID <input name="windowid"> Display name <input name="windowchname"> URL <input name="windowurl" size="50">
	Parameters <input name="params" size="50"> <input type="submit" value="Save">
</form>

<h2>Check a name</h2>
<form method="get"><input type="hidden" name="action" value="check">
	<select name="column"><option>windowname</option><option>windowchname</option></select> <input name="value">
	<select name="actionType"><option>insert</option><option>update</option></select>
	Window ID (update) <input name="windowid"> <input type="submit" value="Check">
</form>

<h2>Delete</h2>
<form method="post"><input type="hidden" name="action" value="delete">
	Window ID <input name="windowid"> <input type="submit" value="Delete">
</form>
</body>
</html>
