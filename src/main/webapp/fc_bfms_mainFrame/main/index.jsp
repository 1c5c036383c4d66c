<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>Console</title></head>
<body>
<h1>Form management console</h1>
<p>Logged in as <span id="userName"><%= session.getAttribute("userName") %></span></p>

<ul id="consoleAreas">
	<li><a href="<%= request.getContextPath() %>/bfsconsole/console/namespace.jsp">Namespaces</a></li>
	<li><a href="<%= request.getContextPath() %>/bfsconsole/console/busipack.jsp">Business packs</a></li>
	<li><a href="<%= request.getContextPath() %>/bfsconsole/console/user.jsp">Users</a></li>
	<li><a href="<%= request.getContextPath() %>/bfsconsole/console/group.jsp">Groups and rights</a></li>
	<li><a href="<%= request.getContextPath() %>/bfsconsole/console/datasource.jsp">Data sources</a></li>
	<li><a href="<%= request.getContextPath() %>/bfsconsole/console/var.jsp">Variables</a></li>
	<li><a href="<%= request.getContextPath() %>/bfsconsole/console/function.jsp">Functions</a></li>
	<li><a href="<%= request.getContextPath() %>/bfsconsole/console/window.jsp">Windows</a></li>
	<li><a href="<%= request.getContextPath() %>/bfsconsole/console/datafunction.jsp">Data functions</a></li>
	<li><a href="<%= request.getContextPath() %>/bfsconsole/console/formtemplate.jsp">Form templates</a></li>
	<li><a href="<%= request.getContextPath() %>/bfsconsole/console/publish.jsp">Publishing</a></li>
	<li><a href="<%= request.getContextPath() %>/bfsconsole/console/forminst.jsp">Form instances (older console)</a></li>
	<li><a href="<%= request.getContextPath() %>/bfsconsole/console/bo.jsp">Business objects</a></li>
	<li><a href="<%= request.getContextPath() %>/bfsconsole/console/er.jsp">ER models</a></li>
	<li><a href="<%= request.getContextPath() %>/bfsconsole/console/versioning.jsp">Versions</a></li>
	<li><a href="<%= request.getContextPath() %>/bfsconsole/console/hooks.jsp">Scope hooks</a></li>
	<li><a href="<%= request.getContextPath() %>/bfsconsole/console/keys.jsp">Keys</a></li>
	<li><a href="<%= request.getContextPath() %>/bfsconsole/console/utility.jsp">Configuration and SQL</a></li>
	<li><a href="<%= request.getContextPath() %>/bfsconsole/console/cache.jsp">Cache</a></li>
	<li><a href="<%= request.getContextPath() %>/bfsconsole/designer/index.jsp">Designer services</a></li>
	<li><a href="<%= request.getContextPath() %>/bfsconsole/transfer/formExport.jsp">Export forms</a></li>
	<li><a href="<%= request.getContextPath() %>/bfsconsole/transfer/formImport.jsp">Import forms</a></li>
	<li><a href="<%= request.getContextPath() %>/bfsconsole/transfer/packageExport.jsp">Export a package</a></li>
	<li><a href="<%= request.getContextPath() %>/bfsconsole/transfer/packageImport.jsp">Import a package</a></li>
	<li><a href="<%= request.getContextPath() %>/bfsconsole/transfer/objectExport.jsp">Export one BO, ER or form template</a></li>
	<li><a href="<%= request.getContextPath() %>/bfsconsole/transfer/objectImport.jsp">Import one BO, ER or form template</a></li>
	<li><a href="<%= request.getContextPath() %>/bfsconsole/runtime/form.jsp">Run a form</a></li>
	<li><a href="<%= request.getContextPath() %>/bfsconsole/runtime/save.jsp">Save form data</a></li>
	<li><a href="<%= request.getContextPath() %>/bfsconsole/runtime/instance.jsp">Form instances</a></li>
	<li><a href="<%= request.getContextPath() %>/bfsconsole/runtime/metadata.jsp">Form metadata</a></li>
	<li><a href="<%= request.getContextPath() %>/bfsconsole/runtime/catalogue.jsp">Form catalogue</a></li>
	<li><a href="<%= request.getContextPath() %>/bfsconsole/runtime/data.jsp">Form data</a></li>
</ul>
</body>
</html>
