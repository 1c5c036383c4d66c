<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="com.peldelia.fc.bfms.server.api.impl.NamespaceOperation,com.peldelia.fc.bfms.interfaceClass.console.DomainService,com.peldelia.fc.bfms.interfaceClass.console.SpaceService" %>
<%@ include file="/WEB-INF/jspf/console.jspf" %>
<%
	// Namespaces (business catalogue): tree, list with paging, create, edit, delete, uniqueness.
	request.setCharacterEncoding("UTF-8");
	String action = param(request, "action", "");
	String resultString = DomainService.getDomainInfo(request, session);
	String userId = String.valueOf(session.getAttribute("userId"));
	NamespaceOperation facade = new NamespaceOperation();
	String answer = "";
	try {
		if ("tree".equals(action)) {
			answer = show(facade.getNameSpaceTreeList(param(request, "parentID", ""), userId,
					SpaceService.getSpaceQuerySQL(request, session)));
		} else if ("list".equals(action)) {
			String parentID = param(request, "parentID", "");
			int begin = Integer.parseInt(param(request, "begin", "0"));
			int length = Integer.parseInt(param(request, "length", "10"));
			answer = show(facade.getNameSpaceListWithPage(parentID, String.valueOf(begin), String.valueOf(length), resultString))
					+ pager(query("action", "list", "parentID", parentID), begin, length,
							facade.getNameSpaceListCount(parentID, resultString));
		} else if ("listAll".equals(action)) {
			int begin = Integer.parseInt(param(request, "begin", "0"));
			int length = Integer.parseInt(param(request, "length", "10"));
			answer = show(facade.getNameSpaceListWithPageForCommonNameSpaceOperation(String.valueOf(begin),
					String.valueOf(length), resultString))
					+ pager(query("action", "listAll"), begin, length,
							facade.getNameSpaceListCountForCommonNameSpaceOperation(resultString));
		} else if ("create".equals(action)) {
			answer = code(facade.InsertNamespace(param(request, "spaceName", ""), param(request, "displayOrder", ""),
					param(request, "parentID", ""), resultString), "1=created;2=duplicate name;0=failed");
		} else if ("show".equals(action)) {
			String id = param(request, "namespaceID", "");
			answer = show(facade.getNameSpaceByID(id, resultString)) + "<p>Parent: " + esc(facade.getParentId(id)) + "</p>";
		} else if ("edit".equals(action)) {
			String id = param(request, "namespaceID", "");
			String spaceName = param(request, "spaceName", "");
			if (facade.checkForUniqueness("SPACENAME", spaceName, "update", id) == 2) {
				answer = code(2, "2=duplicate name");
			} else {
				answer = code(facade.UpdateNamespaceByID(id, spaceName, param(request, "displayOrder", "")),
						"1=updated;0=not updated");
			}
		} else if ("check".equals(action)) {
			answer = code(facade.checkForUniqueness("SPACENAME", param(request, "spaceName", ""),
					param(request, "actionType", "insert"), param(request, "namespaceID", "")),
					"0=name is free;2=duplicate name");
		} else if ("delete".equals(action)) {
			answer = code(facade.deleteNamespaceByID(param(request, "namespaceID", ""), resultString),
					"1=deleted;0=nothing deleted;-1=holds ER models;-2=holds business packs;-3=has child namespaces");
		}
	} catch (Exception e) {
		answer = error(e);
	}
%>
<html>
<head><title>Namespaces</title></head>
<body>
<p><a href="<%= request.getContextPath() %>/fc_bfms_mainFrame/main/index.jsp">Console</a></p>
<h1>Namespaces</h1>
<div id="answer"><%= answer %></div>

<h2>Tree</h2>
<form method="get"><input type="hidden" name="action" value="tree">
	Parent ID <input name="parentID" value="-999"> <input type="submit" value="Children">
</form>

<h2>List</h2>
<form method="get"><input type="hidden" name="action" value="list">
	Parent ID <input name="parentID" value="1"> Begin <input name="begin" value="0"> Length <input name="length" value="10">
	<input type="submit" value="List">
</form>
<form method="get"><input type="hidden" name="action" value="listAll">
	Begin <input name="begin" value="0"> Length <input name="length" value="10"> <input type="submit" value="List all">
</form>

<h2>Create</h2>
<form method="post"><input type="hidden" name="action" value="create">
	Name <input name="spaceName"> Display order <input name="displayOrder" value="1"> Parent ID <input name="parentID" value="1">
	<input type="submit" value="Create">
</form>

<h2>Show</h2>
<form method="get"><input type="hidden" name="action" value="show">
	Namespace ID <input name="namespaceID"> <input type="submit" value="Show">
</form>

<h2>Edit</h2>
<form method="post"><input type="hidden" name="action" value="edit">
	Namespace ID <input name="namespaceID"> Name <input name="spaceName"> Display order <input name="displayOrder" value="1">
	<input type="submit" value="Save">
</form>

<h2>Check a name</h2>
<form method="get"><input type="hidden" name="action" value="check">
	Name <input name="spaceName">
	<select name="actionType"><option>insert</option><option>update</option></select>
	Namespace ID (update) <input name="namespaceID"> <input type="submit" value="Check">
</form>

<h2>Delete</h2>
<form method="post"><input type="hidden" name="action" value="delete">
	Namespace ID <input name="namespaceID"> <input type="submit" value="Delete">
</form>
</body>
</html>
