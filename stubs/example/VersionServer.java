package example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the game's version server at node1.example .. node4.example (the JVM hosts file
 * stubs/hosts, given with -Djdk.net.hosts.file, points them at 127.0.0.1). It answers
 * GET /agameserver?oper=cv with the text it is started with: the newest versionCode, or VCLOSE.
 * It listens on <code>version.server.host</code> (default 127.0.0.1).
 */
public final class VersionServer {

	/**
	 * Starts the server on background threads of this process.
	 * @param port 80 for the app's URLs
	 * @param answer the body of the answer
	 * @return the running server, for stop(0)
	 * @throws IOException when the port cannot be bound
	 */
	public static HttpServer start(int port, final String answer) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(System.getProperty("version.server.host", "127.0.0.1")), port), 0);
		server.createContext("/agameserver", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				boolean asked = "GET".equals(exchange.getRequestMethod()) && "oper=cv".equals(exchange.getRequestURI().getQuery());
				byte[] body = (asked ? answer : "Unknown request").getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(asked ? 200 : 400, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return server;
	}

	/**
	 * @param args the answer (default VCLOSE); the port is <code>version.server.port</code>
	 *             (default 80)
	 * @throws IOException
	 */
	public static void main(String[] args) throws IOException {
		start(Integer.getInteger("version.server.port", 80), args.length > 0 ? args[0] : "VCLOSE");
	}
}
