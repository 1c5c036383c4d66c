<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.util.HashMap,java.util.Map,com.peldelia.fc.bfms.DataOperation.DAOFactory,com.peldelia.fc.bfms.DataOperation.IBusiPackInstOperation,com.peldelia.fc.bfms.interfaceClass.console.DomainService,com.peldelia.fc.bfms.interfaceClass.console.SpaceService" %>
<%@ include file="/WEB-INF/jspf/console.jspf" %>
<%
	// Business packs inside namespaces: trees, list with paging, create, edit, delete (with its forms and BOs).
	request.setCharacterEncoding("UTF-8");
	String action = param(request, "action", "");
	String resultString = DomainService.getDomainInfo(request, session);
	String userId = String.valueOf(session.getAttribute("userId"));
	IBusiPackInstOperation facade = DAOFactory.getInstance().getBusiPackInstOperation();
	String answer = "";
	try {
		if ("tree".equals(action)) {
			answer = show(facade.getNameSpaceTreeList(param(request, "parentID", ""), userId, resultString,
					SpaceService.getSpaceQuerySQL(request, session)));
		} else if ("packTree".equals(action)) {
			answer = show(facade.getPacksTreeList(param(request, "parentID", ""), userId, resultString,
					SpaceService.getSpaceQuerySQL(request, session)));
		} else if ("list".equals(action)) {
			String namespaceid = param(request, "namespaceid", "");
			int begin = Integer.parseInt(param(request, "begin", "0"));
			int length = Integer.parseInt(param(request, "length", "10"));
			answer = show(facade.getPackListWithPage(namespaceid, String.valueOf(begin), String.valueOf(length), resultString))
					+ pager(query("action", "list", "namespaceid", namespaceid), begin, length,
							facade.getPackListCount(namespaceid, resultString));
		} else if ("all".equals(action)) {
			answer = show(facade.getBusiPackList());
		} else if ("ofNamespace".equals(action)) {
			answer = show(facade.queryPackList(param(request, "namespaceid", "")));
		} else if ("create".equals(action)) {
			Map pack = new HashMap();
			pack.put("packchname", param(request, "packchname", ""));
			pack.put("description", param(request, "description", ""));
			pack.put("namespaceid", param(request, "namespaceid", ""));
			answer = code(facade.insertPack(pack, resultString), "1=created;2=duplicate name;0=failed");
		} else if ("show".equals(action)) {
			answer = show(facade.getPackInfoByID(param(request, "packid", ""), resultString));
		} else if ("edit".equals(action)) {
			String packid = param(request, "packid", "");
			String packchname = param(request, "packchname", "");
			if (facade.getUpdateCheck(packid, packchname) == 2) {
				answer = code(2, "2=duplicate name");
			} else {
				answer = code(facade.updatePackByID(packid, packchname, param(request, "description", "")),
						"1=updated;0=not updated");
			}
		} else if ("check".equals(action)) {
			answer = code(facade.checkForUniqueness("PACKCHNAME", param(request, "packchname", ""),
					param(request, "actionType", "insert"), param(request, "packid", "")), "0=name is free;2=duplicate name");
		} else if ("delete".equals(action)) {
			answer = code(facade.deletePackByID(param(request, "packid", "")),
					"1=deleted with its forms and business objects;0=failed");
		}
	} catch (Exception e) {
		answer = error(e);
	}
%>
<html>
<head><title>Business packs</title></head>
<body>
<p><a href="<%= request.getContextPath() %>/fc_bfms_mainFrame/main/index.jsp">Console</a></p>
<h1>Business packs</h1>
<div id="answer"><%= answer %></div>

<h2>Trees</h2>
<form method="get"><input type="hidden" name="action" value="tree">
	Namespaces under parent ID <input name="parentID" value="-999"> <input type="submit" value="Namespaces">
</form>
<form method="get"><input type="hidden" name="action" value="packTree">
	Namespaces and packs under namespace ID <input name="parentID" value="1"> <input type="submit" value="Namespaces and packs">
</form>

<h2>List</h2>
<form method="get"><input type="hidden" name="action" value="list">
	Namespace ID <input name="namespaceid" value="1"> Begin <input name="begin" value="0"> Length <input name="length" value="10">
	<input type="submit" value="List">
</form>
<form method="get"><input type="hidden" name="action" value="ofNamespace">
	Namespace ID <input name="namespaceid" value="1"> <input type="submit" value="All packs of the namespace">
</form>
<form method="get"><input type="hidden" name="action" value="all"><input type="submit" value="All packs"></form>

<h2>Create</h2>
<form method="post"><input type="hidden" name="action" value="create">
	Name <input name="packchname"> Description <input name="description"> Namespace ID <input name="namespaceid" value="1">
	<input type="submit" value="Create">
</form>

<h2>Show</h2>
<form method="get"><input type="hidden" name="action" value="show">
	Pack ID <input name="packid"> <input type="submit" value="Show">
</form>

<h2>Edit</h2>
<form method="post"><input type="hidden" name="action" value="edit">
	Pack ID <input name="packid"> Name <input name="packchname"> Description <input name="description">
	<input type="submit" value="Save">
</form>

<h2>Check a name</h2>
<form method="get"><input type="hidden" name="action" value="check">
	Name <input name="packchname">
	<select name="actionType"><option>insert</option><option>update</option></select>
	Pack ID (update) <input name="packid"> <input type="submit" value="Check">
</form>

<h2>Delete (with its forms and business objects)</h2>
<form method="post"><input type="hidden" name="action" value="delete">
	Pack ID <input name="packid"> <input type="submit" value="Delete">
</form>
</body>
</html>
