<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>Designer services</title></head>
<body>
<h1>Designer services</h1>
<p>Calls a method of the designer facade (JspDbServices) by name with string arguments and shows the XML it answers.
Tick as many arguments, from arg0 on, as the method takes.</p>
<form method="post" action="<%= request.getContextPath() %>/bfsconsole/designer/service.jsp" target="_blank"
	onsubmit="for (var i = 0; i < 6; i++) { this['arg' + i].disabled = !this['use' + i].checked; }">
	<p>Method <input type="text" name="method" size="40" value="getBOList"></p>
<% for (int i = 0; i < 6; i++) { %>
	<p><input type="checkbox" name="use<%= i %>"<%= i == 0 ? " checked" : "" %>> arg<%= i %>
		<textarea name="arg<%= i %>" rows="2" cols="80"><%= i == 0 ? "1" : "" %></textarea></p>
<% } %>
	<p><input type="submit" value="Call"></p>
</form>
<p>Examples: getBOList(namespace id), getERList(pack id), getEntityList(data source), getFieldXML(tables;..., data source),
getFunList(java|javascript, locale), getWindowList(), getDataFunList(0|1), callGetDataTypeList(pack id),
callGetDicDataByType(type), getSysBfmsFormatXML(), openFormDef(form id, namespace id).</p>
<p>Entities with their tables: <a href="<%= request.getContextPath() %>/bfsconsole/designer/erprovider.jsp">ER provider</a>.</p>
<p><a href="<%= request.getContextPath() %>/fc_bfms_mainFrame/main/index.jsp">Console</a></p>
</body>
</html>
