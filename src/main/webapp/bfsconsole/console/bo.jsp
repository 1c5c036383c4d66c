<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.text.SimpleDateFormat,java.util.Date,java.util.HashMap,java.util.Map,com.peldelia.fc.bfms.DataOperation.DAOFactory,com.peldelia.fc.bfms.DataOperation.IBOTmpOperation,com.peldelia.fc.bfms.interfaceClass.console.DomainService" %>
<%@ include file="/WEB-INF/jspf/console.jspf" %>
<%
	// Business object (BO) templates of a business pack and the forms that use them.
	request.setCharacterEncoding("UTF-8");
	String action = param(request, "action", "");
	String resultString = DomainService.getDomainInfo(request, session);
	IBOTmpOperation facade = DAOFactory.getInstance().getBOTmpOperation();
	String answer = "";
	try {
		int begin = Integer.parseInt(param(request, "begin", "0"));
		int length = Integer.parseInt(param(request, "length", "10"));
		if ("list".equals(action)) {
			String packid = param(request, "packid", "");
			answer = show(facade.getBOListWithPage(packid, String.valueOf(begin), String.valueOf(length), resultString))
					+ pager(query("action", "list", "packid", packid), begin, length, facade.getBOListCount(packid, resultString));
		} else if ("forms".equals(action)) {
			String bodefid = param(request, "bodefid", "");
			answer = show(facade.getRefFormListWithPage(bodefid, String.valueOf(begin), String.valueOf(length), resultString))
					+ pager(query("action", "forms", "bodefid", bodefid), begin, length,
							facade.getRefTemplateCount(bodefid, resultString));
		} else if ("create".equals(action)) {
			Map bo = new HashMap();
			bo.put("bodefname", param(request, "bodefname", ""));
			bo.put("description", param(request, "description", ""));
			bo.put("namespaceid", param(request, "packid", ""));
			bo.put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			answer = code(facade.insertBO(bo, resultString), "1=created;2=duplicate name;0=failed");
		} else if ("show".equals(action)) {
			answer = show(facade.getBOInfoByID(param(request, "bodefid", ""), resultString));
		} else if ("edit".equals(action)) {
			answer = code(facade.updateBOByID(param(request, "bodefid", ""), param(request, "description", "")),
					"1=updated;0=not updated");
		} else if ("check".equals(action)) {
			answer = code(facade.checkForUniqueness("BODEFNAME", param(request, "bodefname", ""),
					param(request, "actionType", "insert"), param(request, "bodefid", "")), "0=name is free;2=duplicate name");
		} else if ("deleteCheck".equals(action)) {
			answer = code(facade.getDeleteCheck(param(request, "bodefid", "")), "1=no form uses it;2=forms use it");
		} else if ("delete".equals(action)) {
			answer = code(facade.deleteBOByID(param(request, "bodefid", "")), "1=deleted;-1=a form uses it;0=failed");
		} else if ("saveAs".equals(action)) {
			Map bo = new HashMap();
			bo.put("BODEFID", param(request, "bodefid", ""));
			bo.put("BODEFNAME", param(request, "bodefname", ""));
			bo.put("DESCRIPTION", param(request, "description", ""));
			answer = code(facade.saveAs(bo), "1=saved;2=duplicate name;0=failed");
		}
	} catch (Exception e) {
		answer = error(e);
	}
%>
<html>
<head><title>Business objects</title></head>
<body>
<p><a href="<%= request.getContextPath() %>/fc_bfms_mainFrame/main/index.jsp">Console</a></p>
<h1>Business objects</h1>
<div id="answer"><%= answer %></div>

<h2>List</h2>
<form method="get"><input type="hidden" name="action" value="list">
	Pack ID <input name="packid"> Begin <input name="begin" value="0"> Length <input name="length" value="10">
	<input type="submit" value="List">
</form>
<form method="get"><input type="hidden" name="action" value="forms">
	BO ID <input name="bodefid"> Begin <input name="begin" value="0"> Length <input name="length" value="10">
	<input type="submit" value="Forms using it">
</form>

<h2>Create</h2>
<form method="post"><input type="hidden" name="action" value="create">
	Pack ID <input name="packid"> Name <input name="bodefname"> Description <input name="description" size="40">
	<input type="submit" value="Create">
</form>

<h2>Show</h2>
<form method="get"><input type="hidden" name="action" value="show">
	BO ID <input name="bodefid"> <input type="submit" value="Show">
</form>

<h2>Edit</h2>
<form method="post"><input type="hidden" name="action" value="edit">
	BO ID <input name="bodefid"> Description <input name="description" size="40"> <input type="submit" value="Save">
</form>

<h2>Save as</h2>
<form method="post"><input type="hidden" name="action" value="saveAs">
	BO ID <input name="bodefid"> New name <input name="bodefname"> Description <input name="description" size="40">
	<input type="submit" value="Save as">
</form>

<h2>Check a name</h2>
<form method="get"><input type="hidden" name="action" value="check">
	Name <input name="bodefname"> <select name="actionType"><option>insert</option><option>update</option></select>
	BO ID (update) <input name="bodefid"> <input type="submit" value="Check">
</form>

<h2>Delete</h2>
<form method="get"><input type="hidden" name="action" value="deleteCheck">
	BO ID <input name="bodefid"> <input type="submit" value="Delete check">
</form>
<form method="post"><input type="hidden" name="action" value="delete">
	BO ID <input name="bodefid"> <input type="submit" value="Delete">
</form>
</body>
</html>
