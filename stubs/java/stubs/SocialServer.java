package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the social HTTP server that ServerApi talks to (the game's own server is not part
 * of this project). It answers on 127.0.0.1 with the JSON that ServerApi reads:
 * GET social/enabled, GET game/info (with the game's forum url, a page it serves itself under
 * forum/), POST user/location (recorded in locations()).
 */
public class SocialServer {
	private final HttpServer server;
	private volatile boolean socialEnabled = true;
	private volatile boolean gameInfoBroken = false;
	private final List<String> locations = new CopyOnWriteArrayList<String>();

	/** port 0 takes a free one */
	public SocialServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The base address, for the setting SOCIAL_SERVER_URL. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void setSocialEnabled(boolean enabled) {
		socialEnabled = enabled;
	}

	/** While broken, game/info answers a server error. */
	public void setGameInfoBroken(boolean broken) {
		gameInfoBroken = broken;
	}

	/** The uploaded locations, "userId longitude latitude city" each. */
	public List<String> locations() {
		return locations;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
		params.putAll(parse(new String(readAll(exchange.getRequestBody()), "UTF-8")));
		String path = exchange.getRequestURI().getPath();
		if (path.equals("/social/enabled")) {
			reply(exchange, 200, "{\"code\":1,\"data\":" + socialEnabled + "}");
		} else if (path.equals("/game/info") && gameInfoBroken) {
			reply(exchange, 500, "{\"code\":0,\"message\":\"server error\"}");
		} else if (path.equals("/game/info")) {
			reply(exchange, 200, "{\"code\":1,\"data\":{\"url\":\"" + url() + "forum/" + params.get("projectId") + "\"}}");
		} else if (path.equals("/user/location")) {
			locations.add(params.get("userId") + " " + params.get("longitude") + " " + params.get("latitude") + " "
					+ params.get("city"));
			reply(exchange, 200, "{\"code\":1}");
		} else if (path.startsWith("/forum/")) {
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			reply(exchange, 200, "<html><body><h1>" + path.substring("/forum/".length()) + " forum</h1></body></html>");
		} else {
			reply(exchange, 404, "{\"code\":0,\"message\":\"no such call\"}");
		}
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			bytes.write(buffer, 0, n);
		return bytes.toByteArray();
	}

	private static Map<String, String> parse(String query) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		if (query == null || query.isEmpty())
			return params;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return params;
	}
}
