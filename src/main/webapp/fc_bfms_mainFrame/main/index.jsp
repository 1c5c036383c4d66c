<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>Console</title></head>
<body>
<h1>Form management console</h1>
<p>Logged in as <span id="userName"><%= session.getAttribute("userName") %></span></p>

<ul id="consoleAreas">
</ul>
</body>
</html>
