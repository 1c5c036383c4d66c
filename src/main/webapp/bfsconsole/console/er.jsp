<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.text.SimpleDateFormat,java.util.Date,java.util.HashMap,java.util.Map,com.peldelia.fc.bfms.DataOperation.DAOFactory,com.peldelia.fc.bfms.DataOperation.IERInstOperation,com.peldelia.fc.bfms.interfaceClass.console.DomainService,com.peldelia.fc.bfms.interfaceClass.console.SpaceService" %>
<%@ include file="/WEB-INF/jspf/console.jspf" %>
<%
	// ER models of a namespace, their data source and the BOs built on them.
	request.setCharacterEncoding("UTF-8");
	String action = param(request, "action", "");
	String resultString = DomainService.getDomainInfo(request, session);
	String userId = String.valueOf(session.getAttribute("userId"));
	IERInstOperation facade = DAOFactory.getInstance().getERInstOperation();
	String answer = "";
	try {
		int begin = Integer.parseInt(param(request, "begin", "0"));
		int length = Integer.parseInt(param(request, "length", "10"));
		if ("tree".equals(action)) {
			answer = show(facade.getERTreeList(param(request, "parentId", ""), userId, resultString,
					SpaceService.getSpaceQuerySQL(request, session)));
		} else if ("list".equals(action)) {
			String namespaceid = param(request, "namespaceid", "");
			answer = show(facade.getERListWithPage(namespaceid, String.valueOf(begin), String.valueOf(length), resultString))
					+ pager(query("action", "list", "namespaceid", namespaceid), begin, length,
							facade.getERListCount(namespaceid, resultString));
		} else if ("bos".equals(action)) {
			String erdefid = param(request, "erdefid", "");
			answer = show(facade.getRefFormListWithPage(erdefid, String.valueOf(begin), String.valueOf(length), resultString))
					+ pager(query("action", "bos", "erdefid", erdefid), begin, length, facade.getRefBOCount(erdefid, resultString));
		} else if ("create".equals(action)) {
			Map er = new HashMap();
			er.put("erdefname", param(request, "erdefname", ""));
			er.put("description", param(request, "description", ""));
			er.put("namespaceid", param(request, "namespaceid", ""));
			er.put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			if (param(request, "dataSourceName", "").length() > 0) {
				er.put("dataSourceName", param(request, "dataSourceName", ""));
			}
			answer = code(facade.insertER(er, resultString), "1=created;2=duplicate name;0=failed");
		} else if ("show".equals(action)) {
			answer = show(facade.getERInfoByID(param(request, "erdefid", ""), resultString));
		} else if ("edit".equals(action)) {
			// the stored model (its name among others) with the typed description and data source
			Map er = facade.getERInfoByID(param(request, "erdefid", ""), resultString);
			er.put("description", param(request, "description", ""));
			er.put("dataSourceName", param(request, "dataSourceName", ""));
			answer = code(facade.updateERByID(er), "1=updated;0=not updated");
		} else if ("check".equals(action)) {
			answer = code(facade.checkForUniqueness("ERDEFNAME", param(request, "erdefname", ""),
					param(request, "actionType", "insert"), param(request, "namespaceid", "")), "0=name is free;2=duplicate name");
		} else if ("delete".equals(action)) {
			answer = code(facade.deleteERByID(param(request, "erdefid", "")), "1=deleted;-1=BOs use it;0=failed");
		}
	} catch (Exception e) {
		answer = error(e);
	}
%>
<html>
<head><title>ER models</title></head>
<body>
<p><a href="<%= request.getContextPath() %>/fc_bfms_mainFrame/main/index.jsp">Console</a></p>
<h1>ER models</h1>
<div id="answer"><%= answer %></div>

<h2>Tree and list</h2>
<form method="get"><input type="hidden" name="action" value="tree">
	Namespace ID <input name="parentId" value="1"> <input type="submit" value="Sub-namespaces and ER models">
</form>
<form method="get"><input type="hidden" name="action" value="list">
	Namespace ID <input name="namespaceid" value="1"> Begin <input name="begin" value="0"> Length <input name="length" value="10">
	<input type="submit" value="List">
</form>
<form method="get"><input type="hidden" name="action" value="bos">
	ER ID <input name="erdefid"> Begin <input name="begin" value="0"> Length <input name="length" value="10">
	<input type="submit" value="BOs using it">
</form>

<h2>Create</h2>
<form method="post"><input type="hidden" name="action" value="create">
	Namespace ID <input name="namespaceid" value="1"> Name <input name="erdefname"> Description <input name="description" size="40">
	Data source <input name="dataSourceName" value="default"> <input type="submit" value="Create">
</form>

<h2>Show</h2>
<form method="get"><input type="hidden" name="action" value="show">
	ER ID <input name="erdefid"> <input type="submit" value="Show">
</form>

<h2>Edit</h2>
<form method="post"><input type="hidden" name="action" value="edit">
	ER ID <input name="erdefid"> Description <input name="description" size="40"> Data source <input name="dataSourceName" value="default">
	<input type="submit" value="Save">
</form>

<h2>Check a name</h2>
<form method="get"><input type="hidden" name="action" value="check">
	Name <input name="erdefname"> <select name="actionType"><option>insert</option><option>update</option></select>
	Namespace ID (update) <input name="namespaceid"> <input type="submit" value="Check">
</form>

<h2>Delete</h2>
<form method="post"><input type="hidden" name="action" value="delete">
	ER ID <input name="erdefid"> <input type="submit" value="Delete">
</form>
</body>
</html>
