<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.sql.Timestamp,com.peldelia.fc.bfms.bean.ERFieldInfo,com.peldelia.fc.bfms.bean.ERInfo,com.peldelia.fc.bfms.interfaceClass.console.DomainService,com.peldelia.fc.bfms.server.api.impl.ERProvider" %>
<%@ include file="/WEB-INF/jspf/console.jspf" %>
<%!
	/** A field from a line "name,label,type,key,nullable,maxLength", e.g. "ID,Id,2,true,false,10". */
	static ERFieldInfo field(String line) {
		String[] part = line.trim().split(",");
		return new ERFieldInfo(part[0].trim(), part[1].trim(), Integer.parseInt(part[2].trim()),
				Boolean.valueOf(part[3].trim()).booleanValue(), Boolean.valueOf(part[4].trim()).booleanValue(),
				Integer.parseInt(part[5].trim()));
	}
%>
<%
	// The ER provider: create an ER with its fields, create its table on its data source, read,
	// modify, change one field, delete.
	request.setCharacterEncoding("UTF-8");
	String action = param(request, "action", "");
	String erName = param(request, "erName", "");
	ERProvider provider = new ERProvider();
	String answer = "";
	try {
		if ("create".equals(action) || "modify".equals(action)) {
			ERInfo info = new ERInfo();
			info.setErName(erName);
			info.setErDispName(param(request, "erDispName", ""));
			info.setTableName(param(request, "tableName", ""));
			info.setDataSourceName(param(request, "dataSourceName", ""));
			info.setDescription(param(request, "description", ""));
			info.setNameSpaceId(param(request, "nameSpaceID", ""));
			info.setCreator(DomainService.getDomainInfo(request, session).split(",")[0]);
			info.setCreateTime(new Timestamp(System.currentTimeMillis()));
			String[] lines = param(request, "fields", "").split("\n");
			for (int i = 0; i < lines.length; i++) {
				if (lines[i].trim().length() > 0) {
					info.getFieldInfos().add(field(lines[i]));
				}
			}
			boolean done = "create".equals(action) ? provider.createER(info.getNameSpaceId(), info) : provider.modifyER(erName, info);
			answer = show(Boolean.valueOf(done));
		} else if ("createTable".equals(action)) {
			answer = show(Boolean.valueOf(provider.createTableByERName(erName)));
		} else if ("show".equals(action)) {
			ERInfo info = provider.getERInfo(erName);
			answer = info == null ? show(null) : show(info.getErDispName() + " on " + info.getDataSourceName() + "\n" + info.toDBBOXML());
		} else if ("modifyField".equals(action)) {
			answer = show(Boolean.valueOf(provider.modifyFieldInfo(erName, field(param(request, "field", "")))));
		} else if ("delete".equals(action)) {
			answer = show(Boolean.valueOf(provider.deleteERByName(erName)));
		}
	} catch (Exception e) {
		answer = error(e);
	}
%>
<html>
<head><title>ER provider</title></head>
<body>
<p><a href="<%= request.getContextPath() %>/fc_bfms_mainFrame/main/index.jsp">Console</a></p>
<h1>ER provider</h1>
<div id="answer"><%= answer %></div>

<h2>Create or modify an ER</h2>
<form method="post">
	<select name="action"><option value="create">create</option><option value="modify">modify</option></select>
	Name <input name="erName"> Label <input name="erDispName"> Table <input name="tableName">
	Data source <input name="dataSourceName" value="default"> Namespace ID <input name="nameSpaceID" value="1"><br>
	Description <input name="description"><br>
	Fields, one a line: name,label,type,key,nullable,maxLength (e.g. ID,Id,2,true,false,10)<br>
	<textarea name="fields" rows="4" cols="60"></textarea><br>
	<input type="submit" value="Save">
</form>

<h2>Create its table, show, delete</h2>
<form method="post">
	Name <input name="erName">
	<select name="action"><option value="createTable">create table</option><option value="show">show</option>
	<option value="delete">delete</option></select>
	<input type="submit" value="Go">
</form>

<h2>Change one field</h2>
<form method="post"><input type="hidden" name="action" value="modifyField">
	Name <input name="erName"> Field <input name="field" size="40" value="NOTE,Note,0,false,true,80">
	<input type="submit" value="Change">
</form>
</body>
</html>
