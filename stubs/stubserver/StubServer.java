/*
 * Stand-in for the app's backend (the .asmx JSON service and its picture hosts), which cannot be had.
 * A small working replacement on the JDK's com.sun.net.httpserver: the app reaches it through the
 * JVM proxy setting (http.proxyHost / http.proxyPort), so it answers absolute-URI requests for every
 * host the code names and routes by the last two path segments ("User.asmx/loginAuthentication"),
 * case-insensitively. State lives in memory (Store), seeded from the seed files beside this one.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StubServer {

	/** One endpoint: answers a request with a body (String as UTF-8 JSON, byte[] as a picture). */
	public interface Api {
		Object handle(Req req) throws Exception;
	}

	/** A parsed request: query and form (or multipart text) parameters, uploaded files, raw body. */
	public static class Req {
		public String path, body;
		public final Map<String, String> params = new LinkedHashMap<>();
		public final Map<String, byte[]> files = new LinkedHashMap<>();

		public String get(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		public int getInt(String name, int def) {
			try {
				return Integer.parseInt(get(name).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	private static final Map<String, Api> ROUTES = new HashMap<>();
	private static HttpServer server;

	/** Registers an endpoint under "Service.asmx/op" (or a plain file name such as "uploadpic.json"). */
	public static void route(String name, Api api) {
		ROUTES.put(name.toLowerCase(Locale.ROOT), api);
	}

	/** Starts the server once on 127.0.0.1 and a free port; returns the port. */
	public static synchronized int start() throws Exception {
		if (server == null) {
			Store.load();
			AccountApis.register();
			PeopleApis.register();
			PlanApis.register();
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", StubServer::serve);
			server.setExecutor(Executors.newFixedThreadPool(4));
			server.start();
		}
		return server.getAddress().getPort();
	}

	/** Starts the server and points this JVM's HTTP proxy at it, as the tests and the start do. */
	public static int startAsProxy() throws Exception {
		int port = start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	public static void main(String[] args) throws Exception {
		System.out.println("stub server on 127.0.0.1:" + start());
	}

	private static void serve(HttpExchange ex) {
		try {
			Req req = parse(ex);
			String path = req.path;
			String key = path.substring(path.lastIndexOf('/', Math.max(0, path.lastIndexOf('/') - 1)) + 1);
			Api api = ROUTES.get(key.toLowerCase(Locale.ROOT));
			if (api == null) api = ROUTES.get(path.substring(path.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT));
			Object out;
			if (api != null) {
				synchronized (Store.class) {
					out = api.handle(req);
				}
			} else {
				out = Store.picture(path);
			}
			if (out == null) {
				send(ex, 404, "text/plain", "no such endpoint: " + path);
			} else if (out instanceof byte[]) {
				send(ex, 200, "image/png", (byte[]) out);
			} else {
				send(ex, 200, (path.endsWith(".html") ? "text/html" : "application/json") + "; charset=utf-8", out.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(e));
			} catch (Exception ignored) {
			}
		}
	}

	private static void send(HttpExchange ex, int status, String type, Object body) throws Exception {
		byte[] bytes = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	private static Req parse(HttpExchange ex) throws Exception {
		Req req = new Req();
		URI uri = ex.getRequestURI();
		req.path = uri.getPath();
		form(uri.getRawQuery(), req.params);
		byte[] raw = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			multipart(raw, "--" + type.substring(type.indexOf("boundary=") + 9), req);
		} else {
			req.body = new String(raw, StandardCharsets.UTF_8);
			if (type == null || type.startsWith("application/x-www-form-urlencoded")) form(req.body, req.params);
		}
		return req;
	}

	private static void form(String text, Map<String, String> into) throws Exception {
		if (text == null || text.isEmpty()) return;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0) continue;
			// Some names arrive URL-encoded twice (the app encodes them before the form does).
			String name = URLDecoder.decode(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), "UTF-8");
			into.put(name, URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static void multipart(byte[] raw, String boundary, Req req) {
		String text = new String(raw, StandardCharsets.ISO_8859_1);
		for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) continue;
			String headers = part.substring(0, head);
			String value = part.substring(head + 4);
			if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (!m.find()) continue;
			if (headers.contains("filename=")) {
				req.files.put(m.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
			} else {
				req.params.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
		return out.toByteArray();
	}
}
