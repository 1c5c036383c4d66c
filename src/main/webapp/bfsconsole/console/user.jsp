<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.util.HashMap,java.util.Map,com.peldelia.fc.bfms.DataOperation.DAOFactory,com.peldelia.fc.bfms.DataOperation.IUserOperation" %>
<%@ include file="/WEB-INF/jspf/console.jspf" %>
<%
	// Console users: list with paging, create, show, delete.
	request.setCharacterEncoding("UTF-8");
	String action = param(request, "action", "");
	IUserOperation facade = DAOFactory.getInstance().getUserOperation();
	String answer = "";
	try {
		if ("list".equals(action)) {
			String uName = param(request, "uName", "");
			int begin = Integer.parseInt(param(request, "begin", "0"));
			int length = Integer.parseInt(param(request, "length", "10"));
			answer = show(facade.getUserListWithPage(uName, String.valueOf(begin), String.valueOf(length)))
					+ pager(query("action", "list", "uName", uName), begin, length, facade.getUserListCount(uName));
		} else if ("create".equals(action)) {
			String uName = param(request, "uName", "");
			// checkUserName answers 0 when the name is taken
			if (facade.checkUserName(uName) == 0) {
				answer = code(2, "2=duplicate name");
			} else {
				Map user = new HashMap();
				user.put("uName", uName);
				user.put("chName", param(request, "chName", ""));
				user.put("uPass", param(request, "uPass", ""));
				answer = code(facade.insertUser(user), "1=created;0=failed");
			}
		} else if ("show".equals(action)) {
			answer = show(facade.getUser(param(request, "userId", "")));
		} else if ("delete".equals(action)) {
			answer = code(facade.delUser(param(request, "userId", "")), "1=deleted;0=failed");
		}
	} catch (Exception e) {
		answer = error(e);
	}
%>
<html>
<head><title>Users</title></head>
<body>
<p><a href="<%= request.getContextPath() %>/fc_bfms_mainFrame/main/index.jsp">Console</a></p>
<h1>Users</h1>
<div id="answer"><%= answer %></div>

<h2>List</h2>
<form method="get"><input type="hidden" name="action" value="list">
	Name contains <input name="uName"> Begin <input name="begin" value="0"> Length <input name="length" value="10">
	<input type="submit" value="List">
</form>

<h2>Create</h2>
<form method="post"><input type="hidden" name="action" value="create">
	User name <input name="uName"> Full name <input name="chName"> Password <input type="password" name="uPass">
	<input type="submit" value="Create">
</form>

<h2>Show</h2>
<form method="get"><input type="hidden" name="action" value="show">
	User ID <input name="userId"> <input type="submit" value="Show">
</form>

<h2>Delete</h2>
<form method="post"><input type="hidden" name="action" value="delete">
	User ID <input name="userId"> <input type="submit" value="Delete">
</form>
</body>
</html>
