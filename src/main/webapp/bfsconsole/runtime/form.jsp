<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.util.HashMap,com.peldelia.fc.bfms.server.api.impl.FormEngineImpl,com.peldelia.fc.bfms.api.BoDataFactory,com.peldelia.fc.bfms.yaxin.tran.BoDataTranUtil" %>
<%@ include file="/WEB-INF/jspf/console.jspf" %>
<%@ include file="/WEB-INF/jspf/runtime.jspf" %>
<%
	// Shows, creates and prints a published form through FormEngineImpl. show, create, print and
	// test are licensed and answer "-1" while the licence refuses; open (createOrShowFormInst) and
	// preview (createFormHTMLsTest, the test library) render without a licence. A rendered form comes
	// back as a whole page (page.htm) that posts to save.jsp.
	request.setCharacterEncoding("UTF-8");
	String action = param(request, "action", "");
	String name = param(request, "formDefName", "");
	String formDefID = param(request, "formDefID", "");
	String boDataXml = param(request, "boDataXml", "");
	HashMap keys = pairs(param(request, "keys", ""));
	HashMap params = pairs(param(request, "params", ""));
	String ctx = request.getContextPath();
	FormEngineImpl engine = new FormEngineImpl();
	String answer = "";
	try {
		String html = null;
		String route = null;
		if ("show".equals(action)) {
			html = engine.showForm(name, boData(name, boDataXml), params);
		} else if ("create".equals(action)) {
			html = engine.createFormHTMLs(name, keys, params, ctx);
		} else if ("print".equals(action)) {
			html = engine.printFormHTMLs(name, keys, params, ctx);
		} else if ("test".equals(action)) {
			html = engine.showFormTest(formDefID, boDataXml.trim().length() == 0 ? BoDataFactory.getBoDataTest(formDefID)
					: BoDataTranUtil.translateXmlToBoDataTest(formDefID, boDataXml), params);
		} else if ("open".equals(action)) {
			html = engine.createOrShowFormInst(name, params, ctx);
			route = "run";
		} else if ("preview".equals(action)) {
			html = engine.createFormHTMLsTest(formDefID, keys, params, ctx);
			route = "test";
		}
		if (html != null && !"-1".equals(html)) {
			out.print(page(request, name.length() > 0 ? name : formDefID, html, route));
			return;
		}
		if (action.length() > 0) {
			answer = refused(html);
		}
	} catch (Exception e) {
		answer = error(e);
	}
%>
<html>
<head><title>Run a form</title></head>
<body>
<p><a href="<%= ctx %>/fc_bfms_mainFrame/main/index.jsp">Console</a></p>
<h1>Run a form</h1>
<div id="answer"><%= answer %></div>
<p>Keys and parameters are name=value pairs, one a line. BO data XML is what the instance page's "BO data of a
form" gives, values in Base64; empty means empty BO data.</p>

<h2>Published form</h2>
<form method="post">
	Form name <input name="formDefName" value="<%= esc(name) %>"><br>
	Keys <textarea name="keys" rows="2" cols="30"></textarea>
	Parameters <textarea name="params" rows="2" cols="30"></textarea><br>
	BO data XML <textarea name="boDataXml" rows="2" cols="60"></textarea><br>
	<button name="action" value="show">Show with BO data (showForm, licensed)</button>
	<button name="action" value="create">Create for the keys (createFormHTMLs, licensed)</button>
	<button name="action" value="print">Print (printFormHTMLs, licensed)</button>
	<button name="action" value="open">Open with the parameters (createOrShowFormInst)</button>
</form>

<h2>Test library</h2>
<form method="post">
	Form ID <input name="formDefID" value="<%= esc(formDefID) %>"><br>
	Keys <textarea name="keys" rows="2" cols="30"></textarea>
	Parameters <textarea name="params" rows="2" cols="30"></textarea><br>
	BO data XML <textarea name="boDataXml" rows="2" cols="60"></textarea><br>
	<button name="action" value="test">Show with BO data (showFormTest, licensed)</button>
	<button name="action" value="preview">Preview for the keys (createFormHTMLsTest)</button>
</form>
</body>
</html>
