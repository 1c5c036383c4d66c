<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="com.kp.bean.FormTmpBean,com.peldelia.fc.bfms.DataOperation.DAOFactory,com.peldelia.fc.bfms.interfaceClass.console.DomainService,com.peldelia.fc.bfms.interfaceClass.console.InputForm,com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp" %>
<%@ include file="/WEB-INF/jspf/console.jspf" %>
<%@ include file="/WEB-INF/jspf/transfer.jspf" %>
<%
	// Import of a form zip (as formExport.jsp writes it) into a business pack: one form under the
	// name, Chinese name and version entered here (an existing one is overwritten), or every form
	// of the zip under its own name plus suffixes, as a new version or overwriting. The check runs
	// first on a copy of the upload (the check deletes the file it reads); the import runs only
	// when the check reports nothing.
	request.setCharacterEncoding("UTF-8");
	String resultString = DomainService.getDomainInfo(request, session);
	String answer = "";
	if ("POST".equals(request.getMethod())) {
		try {
			String mode = param(request, "mode", "one");
			String nameSpaceID = param(request, "nameSpaceID", "");
			byte[] bytes = upload(request, "file");
			String currentTime = stamp();
			String path = saveTemp(currentTime + ".zip", bytes);
			String checkPath = saveTemp(currentTime + "_check.zip", bytes);
			if ("batch".equals(mode)) {
				String nameEqual = param(request, "nameEqual", "1");
				String suffixEn = param(request, "suffixEn", "");
				String suffixCh = param(request, "suffixCh", "");
				String problems = InputForm.checkFormBatch(checkPath, currentTime + "_check", nameEqual, suffixEn, suffixCh, resultString);
				if (problems != null && problems.length() > 0) {
					new java.io.File(path).delete();
					answer = "<p class=\"error\" id=\"check\">Not imported: " + esc(problems) + "</p>";
				} else {
					answer = code(InputForm.inputFormBatch(path, currentTime, nameSpaceID, nameEqual, suffixEn, suffixCh, resultString),
							"1=imported;0=import failed (see the log)");
				}
			} else {
				String formDefName = param(request, "formDefName", "").trim();
				String formVersion = param(request, "formVersion", "").trim();
				String problem = InputForm.checkForm(checkPath);
				if (formDefName.length() == 0 || formVersion.length() == 0) {
					problem = "Enter the form name and version.";
				}
				if (problem != null) {
					new java.io.File(path).delete();
					answer = "<p class=\"error\" id=\"check\">Not imported: " + esc(problem) + "</p>";
				} else {
					int done = InputForm.inputForm(path, currentTime, nameSpaceID, formDefName, param(request, "formChName", ""), formVersion, resultString);
					FormTmpBean form = new MetaDataEngineTemp().queryForm(formDefName, formVersion, resultString.split(",")[1]);
					answer = done != 1 || form == null ? "<p class=\"error\">The form was not stored (see the log).</p>"
							: "<p id=\"result\">Imported as form ID <span id=\"formDefID\">" + form.getFormdefid() + "</span> "
									+ esc(formDefName) + " version " + esc(formVersion) + ".</p>";
				}
			}
		} catch (Exception e) {
			answer = error(e);
		}
	}
	String packs = options(DAOFactory.getInstance().getBusiPackInstOperation().getBusiPackList(), "packid", new String[] { "packchname" });
%>
<html>
<head><title>Import forms</title></head>
<body>
<p><a href="<%= request.getContextPath() %>/fc_bfms_mainFrame/main/index.jsp">Console</a></p>
<h1>Import forms</h1>
<div id="answer"><%= answer %></div>

<h2>One form</h2>
<form method="post" enctype="multipart/form-data"><input type="hidden" name="mode" value="one">
	<p>Form zip <input type="file" name="file"> (one form)</p>
	<p>Business pack <select name="nameSpaceID"><%= packs %></select></p>
	<p>Name <input name="formDefName"> Chinese name <input name="formChName"> Version <input name="formVersion" value="1.0"></p>
	<p>A form with this name and version is overwritten; a new name or version gives a new form.</p>
	<p><input type="submit" value="Check and import"></p>
</form>

<h2>Several forms</h2>
<form method="post" enctype="multipart/form-data"><input type="hidden" name="mode" value="batch">
	<p>Form zip <input type="file" name="file"></p>
	<p>Business pack <select name="nameSpaceID"><%= packs %></select></p>
	<p>When the name already exists:
		<label><input type="radio" name="nameEqual" value="1" checked> new version</label>
		<label><input type="radio" name="nameEqual" value="0"> overwrite</label></p>
	<p>Suffix of the names <input name="suffixEn"> Suffix of the Chinese names <input name="suffixCh"></p>
	<p><input type="submit" value="Check and import"></p>
</form>
</body>
</html>
