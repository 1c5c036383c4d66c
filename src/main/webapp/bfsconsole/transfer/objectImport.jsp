<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="com.peldelia.fc.bfms.DataOperation.DAOFactory,com.peldelia.fc.bfms.bfsinput.InputBO,com.peldelia.fc.bfms.bfsinput.InputER,com.peldelia.fc.bfms.bfsinput.InputFT,com.peldelia.fc.bfms.interfaceClass.console.DomainService" %>
<%@ include file="/WEB-INF/jspf/console.jspf" %>
<%@ include file="/WEB-INF/jspf/transfer.jspf" %>
<%
	// Import of one BO or form template into a business pack, or of one ER into a namespace, from
	// a file objectExport.jsp wrote. The check runs first: a new object is imported, one that
	// exists in the same pack or namespace is overwritten only when asked, anything else is refused.
	request.setCharacterEncoding("UTF-8");
	String resultString = DomainService.getDomainInfo(request, session);
	String answer = "";
	if ("POST".equals(request.getMethod())) {
		try {
			String kind = param(request, "kind", "");
			String target = param(request, "target", "");
			String text = new String(upload(request, "file"), "ISO-8859-1");
			int check;
			String meanings;
			if ("bo".equals(kind)) {
				check = InputBO.checkBO(text, target);
				meanings = "1=new BO;0=the BO exists in this pack;-1=the BO exists in another pack;-2=not a BO file";
			} else if ("er".equals(kind)) {
				check = InputER.checkER(text, target);
				meanings = "1=new ER;0=the ER exists in this namespace;-1=the ER exists in another namespace;-2=not an ER file";
			} else {
				kind = "ft";
				check = InputFT.checkFT(text, target);
				meanings = "1=new form template;0=the form template exists in this pack;-1=the form template exists in another pack;"
						+ "-2=not a form template file;-3=its BO does not exist;-4=its BO is in another pack";
			}
			answer = "<div id=\"check\">" + code(check, meanings) + "</div>";
			if (check == 1 || check == 0 && request.getParameter("overwrite") != null) {
				if ("bo".equals(kind)) {
					InputBO.inputBO(text, target);
				} else if ("er".equals(kind)) {
					InputER.inputER(text, target);
				} else {
					InputFT.inputFT(text, target);
				}
				answer += "<p id=\"result\">Imported.</p>";
			} else if (check == 0) {
				answer += "<p id=\"result\">Not imported: tick overwrite to replace it.</p>";
			} else {
				answer += "<p id=\"result\">Not imported.</p>";
			}
		} catch (Exception e) {
			answer = error(e);
		}
	}
	String packs = options(DAOFactory.getInstance().getBusiPackInstOperation().getBusiPackList(), "packid", new String[] { "packchname" });
%>
<html>
<head><title>Import one object</title></head>
<body>
<p><a href="<%= request.getContextPath() %>/fc_bfms_mainFrame/main/index.jsp">Console</a></p>
<h1>Import one BO, ER or form template</h1>
<div id="answer"><%= answer %></div>
<form method="post" enctype="multipart/form-data"><input type="hidden" name="kind" value="bo">
	<p>BO file <input type="file" name="file"> into business pack <select name="target"><%= packs %></select>
	<label><input type="checkbox" name="overwrite"> overwrite</label> <input type="submit" value="Import BO"></p>
</form>
<form method="post" enctype="multipart/form-data"><input type="hidden" name="kind" value="er">
	<p>ER file <input type="file" name="file"> into namespace <select name="target"><%= options(namespaces(resultString), "namespaceid", new String[] { "spacename" }) %></select>
	<label><input type="checkbox" name="overwrite"> overwrite</label> <input type="submit" value="Import ER"></p>
</form>
<form method="post" enctype="multipart/form-data"><input type="hidden" name="kind" value="ft">
	<p>Form template file <input type="file" name="file"> into business pack <select name="target"><%= packs %></select>
	<label><input type="checkbox" name="overwrite"> overwrite</label> <input type="submit" value="Import form template"></p>
</form>
</body>
</html>
