<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.text.SimpleDateFormat,java.util.Date,java.util.HashMap,java.util.Map,com.peldelia.fc.bfms.server.api.impl.FormTemplateOperation,com.peldelia.fc.bfms.interfaceClass.console.DomainService,com.peldelia.fc.bfms.interfaceClass.console.FormService" %>
<%@ include file="/WEB-INF/jspf/console.jspf" %>
<%!
	/** Copies the typed fields into the map; fields left empty keep what the map already holds. */
	static Map typed(javax.servlet.http.HttpServletRequest request, Map map, String[] names) {
		for (int i = 0; i < names.length; i++) {
			String value = request.getParameter(names[i]);
			if (value != null && value.length() > 0) {
				map.put(names[i], value);
			}
		}
		return map;
	}
%>
<%
	// Form templates in the design library (forms live in business packs): create, edit, list, delete, save-as, test data.
	request.setCharacterEncoding("UTF-8");
	String action = param(request, "action", "");
	String resultString = DomainService.getDomainInfo(request, session);
	FormTemplateOperation facade = new FormTemplateOperation();
	String answer = "";
	try {
		if ("versions".equals(action)) {
			answer = show(facade.getTemplateVersionList(param(request, "packid", ""), param(request, "formchname", ""),
					resultString, FormService.getFormQuerySQL(request, session)));
		} else if ("list".equals(action)) {
			String packid = param(request, "packid", "");
			int begin = Integer.parseInt(param(request, "begin", "0"));
			int length = Integer.parseInt(param(request, "length", "10"));
			answer = show(facade.getTemplateListWithPage(packid, String.valueOf(begin), String.valueOf(length), "", resultString))
					+ pager(query("action", "list", "packid", packid), begin, length,
							facade.getTemplateListCount(packid, "", resultString));
		} else if ("search".equals(action)) {
			Map where = typed(request, new HashMap(), new String[] { "NAMESPACEID", "FORMDEFNAME", "FORMCHNAME", "VERSIONSIGN" });
			int begin = Integer.parseInt(param(request, "begin", "0"));
			int length = Integer.parseInt(param(request, "length", "10"));
			answer = show(facade.getTemplateListExtWithPage(where, String.valueOf(begin), String.valueOf(length), "", resultString))
					+ pager(query("action", "search", "NAMESPACEID", param(request, "NAMESPACEID", ""),
							"FORMDEFNAME", param(request, "FORMDEFNAME", ""), "FORMCHNAME", param(request, "FORMCHNAME", ""),
							"VERSIONSIGN", param(request, "VERSIONSIGN", "")), begin, length,
							facade.getTemplateListExtCount(where, "", resultString));
		} else if ("create".equals(action)) {
			String formdefname = param(request, "formdefname", "");
			if (facade.getInsertCheck(formdefname, "formdefname") == 2) {
				answer = code(2, "2=duplicate name");
			} else {
				// the defaults of a new form (version, state, time) come from getTemplatePreNew
				Map form = facade.getTemplatePreNew(param(request, "namespaceid", ""), "namespaceid", resultString);
				typed(request, form, new String[] { "formdefname", "formchname", "description", "versiondesc", "formtype" });
				answer = show(form) + code(facade.InsertVersion(form, resultString), "1=created;2=this name and version exist;0=failed");
			}
		} else if ("newVersion".equals(action)) {
			Map form = facade.getTemplatePreNew(param(request, "formdefname", ""), "formdefname", resultString);
			typed(request, form, new String[] { "description", "versiondesc" });
			answer = show(form) + code(facade.InsertVersion(form, resultString), "1=created;2=this name and version exist;0=failed");
		} else if ("show".equals(action)) {
			String formdefid = param(request, "formdefid", "");
			answer = show(facade.getTemplatePreUpdate(formdefid, resultString))
					+ show(facade.getVersioinInfoByID(String.valueOf(Integer.parseInt(formdefid) + 2000000), resultString));
		} else if ("edit".equals(action)) {
			String formdefid = param(request, "formdefid", "");
			String formchname = param(request, "formchname", "");
			if (formchname.length() == 0) {
				answer = code(facade.UpdateTempateByID(formdefid, param(request, "description", ""), param(request, "versiondesc", "")),
						"1=updated;0=not updated");
			} else {
				answer = code(facade.UpdateTempateExtByID(formdefid, param(request, "description", ""),
						param(request, "versiondesc", ""), formchname), "1=updated;0=not updated");
			}
		} else if ("check".equals(action)) {
			answer = code(facade.checkForUniqueness(param(request, "column", "formdefname"), param(request, "value", ""),
					param(request, "actionType", "insert"), param(request, "index", "")),
					"0=name is free;1=display name is free;2=duplicate name;3=duplicate display name");
		} else if ("delete".equals(action)) {
			String formdefid = param(request, "formdefid", "");
			// the delete check takes the console tree id, the form id plus 2000000
			int check = facade.getDeleteCheck(String.valueOf(Integer.parseInt(formdefid) + 2000000));
			if (check != 1) {
				answer = code(check, "2=published in the runtime library;3=has form instances");
			} else {
				answer = code(facade.deleteTemplateByID(formdefid), "1=deleted;0=failed");
			}
		} else if ("saveAs".equals(action)) {
			Map form = new HashMap();
			form.put("currentstate", "1");
			form.put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			typed(request, form, new String[] { "formdefid", "formdefname", "formchname", "description", "versionsign",
					"versiondesc", "busiPackId", "formtype" });
			answer = code(facade.saveAs(form, resultString), "1=saved;2=this name and version exist;0=failed");
		} else if ("addTestData".equals(action)) {
			Map data = new HashMap();
			data.put("formdefid", param(request, "formdefid", ""));
			data.put("paradata", param(request, "paradata", ""));
			data.put("bodata", param(request, "bodata", ""));
			answer = code(facade.InsertTMData(data), "1=saved;0=failed");
		} else if ("testData".equals(action)) {
			answer = show(facade.getTMData(param(request, "formdefid", "")));
		} else if ("tempPath".equals(action)) {
			answer = show(facade.getTempTempletPath(param(request, "name", "")));
		}
	} catch (Exception e) {
		answer = error(e);
	}
