<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>Login</title></head>
<body>
<h1>Business form server: login</h1>
<% String error = (String) request.getAttribute("loginError"); if (error != null) { %>
<p id="loginError" style="color:red"><%= error %></p>
<% } %>
<form method="post" action="<%= request.getContextPath() %>/login">
	<p>User <input type="text" name="userName"></p>
	<p>Password <input type="password" name="password"></p>
	<p><input type="submit" value="Login"></p>
</form>
</body>
</html>
