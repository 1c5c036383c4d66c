<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.io.File,java.util.ArrayList,java.util.Arrays,com.peldelia.fc.bfms.DataOperation.DAOFactory,com.peldelia.fc.bfms.interfaceClass.console.DomainService,com.peldelia.fc.bfms.interfaceClass.console.OutputForm" %>
<%@ include file="/WEB-INF/jspf/console.jspf" %>
<%@ include file="/WEB-INF/jspf/transfer.jspf" %>
<%
	// Export of form templates: the chosen forms go to one zip that holds one zip per form (form
	// XML, its BO and dbbo XML, its rule classes and main.xml), ready to download.
	request.setCharacterEncoding("UTF-8");
	String resultString = DomainService.getDomainInfo(request, session);
	String answer = "";
	String[] formDefIDs = request.getParameterValues("formDefID");
	if ("POST".equals(request.getMethod())) {
		if (formDefIDs == null) {
			answer = "<p class=\"error\">Choose at least one form.</p>";
		} else {
			try {
				String currentTime = stamp();
				int done = OutputForm.outputForm(new ArrayList(Arrays.asList(formDefIDs)), currentTime);
				String name = currentTime + ".zip";
				File zip = new File(DAOFactory.getInstance().getTempTempletPath(name));
				answer = done != 1 ? "<p class=\"error\">The export failed (see the log).</p>" : "<p id=\"result\">Exported " + formDefIDs.length + " form(s) to " + esc(name) + " (" + zip.length()
						+ " bytes).</p>" + download(request, name);
			} catch (Exception e) {
				answer = error(e);
			}
		}
	}
	java.util.List forms = formsOfPacks(resultString);
%>
<html>
<head><title>Export forms</title></head>
<body>
<p><a href="<%= request.getContextPath() %>/fc_bfms_mainFrame/main/index.jsp">Console</a></p>
<h1>Export forms</h1>
<div id="answer"><%= answer %></div>
<form method="post">
<%= choices("formDefID", forms, "formdefid", new String[] { "formdefid", "formdefname", "formchname", "versionsign", "currentstate", "packchname" }) %>
<p><input type="submit" value="Export to zip"></p>
</form>
</body>
</html>
