<%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true"
	import="java.lang.reflect.InvocationTargetException,java.lang.reflect.Method,java.util.ArrayList,java.util.List,com.peldelia.fc.bfms.server.api.impl.JspDbServices" %><%--
	The designer's endpoint: calls the JspDbServices method named by the parameter "method" with the
	String arguments arg0, arg1, ... (in order, up to the first one missing) and answers the string it
	returns. A name with no public method of JspDbServices itself of that many String parameters answers 404,
	a call that throws answers 500.
--%><%
	request.setCharacterEncoding("UTF-8");
	String name = request.getParameter("method");
	List<String> args = new ArrayList<String>();
	while (request.getParameter("arg" + args.size()) != null) {
		args.add(request.getParameter("arg" + args.size()));
	}
	Method method = null;
	for (Method m : JspDbServices.class.getMethods()) {
		if (m.getDeclaringClass() == JspDbServices.class && m.getName().equals(name) && m.getParameterTypes().length == args.size()) {
			boolean strings = true;
			for (Class<?> type : m.getParameterTypes()) {
				strings = strings && type == String.class;
			}
			if (strings) {
				method = m;
			}
		}
	}
	if (method == null) {
		response.sendError(HttpServletResponse.SC_NOT_FOUND, "No designer service " + name + " with " + args.size() + " arguments");
		return;
	}
	String result;
	try {
		result = (String) method.invoke(new JspDbServices(), args.toArray());
	} catch (InvocationTargetException e) {
		e.getCause().printStackTrace();
		response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, name + " failed: " + e.getCause());
		return;
	}
	if (result != null) {
		out.write(result);
	}
%>
