/*
 * Stand-in for the app's update site (https://www.vendor.example/android/..., a server that cannot
 * be had), run beside the Usergrid stand-in with the same certificate: GET /android/{file} answers
 * the file of that name in the folder stubs/update (system property usergrid.update.dir), such as
 * the version file that UpdateServiceImpl reads and the APK it downloads. The port is 443, the
 * one the links name (system property usergrid.update.port).
 */
package stubs.usergrid;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.net.ssl.SSLContext;

class UpdateSite {

	private final File dir = new File(System.getProperty("usergrid.update.dir", "stubs/update"));
	private final HttpsServer server;

	UpdateSite(SSLContext context) throws IOException {
		int port = Integer.getInteger("usergrid.update.port", 443);
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
		server.createContext("/android/", this::handle);
		server.start();
		System.out.println("update site serving " + dir + " on https port " + port);
	}

	void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String name = ex.getRequestURI().getPath().substring("/android/".length());
			File file = new File(dir, name);
			boolean found = !name.isEmpty() && !name.contains("/") && !name.startsWith(".") && file.isFile();
			if (!found || !ex.getRequestMethod().equals("GET")) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			byte[] bytes = Files.readAllBytes(file.toPath());
			ex.getResponseHeaders().set("Content-Type", name.endsWith(".apk")
					? "application/vnd.android.package-archive" : "text/plain;charset=UTF-8");
			ex.sendResponseHeaders(200, bytes.length);
			ex.getResponseBody().write(bytes);
		} finally {
			ex.close();
		}
	}
}
