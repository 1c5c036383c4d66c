<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="com.peldelia.fc.bfms.bfsoutput.OutputBO,com.peldelia.fc.bfms.bfsoutput.OutputER,com.peldelia.fc.bfms.bfsoutput.OutputFT,com.peldelia.fc.bfms.interfaceClass.console.DomainService" %>
<%@ include file="/WEB-INF/jspf/console.jspf" %>
<%@ include file="/WEB-INF/jspf/transfer.jspf" %>
<%
	// Export of one BO, ER or form template: its record XML (main.xml) with its XML parts and the
	// names of the pack, ER, namespace and data source it refers to, as one small zip.
	request.setCharacterEncoding("UTF-8");
	String resultString = DomainService.getDomainInfo(request, session);
	String answer = "";
	String kind = param(request, "kind", "");
	if ("POST".equals(request.getMethod())) {
		try {
			int id = Integer.parseInt(param(request, "id", "").trim());
			String text;
			if ("bo".equals(kind)) {
				text = OutputBO.outputBo(id);
			} else if ("er".equals(kind)) {
				text = OutputER.outputER(id);
			} else {
				kind = "ft";
				text = OutputFT.outputFT(id);
			}
			String name = kind + "_" + id + "_" + stamp() + ".zip";
			saveTemp(name, text.getBytes("ISO-8859-1"));
			answer = "<p id=\"result\">Exported " + esc(kind) + " " + id + ".</p>" + download(request, name);
		} catch (Exception e) {
			answer = error(e);
		}
	}
%>
<html>
<head><title>Export one object</title></head>
<body>
<p><a href="<%= request.getContextPath() %>/fc_bfms_mainFrame/main/index.jsp">Console</a></p>
<h1>Export one BO, ER or form template</h1>
<div id="answer"><%= answer %></div>
<form method="post"><input type="hidden" name="kind" value="bo">
	<p>Business object <select name="id"><%= options(bosOfPacks(resultString), "bodefid", new String[] { "bodefname", "packchname" }) %></select>
	<input type="submit" value="Export BO"></p>
</form>
<form method="post"><input type="hidden" name="kind" value="er">
	<p>ER <select name="id"><%= options(ersOfNamespaces(resultString), "erdefid", new String[] { "erdefname", "spacename" }) %></select>
	<input type="submit" value="Export ER"></p>
</form>
<form method="post"><input type="hidden" name="kind" value="ft">
	<p>Form template <select name="id"><%= options(formsOfPacks(resultString), "formdefid", new String[] { "formdefname", "versionsign", "packchname" }) %></select>
	<input type="submit" value="Export form template"></p>
</form>
</body>
</html>
