<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="com.peldelia.fc.bfms.interfaceClass.console.PrimaryKey" %>
<%@ include file="/WEB-INF/jspf/console.jspf" %>
<%!
	/** The key kinds the console hands out: the PrimaryKey method and what it numbers. */
	static final String[][] KINDS = { { "getFormBusiPrimaryKeyCore", "form server" }, { "getFormTempPrimaryKey", "form templates" },
			{ "geBOTempPrimaryKey", "business objects" }, { "geVarPrimaryKey", "variables, functions, windows, data functions" },
			{ "getRuleTempPrimaryKey", "rules" }, { "getNameSpacePrimaryKey", "namespaces" }, { "getERPrimaryKey", "ER models" },
			{ "getPackPrimaryKey", "business packs" }, { "getTestDbPrimaryKey", "test data" }, { "getUserGroupKey", "groups" },
			{ "getUserKey", "users" }, { "getUserGroupRefKey", "group members" },
			{ "getNamespaceAndGroupRefKey", "namespace rights" } };

	/** The next key of one kind. */
	static int next(String kind) throws Exception {
		if ("getFormBusiPrimaryKeyCore".equals(kind)) return PrimaryKey.getFormBusiPrimaryKeyCore();
		if ("getFormTempPrimaryKey".equals(kind)) return PrimaryKey.getFormTempPrimaryKey();
		if ("geBOTempPrimaryKey".equals(kind)) return PrimaryKey.geBOTempPrimaryKey();
		if ("geVarPrimaryKey".equals(kind)) return PrimaryKey.geVarPrimaryKey();
		if ("getRuleTempPrimaryKey".equals(kind)) return PrimaryKey.getRuleTempPrimaryKey();
		if ("getNameSpacePrimaryKey".equals(kind)) return PrimaryKey.getNameSpacePrimaryKey();
		if ("getERPrimaryKey".equals(kind)) return PrimaryKey.getERPrimaryKey();
		if ("getPackPrimaryKey".equals(kind)) return PrimaryKey.getPackPrimaryKey();
		if ("getTestDbPrimaryKey".equals(kind)) return PrimaryKey.getTestDbPrimaryKey();
		if ("getUserGroupKey".equals(kind)) return PrimaryKey.getUserGroupKey();
		if ("getUserKey".equals(kind)) return PrimaryKey.getUserKey();
		if ("getUserGroupRefKey".equals(kind)) return PrimaryKey.getUserGroupRefKey();
		if ("getNamespaceAndGroupRefKey".equals(kind)) return PrimaryKey.getNamespaceAndGroupRefKey();
		throw new IllegalArgumentException("unknown key kind " + kind);
	}
%>
<%
	// Key allocation: the next surrogate key of one kind.
	request.setCharacterEncoding("UTF-8");
	String action = param(request, "action", "");
	String answer = "";
	try {
		if ("next".equals(action)) {
			answer = show(String.valueOf(next(param(request, "kind", ""))));
		}
	} catch (Exception e) {
		answer = error(e);
	}
%>
<html>
<head><title>Keys</title></head>
<body>
<p><a href="<%= request.getContextPath() %>/fc_bfms_mainFrame/main/index.jsp">Console</a></p>
<h1>Keys</h1>
<div id="answer"><%= answer %></div>

<form method="post"><input type="hidden" name="action" value="next">
	<select name="kind">
	<% for (int i = 0; i < KINDS.length; i++) { %><option value="<%= KINDS[i][0] %>"><%= KINDS[i][1] %></option><% } %>
	</select>
	<input type="submit" value="Next key">
</form>
</body>
</html>