%>
<html>
<head><title>Form templates</title></head>
<body>
<p><a href="<%= request.getContextPath() %>/fc_bfms_mainFrame/main/index.jsp">Console</a></p>
<h1>Form templates</h1>
<div id="answer"><%= answer %></div>

<h2>List</h2>
<form method="get"><input type="hidden" name="action" value="list">
	Pack ID <input name="packid"> Begin <input name="begin" value="0"> Length <input name="length" value="10">
	<input type="submit" value="List">
</form>
<form method="get"><input type="hidden" name="action" value="search">
	Pack ID <input name="NAMESPACEID"> Name contains <input name="FORMDEFNAME"> Display name contains <input name="FORMCHNAME">
	Version contains <input name="VERSIONSIGN"> Begin <input name="begin" value="0"> Length <input name="length" value="10">
	<input type="submit" value="Search">
</form>
<form method="get"><input type="hidden" name="action" value="versions">
	Pack ID <input name="packid"> Display name <input name="formchname"> <input type="submit" value="Versions">
</form>

<h2>Create</h2>
<form method="post"><input type="hidden" name="action" value="create">
	Pack ID <input name="namespaceid"> Name <input name="formdefname"> Display name <input name="formchname">
	Type <input name="formtype" value="0"><br>
	Description <input name="description" size="40"> Version description <input name="versiondesc" size="40">
	<input type="submit" value="Create">
</form>
<form method="post"><input type="hidden" name="action" value="newVersion">
	Name <input name="formdefname"> Description <input name="description" size="40">
	Version description <input name="versiondesc" size="40"> <input type="submit" value="Add the next version">
</form>

<h2>Show</h2>
<form method="get"><input type="hidden" name="action" value="show">
	Form ID <input name="formdefid"> <input type="submit" value="Show">
</form>

<h2>Edit</h2>
<form method="post"><input type="hidden" name="action" value="edit">
	Form ID <input name="formdefid"> Display name <input name="formchname"><br>
	Description <input name="description" size="40"> Version description <input name="versiondesc" size="40">
	<input type="submit" value="Save">
</form>

<h2>Save as</h2>
<form method="post"><input type="hidden" name="action" value="saveAs">
	Form ID <input name="formdefid"> New name <input name="formdefname"> Display name <input name="formchname">
	Version <input name="versionsign" value="1.0"> Pack ID <input name="busiPackId"> Type <input name="formtype" value="0"><br>
	Description <input name="description" size="40"> Version description <input name="versiondesc" size="40">
	<input type="submit" value="Save as">
</form>

<h2>Check a name</h2>
<form method="get"><input type="hidden" name="action" value="check">
	<select name="column"><option>formdefname</option><option>formchname</option></select> <input name="value">
	<select name="actionType"><option>insert</option><option>update</option></select>
	Pack ID (update) <input name="index"> <input type="submit" value="Check">
</form>

<h2>Delete</h2>
<form method="post"><input type="hidden" name="action" value="delete">
	Form ID <input name="formdefid"> <input type="submit" value="Delete">
</form>

<h2>Test data</h2>
<form method="post"><input type="hidden" name="action" value="addTestData">
	Form ID <input name="formdefid"> Parameters <input name="paradata" size="40"> BO data <input name="bodata" size="40">
	<input type="submit" value="Save test data">
</form>
<form method="get"><input type="hidden" name="action" value="testData">
	Form ID <input name="formdefid"> <input type="submit" value="Show test data">
</form>

<h2>Temporary template file</h2>
<form method="get"><input type="hidden" name="action" value="tempPath">
	File name <input name="name"> <input type="submit" value="Path">
</form>
</body>
</html>
