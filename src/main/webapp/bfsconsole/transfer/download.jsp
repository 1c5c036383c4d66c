<%@ page contentType="application/zip" pageEncoding="UTF-8" trimDirectiveWhitespaces="true"
	import="java.io.File,java.io.FileInputStream,java.io.OutputStream,com.peldelia.fc.bfms.DataOperation.DAOFactory" %><%
	// Streams a file an export left in the temp folder (tempwork/tempTemplet). Only a plain file
	// name is taken, so nothing outside that folder can be read.
	String name = request.getParameter("file");
	File file = name == null || !name.matches("[A-Za-z0-9_][A-Za-z0-9_.-]*") ? null
			: new File(DAOFactory.getInstance().getTempTempletPath(name));
	if (file == null || !file.isFile()) {
		response.sendError(404, "No such export file");
		return;
	}
	out.clear();
	response.setHeader("Content-Disposition", "attachment; filename=\"" + name + "\"");
	response.setContentLength((int) file.length());
	FileInputStream in = new FileInputStream(file);
	OutputStream stream = response.getOutputStream();
	byte[] buf = new byte[8192];
	for (int n; (n = in.read(buf)) > 0;) {
		stream.write(buf, 0, n);
	}
	in.close();
	stream.flush();
%>
