<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.util.Arrays,com.peldelia.bfs.db.FormInstDAO,com.peldelia.fc.bfms.interfaceClass.console.FormInstTempMgr,com.peldelia.fc.bfms.server.api.impl.FormEngineImpl,com.peldelia.fc.bfms.yaxin.tran.BoDataTranUtil,com.peldelia.bfs.bean.api.IBoData" %>
<%@ include file="/WEB-INF/jspf/console.jspf" %>
<%@ include file="/WEB-INF/jspf/runtime.jspf" %>
<%
	// Form instances through FormInstTempMgr: insert one from BO data XML, show it by its ID (a frame
	// form's instance shows the sub-form instances linked to it), read its BO data back, link
	// sub-form instances to a frame instance, and frame forms (showFrameTemplate is licensed: "-1"
	// while the licence refuses).
	request.setCharacterEncoding("UTF-8");
	String action = param(request, "action", "");
	String name = param(request, "formDefName", "");
	String formInstID = param(request, "formInstID", "");
	FormInstTempMgr manager = new FormInstTempMgr();
	String answer = "";
	try {
		if ("insert".equals(action)) {
			answer = "<pre class=\"code\" id=\"formInstID\">" + esc(manager.insertFormInstance(param(request, "serviceNo", ""), name,
					param(request, "boDataXml", ""), pairs(param(request, "params", "")))) + "</pre>";
		} else if ("show".equals(action)) {
			String html = manager.showForm(formInstID);
			if (html != null) {
				out.print(page(request, formInstID, html, null));
				return;
			}
			answer = refused(html);
		} else if ("boData".equals(action)) {
			IBoData boData = new FormEngineImpl().getFormInstanceBoData(formInstID);
			answer = show(boData == null ? null : BoDataTranUtil.translateBoDataToXml(boData));
		} else if ("link".equals(action)) {
			answer = code(new FormInstDAO().insertFrameFormLink(formInstID, Arrays.asList(param(request, "formInstIDs", "").trim()
					.split("\\s*,\\s*"))), "0=linked;-1=failed");
		} else if ("frame".equals(action)) {
			String ids = param(request, "formInstIDs", "").trim();
			answer = refused(manager.showFrameTemplate(name, ids.length() == 0 ? new java.util.ArrayList() : Arrays.asList(ids.split("\\s*,\\s*")),
					param(request, "boDataXml", ""), pairs(param(request, "params", ""))));
		} else if ("subForms".equals(action)) {
			answer = show(manager.getSubForms(name));
		} else if ("params".equals(action)) {
			answer = show(manager.getFormParams(name));
		} else if ("boDefine".equals(action)) {
			answer = show(manager.getFormBoDataXML(name));
		}
	} catch (Exception e) {
		answer = error(e);
	}
%>
<html>
<head><title>Form instances</title></head>
<body>
<p><a href="<%= request.getContextPath() %>/fc_bfms_mainFrame/main/index.jsp">Console</a></p>
<h1>Form instances</h1>
<div id="answer"><%= answer %></div>
<p>BO data XML as "BO data of a form" gives it, values in Base64. Parameters are name=value pairs, one a line.</p>

<h2>BO data of a form</h2>
<form method="post">Form name <input name="formDefName" value="<%= esc(name) %>">
	<button name="action" value="boDefine">Empty BO data</button>
	<button name="action" value="params">Parameters</button>
</form>

<h2>Insert an instance</h2>
<form method="post"><input type="hidden" name="action" value="insert">
	Service number <input name="serviceNo"> Form name <input name="formDefName" value="<%= esc(name) %>"><br>
	BO data XML <textarea name="boDataXml" rows="3" cols="60"></textarea>
	Parameters <textarea name="params" rows="3" cols="20"></textarea>
	<input type="submit" value="Insert">
</form>

<h2>An instance</h2>
<form method="post">Instance ID <input name="formInstID" value="<%= esc(formInstID) %>">
	<button name="action" value="show">Show</button>
	<button name="action" value="boData">BO data</button>
</form>

<h2>Link sub-form instances to a frame instance</h2>
<form method="post"><input type="hidden" name="action" value="link">
	Frame instance ID <input name="formInstID"> Sub-form instance IDs (comma separated) <input name="formInstIDs">
	<input type="submit" value="Link">
</form>

<h2>Frame form</h2>
<form method="post">Frame name <input name="formDefName" value="<%= esc(name) %>">
	Sub-form instance IDs <input name="formInstIDs"><br>
	BO data XML <textarea name="boDataXml" rows="3" cols="60"></textarea>
	Parameters <textarea name="params" rows="3" cols="20"></textarea><br>
	<button name="action" value="frame">Show (showFrameTemplate, licensed)</button>
	<button name="action" value="subForms">Sub-forms</button>
</form>
</body>
</html>
