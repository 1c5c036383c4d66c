<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.util.ArrayList,java.util.Arrays,java.util.List,com.peldelia.fc.bfms.DataOperation.DAOFactory,com.peldelia.fc.bfms.bfmsbatch.OutputBatch,com.peldelia.fc.bfms.interfaceClass.console.DomainService" %>
<%@ include file="/WEB-INF/jspf/console.jspf" %>
<%@ include file="/WEB-INF/jspf/transfer.jspf" %>
<%!
	static List chosen(javax.servlet.http.HttpServletRequest request, String name) {
		String[] values = request.getParameterValues(name);
		return values == null ? new ArrayList() : new ArrayList(Arrays.asList(values));
	}
%>
<%
	// Package export: either the chosen forms (with, on request, the packs, namespaces, ER, BOs
	// and data sources they use) plus all variables, functions and windows, or the chosen data
	// sources, ERs, BOs and forms. The archive holds the nine parts NSS, DSS, ERS, BPS, BOS, FTS,
	// FUNCS, VARS and WINS, bare (bfs.jar) or wrapped as exf/bfs.jar.
	request.setCharacterEncoding("UTF-8");
	String resultString = DomainService.getDomainInfo(request, session);
	String answer = "";
	if ("POST".equals(request.getMethod())) {
		try {
			boolean isFormref = request.getParameter("isFormref") != null;
			boolean flag = "true".equals(request.getParameter("flag"));
			List forms = chosen(request, "formDefID");
			String[] exported;
			if ("objects".equals(request.getParameter("by"))) {
				exported = new OutputBatch().outputBatch(chosen(request, "dsName"), chosen(request, "erDefID"), chosen(request, "boDefID"),
						forms, isFormref, flag);
			} else {
				exported = new OutputBatch().outputBatch(request.getParameter("isVar") != null, request.getParameter("isFunction") != null,
						request.getParameter("isWindow") != null, isFormref, forms, flag);
			}
			answer = "<pre id=\"log\">" + esc(exported[0]) + "</pre>";
			if (exported[1] != null) {
				String name = "package_" + stamp() + (flag ? ".jar" : ".zip");
				saveTemp(name, exported[1].getBytes("ISO-8859-1"));
				answer += download(request, name);
			}
		} catch (Exception e) {
			answer = error(e);
		}
	}
	DAOFactory daos = DAOFactory.getInstance();
	String formChoices = choices("formDefID", formsOfPacks(resultString), "formdefid",
			new String[] { "formdefid", "formdefname", "formchname", "versionsign", "packchname" });
	List dataSources = new ArrayList();
	List names = daos.getDataSourceOperation().getDataSourceList();
	for (int i = 0; i < names.size(); i++) {
		java.util.Map row = new java.util.HashMap();
		row.put("name", names.get(i));
		dataSources.add(row);
	}
%>
<html>
<head><title>Export a package</title></head>
<body>
<p><a href="<%= request.getContextPath() %>/fc_bfms_mainFrame/main/index.jsp">Console</a></p>
<h1>Export a package</h1>
<div id="answer"><%= answer %></div>

<h2>Forms with what they use</h2>
<form method="post"><input type="hidden" name="by" value="forms">
<%= formChoices %>
	<p><label><input type="checkbox" name="isFormref" checked> with their packs, namespaces, ER, BOs and data sources</label></p>
	<p><label><input type="checkbox" name="isVar" checked> all variables</label>
		<label><input type="checkbox" name="isFunction" checked> all functions</label>
		<label><input type="checkbox" name="isWindow" checked> all windows</label></p>
	<p>Archive <select name="flag"><option value="false">deploy file (exf/bfs.jar inside)</option><option value="true">bfs.jar</option></select></p>
	<p><input type="submit" value="Export"></p>
</form>

<h2>Chosen objects</h2>
<form method="post"><input type="hidden" name="by" value="objects">
	<h3>Data sources</h3>
<%= choices("dsName", dataSources, "name", new String[] { "name" }) %>
	<h3>ER</h3>
<%= choices("erDefID", ersOfNamespaces(resultString), "erdefid", new String[] { "erdefid", "erdefname", "spacename" }) %>
	<h3>Business objects</h3>
<%= choices("boDefID", bosOfPacks(resultString), "bodefid", new String[] { "bodefid", "bodefname", "packchname" }) %>
	<h3>Forms</h3>
<%= formChoices %>
	<p><label><input type="checkbox" name="isFormref" checked> with the packs and namespaces they belong to</label></p>
	<p>Archive <select name="flag"><option value="false">deploy file (exf/bfs.jar inside)</option><option value="true">bfs.jar</option></select></p>
	<p><input type="submit" value="Export"></p>
</form>
</body>
</html>
