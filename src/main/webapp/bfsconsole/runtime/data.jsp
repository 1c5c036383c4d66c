<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.util.ArrayList,java.util.Arrays,java.util.Iterator,java.util.List,java.util.Map,java.sql.Connection,com.kp.db.DBOperation,com.kp.persistance.JdbcRepository,com.peldelia.bfs.bean.api.IProperty,com.peldelia.bfs.bean.api.impl.BoData,com.peldelia.fc.bfms.api.BoDataFactory,com.peldelia.fc.bfms.api.DataXml,com.peldelia.fc.bfms.api.FormDataProvider,com.peldelia.fc.bfms.server.api.impl.FormDataEngineImpl,com.peldelia.fc.bfms.server.api.impl.LookUpOperation,com.peldelia.fc.bfms.yaxin.tran.BoDataTranUtil,com.peldelia.fc.common.DatabaseManager" %>
<%@ include file="/WEB-INF/jspf/console.jspf" %>
<%@ include file="/WEB-INF/jspf/runtime.jspf" %>
<%
	// The BO data of a form for integrators (empty or filled, as XML with Base64 values), the
	// BO-path helpers on posted form data, lookups in a BO's top table and the files recorded for
	// attachment fields.
	request.setCharacterEncoding("UTF-8");
	String action = param(request, "action", "");
	String name = param(request, "formDefName", "");
	String dataXml = param(request, "dataXml", "");
	String boPath = param(request, "boPath", "");
	String answer = "";
	try {
		if ("boDefine".equals(action)) {
			answer = show(new FormDataEngineImpl().getBoDefine(name));
		} else if ("fill".equals(action)) {
			BoData boData = BoDataFactory.getBoData(name);
			Map values = pairs(param(request, "values", ""));
			for (Iterator it = values.keySet().iterator(); it.hasNext();) {
				String path = (String) it.next();
				BoDataFactory.setBoPropertyData(boData, path, (String) values.get(path));
			}
			answer = show(BoDataTranUtil.translateBoDataToXml(boData));
		} else if ("properties".equals(action)) {
			List properties = new FormDataEngineImpl().getRootPropertys(name);
			List names = new ArrayList();
			for (int i = 0; i < properties.size(); i++) {
				IProperty property = (IProperty) properties.get(i);
				names.add(property.getFullname() + " (" + property.getLabel() + ")");
			}
			answer = show(names);
		} else if ("get".equals(action)) {
			answer = show(FormDataProvider.getDataValueByBoXpath(dataXml, boPath));
		} else if ("set".equals(action)) {
			answer = show(FormDataProvider.setDataAttrByBoXpath(dataXml, boPath, param(request, "value", "")));
		} else if ("delete".equals(action)) {
			answer = show(FormDataProvider.deleteNodeByBoXpath(dataXml, boPath));
		} else if ("xmlGet".equals(action)) {
			answer = show(DataXml.getDataAttrForEOS5(dataXml, param(request, "xpath", ""), param(request, "attr", "value")));
		} else if ("xmlSet".equals(action)) {
			answer = show(DataXml.setDataAttrForEOS5(dataXml, param(request, "xpath", ""), param(request, "attr", "value"),
					param(request, "value", "")));
		} else if ("lookup".equals(action)) {
			String bo = param(request, "boName", "");
			String[] fields = param(request, "fields", "").trim().split("\\s*,\\s*");
			answer = show(Arrays.asList(new LookUpOperation().getChNames(bo, fields)))
					+ show(Arrays.asList(new LookUpOperation().getLookUpDatas(bo, fields, param(request, "filter", ""),
							Integer.parseInt(param(request, "begin", "0")), Integer.parseInt(param(request, "length", "10")))));
		} else if ("files".equals(action)) {
			Connection con = new DBOperation().getCon();
			try {
				answer = show(JdbcRepository.getInstance().queryFileName(con, param(request, "busiKey", ""),
						param(request, "tableName", ""), param(request, "fieldName", "")));
			} finally {
				DatabaseManager.closeConnection(con);
			}
		}
	} catch (Exception e) {
		answer = error(e);
	}
%>
<html>
<head><title>Form data</title></head>
<body>
<p><a href="<%= request.getContextPath() %>/fc_bfms_mainFrame/main/index.jsp">Console</a></p>
<h1>Form data</h1>
<div id="answer"><%= answer %></div>

<h2>BO data of a published form</h2>
<form method="post">Form name <input name="formDefName" value="<%= esc(name) %>">
	Values (BO path=value, one a line) <textarea name="values" rows="2" cols="30"></textarea>
	<button name="action" value="boDefine">Empty</button>
	<button name="action" value="fill">Filled with the values</button>
	<button name="action" value="properties">Top properties</button>
</form>

<h2>Posted form data by BO path or XPath</h2>
<form method="post">Data XML <textarea name="dataXml" rows="3" cols="70"><%= esc(dataXml) %></textarea><br>
	BO path <input name="boPath" value="<%= esc(boPath) %>"> Value <input name="value">
	<button name="action" value="get">Get</button>
	<button name="action" value="set">Set</button>
	<button name="action" value="delete">Delete</button><br>
	XPath <input name="xpath" size="50"> Attribute <input name="attr" value="value">
	<button name="action" value="xmlGet">Get by XPath</button>
	<button name="action" value="xmlSet">Set by XPath</button>
</form>

<h2>Lookup</h2>
<form method="post">BO name <input name="boName"> Fields (entity/FIELD, comma separated) <input name="fields">
	Filter (name:value;...) <input name="filter"> From <input name="begin" value="0" size="3">
	Count <input name="length" value="10" size="3">
	<button name="action" value="lookup">Look up</button>
</form>

<h2>Files of an attachment field</h2>
<form method="post">Business key (ID:1) <input name="busiKey"> Table <input name="tableName"> Field <input name="fieldName">
	<button name="action" value="files">ID and web path</button>
</form>
</body>
</html>
