<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.util.HashMap,java.util.Map,com.peldelia.fc.bfms.DataOperation.DAOFactory,com.peldelia.fc.bfms.DataOperation.IDataOperation" %>
<%@ include file="/WEB-INF/jspf/console.jspf" %>
<%
	// Data functions: named SQL or URL sources behind combo boxes (flag 0 = calculation, 1 = cascade).
	request.setCharacterEncoding("UTF-8");
	String action = param(request, "action", "");
	IDataOperation facade = DAOFactory.getInstance().getDataOperation();
	String answer = "";
	try {
		if ("list".equals(action)) {
			String datafunname = param(request, "datafunname", "");
			String flag = param(request, "flag", "0");
			String datafunurl = param(request, "datafunurl", "");
			int begin = Integer.parseInt(param(request, "begin", "0"));
			int length = Integer.parseInt(param(request, "length", "10"));
			answer = show(facade.getDataListWithPage(datafunname, flag, datafunurl, String.valueOf(begin), String.valueOf(length)))
					+ pager(query("action", "list", "datafunname", datafunname, "flag", flag, "datafunurl", datafunurl), begin, length,
							facade.getDataListCount(datafunname, flag, datafunurl));
		} else if ("create".equals(action)) {
			String datafunname = param(request, "datafunname", "");
			if (facade.checkForUniqueness("datafunname", datafunname, "insert", "") == 2) {
				answer = code(2, "2=duplicate name");
			} else {
				Map data = new HashMap();
				String[] fields = { "datafunname", "datafunurl", "params", "datafundesc", "flag" };
				for (int i = 0; i < fields.length; i++) {
					data.put(fields[i], param(request, fields[i], ""));
				}
				answer = code(facade.InsertData(data), "1=created;0=failed");
			}
		} else if ("show".equals(action)) {
			answer = show(facade.getDataPreUpdate(param(request, "datafunid", "")));
		} else if ("edit".equals(action)) {
			Map data = new HashMap();
			String[] fields = { "datafunid", "datafunurl", "params", "datafundesc" };
			for (int i = 0; i < fields.length; i++) {
				data.put(fields[i], param(request, fields[i], ""));
			}
			answer = code(facade.UpdateDataByID(data), "1=updated;0=not updated");
		} else if ("check".equals(action)) {
			answer = code(facade.checkForUniqueness(param(request, "column", "datafunname"), param(request, "value", ""),
					param(request, "actionType", "insert"), param(request, "datafunid", "")),
					"0=name is free;1=URL is free;2=duplicate name;3=duplicate URL");
		} else if ("delete".equals(action)) {
			answer = code(facade.deleteDataByID(param(request, "datafunid", "")), "1=deleted;0=nothing deleted");
		}
	} catch (Exception e) {
		answer = error(e);
	}
%>
<html>
<head><title>Data functions</title></head>
<body>
<p><a href="<%= request.getContextPath() %>/fc_bfms_mainFrame/main/index.jsp">Console</a></p>
<h1>Data functions</h1>
<div id="answer"><%= answer %></div>

<h2>List</h2>
<form method="get"><input type="hidden" name="action" value="list">
	Name contains <input name="datafunname"> Flag <select name="flag"><option value="0">0 calculation</option><option value="1">1 cascade</option></select>
	URL contains <input name="datafunurl"> Begin <input name="begin" value="0"> Length <input name="length" value="10">
	<input type="submit" value="List">
</form>

<h2>Create</h2>
<form method="post"><input type="hidden" name="action" value="create">
	Name <input name="datafunname"> SQL or URL <input name="datafunurl" size="60">
	Flag <select name="flag"><option value="0">0 calculation</option><option value="1">1 cascade</option></select><br>
	Parameters <input name="params" size="50"> Description <input name="datafundesc" size="50"> <input type="submit" value="Create">
</form>

<h2>Show</h2>
<form method="get"><input type="hidden" name="action" value="show">
	Data function ID <input name="datafunid"> <input type="submit" value="Show">
</form>

<h2>Edit</h2>
<form method="post"><input type="hidden" name="action" value="edit">
	Data function ID <input name="datafunid"> SQL or URL <input name="datafunurl" size="60"><br>
	Parameters <input name="params" size="50"> Description <input name="datafundesc" size="50"> <input type="submit" value="Save">
</form>

<h2>Check a name or URL</h2>
<form method="get"><input type="hidden" name="action" value="check">
	<select name="column"><option>datafunname</option><option>datafunurl</option></select> <input name="value">
	<select name="actionType"><option>insert</option><option>update</option></select>
	Data function ID (update) <input name="datafunid"> <input type="submit" value="Check">
</form>

<h2>Delete</h2>
<form method="post"><input type="hidden" name="action" value="delete">
	Data function ID <input name="datafunid"> <input type="submit" value="Delete">
</form>
</body>
</html>
