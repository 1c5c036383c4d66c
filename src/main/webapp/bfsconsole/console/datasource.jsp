<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.util.HashMap,java.util.Map,com.peldelia.fc.bfms.DataOperation.DAOFactory,com.peldelia.fc.bfms.DataOperation.IDataSourceOperation" %>
<%@ include file="/WEB-INF/jspf/console.jspf" %>
<%!
	/** The columns a data source row has, as the create and edit forms name them. */
	static final String[] FIELDS = { "dsName", "dsType", "CONIMPL", "JNDINAME", "DATABASETYPE", "C3P0_DRIVERCLASS", "C3P0_URL",
			"C3P0_USERNAME", "C3P0_PASSWORD", "C3P0_POOLSIZE", "C3P0_MAXPOOLSIZE", "C3P0_MINPOOLSIZE", "TRANSACTION_ISOLATION",
			"TEST_CONNECT_SQL", "RETRY_CONNECT_COUNT" };

	/** The typed fields; an empty field stays out of the map (the operation reads it as null). */
	static Map typed(javax.servlet.http.HttpServletRequest request, String[] names) {
		Map map = new HashMap();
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
	// Data sources the forms read and write: list with paging, create, edit, delete, connection test.
	request.setCharacterEncoding("UTF-8");
	String action = param(request, "action", "");
	IDataSourceOperation facade = DAOFactory.getInstance().getDataSourceOperation();
	String answer = "";
	try {
		if ("list".equals(action)) {
			int begin = Integer.parseInt(param(request, "begin", "0"));
			int length = Integer.parseInt(param(request, "length", "10"));
			Map condition = typed(request, new String[] { "ds_name", "ds_type" });
			answer = show(facade.getDataSourceListWithPage(condition, String.valueOf(begin), String.valueOf(length)))
					+ pager(query("action", "list", "ds_name", param(request, "ds_name", ""), "ds_type", param(request, "ds_type", "")),
							begin, length, facade.getDataSourceListCount((String) condition.get("ds_name"), (String) condition.get("ds_type")));
		} else if ("names".equals(action)) {
			answer = show(facade.getDataSourceList());
		} else if ("create".equals(action)) {
			answer = code(facade.insertDataSource(typed(request, FIELDS)), "1=created;2=duplicate name;0=failed");
		} else if ("show".equals(action)) {
			answer = show(facade.getDataSourceInfoById(param(request, "dsName", "")));
		} else if ("edit".equals(action)) {
			answer = code(facade.updateDataSource(typed(request, FIELDS)), "1=updated;0=not updated");
		} else if ("check".equals(action)) {
			answer = code(facade.checkForUniqueness("NAME", param(request, "dsName", ""), "insert", ""),
					"0=name is free;2=duplicate name");
		} else if ("delete".equals(action)) {
			answer = code(facade.delDataSourceById(param(request, "dsName", "")),
					"1=deleted;0=nothing deleted;-1=still used by a form or ER model");
		} else if ("test".equals(action)) {
			boolean connected = facade.testDataSource(typed(request,
					new String[] { "type", "c3p0_driverclass", "c3p0_url", "c3p0_username", "c3p0_password", "jndiName", "conImpl" }));
			answer = "<pre class=\"code\">" + (connected ? "true (connected)" : "false (no connection)") + "</pre>";
		}
	} catch (Exception e) {
		answer = error(e);
	}
%>
<html>
<head><title>Data sources</title></head>
<body>
<p><a href="<%= request.getContextPath() %>/fc_bfms_mainFrame/main/index.jsp">Console</a></p>
<h1>Data sources</h1>
<div id="answer"><%= answer %></div>

<h2>List</h2>
<form method="get"><input type="hidden" name="action" value="list">
	Name contains <input name="ds_name"> Type contains <input name="ds_type">
	Begin <input name="begin" value="0"> Length <input name="length" value="10"> <input type="submit" value="List">
</form>
<form method="get"><input type="hidden" name="action" value="names"><input type="submit" value="All names"></form>

<h2>Show</h2>
<form method="get"><input type="hidden" name="action" value="show">
	Name <input name="dsName"> <input type="submit" value="Show">
</form>

<% for (int f = 0; f < 2; f++) { String formAction = f == 0 ? "create" : "edit"; %>
<h2><%= f == 0 ? "Create" : "Edit (by name)" %></h2>
<form method="post"><input type="hidden" name="action" value="<%= formAction %>">
	<% for (int i = 0; i < FIELDS.length; i++) { %>
	<%= FIELDS[i] %> <input name="<%= FIELDS[i] %>"><br>
	<% } %>
	<input type="submit" value="<%= f == 0 ? "Create" : "Save" %>">
</form>
<% } %>

<h2>Check a name</h2>
<form method="get"><input type="hidden" name="action" value="check">
	Name <input name="dsName"> <input type="submit" value="Check">
</form>

<h2>Delete</h2>
<form method="post"><input type="hidden" name="action" value="delete">
	Name <input name="dsName"> <input type="submit" value="Delete">
</form>

<h2>Test a connection</h2>
<form method="post"><input type="hidden" name="action" value="test">
	Type <select name="type"><option>C3P0</option><option>JNDI</option><option>EXTEND</option></select><br>
	Driver class <input name="c3p0_driverclass" value="org.mariadb.jdbc.Driver"><br>
	URL <input name="c3p0_url" size="60"><br>
	User <input name="c3p0_username"> Password <input type="password" name="c3p0_password"><br>
	JNDI name <input name="jndiName"> Connection class <input name="conImpl"><br>
	<input type="submit" value="Test">
</form>
</body>
</html>
