/*
 * Starts the web application once, in an embedded Jetty on the loopback address, and gives tests a
 * small HTTP client that acts like one user's browser. base() is the only way in. The first call
 * builds and starts the server and then keeps its URL, so later calls and every Browser request
 * reuse the same running application. Browser.get, post and upload only build a request body; send
 * does the request and stores status, Location, the session cookie and the body bytes on the
 * Browser. A test that needs a signed-in session therefore calls login first and then reuses the
 * same Browser.
 */
package com.peldelia.fc.bfms;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The web application in an embedded Jetty, started once for all tests, and a browser-like
 * client that keeps its session cookie.
 */
public class WebTestServer {
	/**
	 * Stays null until the server has started, so it also serves as the started flag; the Server
	 * object itself is not kept anywhere.
	 */
	private static String base;

	/**
	 * Synchronized so that tests calling this at the same time cannot start two servers.
	 */
	public static synchronized String base() throws Exception {
		if (base == null) {
			Server server = new Server();
			// No port is set on the connector, so the port actually bound is read back with
			// getLocalPort once the server has started.
			ServerConnector connector = new ServerConnector(server);
			connector.setHost("127.0.0.1");
			server.addConnector(connector);
			// Inserts annotation scanning before the jetty-web.xml step, so annotated servlets and
			// listeners in the web application are found as well as those in web.xml.
			Configuration.ClassList.setServerDefault(server).addBefore(
					"org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
					"org.eclipse.jetty.annotations.AnnotationConfiguration");
			// The resource base is a relative path, so tests must run with the project root as the
			// working directory; every page is served under /bfs.
			WebAppContext context = new WebAppContext("src/main/webapp", "/bfs");
			// Classes from the test classpath are loaded before those of the web application.
			context.setParentLoaderPriority(true);
			// Limits the container jars that are scanned to apache-jsp jars, which JSP support
			// needs.
			context.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/apache-jsp-[^/]*\\.jar$");
			server.setHandler(context);
			server.start();
			// Built only after start, because the bound port is not known before then.
			base = "http://127.0.0.1:" + connector.getLocalPort() + "/bfs";
		}
		return base;
	}

	/** One user's browser: a session cookie and the last answer. */
	public static class Browser {
		/**
		 * Holds only the name=value part of the last Set-Cookie header and is sent back with every
		 * later request.
		 */
		private String cookie;
		public int status;
		/**
		 * Location header of the last response, or null; because redirects are not followed, login
		 * reads the redirect target from here.
		 */
		public String location;
		/** The last answer's body as bytes (a download). */
		public byte[] bytes;

		public String get(String path) throws Exception {
			return send(path, null, null);
		}

		/** Posts form fields given as name, value, name, value ... */
		public String post(String path, String... fields) throws Exception {
			StringBuilder body = new StringBuilder();
			// Fields are read in pairs, so an odd count throws at fields[i + 1]; only values are
			// URL-encoded. For example ("a", "x y") gives "a=x+y".
			for (int i = 0; i < fields.length; i += 2) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
			}
			return send(path, "application/x-www-form-urlencoded", body.toString().getBytes("UTF-8"));
		}

		/** Posts multipart/form-data: fields as name, value ..., then the file field holding file. */
		public String upload(String path, String fileField, byte[] file, String... fields) throws Exception {
			// The boundary is taken from nanoTime, and the field and file contents are not checked
			// for it.
			String boundary = "----bfs" + System.nanoTime();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (int i = 0; i < fields.length; i += 2) {
				// Each field value is written raw, without encoding, as its own part.
				body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n"
						+ fields[i + 1] + "\r\n").getBytes("UTF-8"));
			}
			// The file part always goes last and is always named upload.zip.
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField
					+ "\"; filename=\"upload.zip\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			body.write(file);
			// The closing delimiter is the boundary followed by two dashes.
			body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			return send(path, "multipart/form-data; boundary=" + boundary, body.toByteArray());
		}

		public String login(String user, String password) throws Exception {
			post("/login", "userName", user, "password", password);
			return location == null ? null : get(location.substring(location.indexOf("/bfs") + 4));
		}

		private String send(String path, String contentType, byte[] body) throws Exception {
			HttpURLConnection con = (HttpURLConnection) new URL(base() + path).openConnection();
			// Redirects are not followed, so a 3xx status and its Location stay visible to the
			// test.
			con.setInstanceFollowRedirects(false);
			if (cookie != null) {
				con.setRequestProperty("Cookie", cookie);
			}
			if (body != null) {
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type", contentType);
				OutputStream out = con.getOutputStream();
				out.write(body);
				out.close();
			}
			// Reading the response code sends the request; everything below reads that one
			// response.
			status = con.getResponseCode();
			location = con.getHeaderField("Location");
			String setCookie = con.getHeaderField("Set-Cookie");
			if (setCookie != null) {
				// An answer without Set-Cookie leaves the earlier session cookie in place.
				cookie = setCookie.split(";")[0];
			}
			// Error bodies are read from the error stream. When that stream is null, the loop
			// below is skipped and the body is empty.
			InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; in != null && (n = in.read(buf)) > 0;) {
				text.write(buf, 0, n);
			}
			bytes = text.toByteArray();
			// The text is always decoded as UTF-8, whatever charset the response declares.
			return text.toString("UTF-8");
		}
	}
}
