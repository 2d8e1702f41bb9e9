/*
 * Stand-in for the licence server, which cannot be had here: a small HTTP server on this machine
 * that answers every request (registrar_usuario.aspx, validar_registro.aspx,
 * registrar_numserpin.aspx and any other) with a refusal, never "OK". The app reaches it through
 * the JVM's HTTP proxy settings, which point the code's licence hosts at it:
 * http.proxyHost=127.0.0.1 and http.proxyPort=<its port>.
 *
 * Run alone: java -cp target/classes licenceserver.LicenceServer [port]
 */
package licenceserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LicenceServer {
	private final HttpServer server;
	/** The requests received, as "path?body", for whoever started the stand-in. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	public LicenceServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			requests.add(exchange.getRequestURI().getPath() + "?" + body);
			byte[] answer = "ERROR Licencia no valida".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** Points this JVM's HTTP requests at the stand-in. */
	public void pointProxyHere() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(getPort()));
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		LicenceServer s = new LicenceServer(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
		System.out.println("Licence server stand-in on 127.0.0.1:" + s.getPort() + " (refuses every request)");
	}
}
